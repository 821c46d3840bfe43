/*
 * Page-show event for the sign-in page. It never sets pointId, so pointId stays "none".
 */
package com.torbedor.read.kt.statistic.model

class EnterSignEventModel : EventModel() {
    init {
        this.eventName ="enter_sign_page"
        this.page = "签到页"
        this.page_type = "sign"
        this.page_key = "none"
    }
    override fun isPageShowEvent(): Boolean {
        return true
    }
}
