/*
 * Fetches the VIP subscribe page in viewModelScope and returns itemLiveData at once. The body is
 * posted when the result is ok, and null is posted for a failed result or any thrown error.
 * Repeated calls each start a request and post to the same LiveData in the order they finish.
 */
package com.torbedor.read.kt.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.home.VipRepository
import com.torbedor.read.kt.model.VipSubscribePageBody
import kotlinx.coroutines.launch

class VipSubscribeViewModel : BaseViewModel<VipSubscribePageBody, VipRepository>() {

    override fun createRepository() = VipRepository()

    fun loadSubscribePage(): LiveData<VipSubscribePageBody> {
        viewModelScope.launch {
            try {
                val result = repository.fetchVipSubscribePage()
                if (result.isOk()) {
                    itemLiveData.postValue(result.body)
                } else {
                    itemLiveData.postValue(null)
                }
            } catch (t: Throwable) {
                itemLiveData.postValue(null)
            }
        }
        return itemLiveData
    }
}
