/*
 * Base for view models that own one repository and expose a list LiveData and an item LiveData to
 * the UI.
 */
package com.torbedor.read.kt.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.BaseRepository

abstract class BaseViewModel<T, R : BaseRepository> : ViewModel() {

    /**
     * 创建Repository的方法
     */
    abstract fun createRepository(): R

    lateinit var repository: R
    var listLiveData = MutableLiveData<List<T>>()
    var itemLiveData = MutableLiveData<T>()

    init {
        // createRepository runs while the superclass is being constructed, before the subclass's
        // own properties are initialised, so it must not read them.
        initRepository()
    }

    private fun initRepository() {
        this.repository = createRepository()
    }
}
