/*
 * Page-show event for the book mall. It sets only page_type, so page keeps "none".
 */
package com.torbedor.read.kt.statistic.model

class EnterBookMallEventModel : EventModel() {
    init {
        this.eventName = "enter_Bookmall_Page"
        this.pointId = "635"
        this.page_type = "freq"
    }

    override fun isPageShowEvent(): Boolean {
        return true
    }
}
