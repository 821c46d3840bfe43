/*
 * Fetches a popup description once and caches it for later calls. loadPopup returns itemLiveData
 * at once. It posts the cached popup, or it starts a Retrofit request unless one is already in
 * flight, and the callback fills the cache. reportAction sends an action code and optional source,
 * and ignores the outcome.
 */
package com.torbedor.read.kt.viewmodel

import androidx.lifecycle.LiveData
import app.home.PopupRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.torbedor.iReader.nativeBookStore.model.Result
import com.torbedor.read.kt.model.PopupBean
import com.torbedor.read.kt.model.Successful

class PopupSystemViewModel : BaseViewModel<PopupBean, PopupRepository>() {

    var reporting = false
    var popup: PopupBean? = null
    private var fetching = false

    override fun createRepository() = PopupRepository()

    fun loadPopup(): LiveData<PopupBean> {
        if(null == popup) {
            // A second call while a request is pending returns the same LiveData without starting
            // another request, and the pending callback posts to it.
            if(fetching) return itemLiveData
            fetching = true
            repository.fetchPopupInfo().enqueue(object : Callback<Result<PopupBean?>> {
                override fun onFailure(
                    call: Call<Result<PopupBean?>>,
                    t: Throwable
                ) {
                    // On failure the cache stays null, so the next loadPopup call fetches again.
                    t.printStackTrace()
                    itemLiveData.postValue(null)
                    fetching = false
                }

                override fun onResponse(
                    call: Call<Result<PopupBean?>>,
                    response: Response<Result<PopupBean?>>
                ) {
                    val result = response.body()
                    // A missing response body or a null popup leaves the cache null, so it also
                    // triggers a fresh fetch next time.
                    popup = result?.body
                    itemLiveData.postValue(popup)
                    fetching = false
                }
            })
        } else {
            itemLiveData.postValue(popup)
        }
        return itemLiveData
    }

    fun reportAction(code: Int, source: String? = null) {
        // A code of -1 sends no report and leaves reporting unchanged.
        if(code == -1) return
        reporting = true
        repository.reportPopup(code.toString(),source).enqueue(ReportCallback())
    }

    /**
     * Both callback methods do nothing, so a report's success or failure is never seen by the
     * caller.
     */
    class ReportCallback : Callback<Result<Successful?>> {
        override fun onFailure(
            call: Call<Result<Successful?>>,
            t: Throwable
        ) {

        }

        override fun onResponse(
            call: Call<Result<Successful?>>,
            response: Response<Result<Successful?>>
        ) {

        }

    }


}
