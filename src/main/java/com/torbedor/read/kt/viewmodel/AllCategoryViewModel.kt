/*
 * Fetches categories in viewModelScope and returns the shared listLiveData at once, for the caller
 * to observe. The body is posted when the result is ok; null is posted for a failed result or any
 * thrown error. The id defaults to the categoryId field, and each call starts a new request.
 */
package com.torbedor.read.kt.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.home.CategoryRepository
import com.torbedor.read.kt.model.CategoryItemBean
import kotlinx.coroutines.launch

class AllCategoryViewModel : BaseViewModel<CategoryItemBean, CategoryRepository>() {
    var categoryId: String? = ""

    override fun createRepository() = CategoryRepository()

    fun loadCategories(categoryId: String? = this.categoryId): MutableLiveData<List<CategoryItemBean>> {
        viewModelScope.launch {
            try {
                val result = repository.fetchCategories(categoryId)
                listLiveData.postValue(if (result.isOk()) result.body else null)
            } catch (e: Throwable) {
                listLiveData.postValue(null)
            }
        }
        return listLiveData
    }
}
