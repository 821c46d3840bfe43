/*
 * Page-show event for the mine screen. It uses one label for both page and tab, and page_key stays
 * "none".
 */
package com.torbedor.read.kt.statistic.model

class EnterMineEventModel : EventModel() {
    init {
        this.eventName = "enter_Mine_Page"
        this.pointId = "639"
        this.page = "我的"
        this.page_type = "mine"
        this.page_key  ="none"
        this.tab = "我的"
    }

    override fun isPageShowEvent(): Boolean {
        return true
    }
}
