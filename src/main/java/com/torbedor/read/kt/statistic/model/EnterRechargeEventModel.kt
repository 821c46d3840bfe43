/*
 * Page-show event for the recharge page. It does not set page_key, so page_key keeps its inherited
 * "none".
 */
package com.torbedor.read.kt.statistic.model

class EnterRechargeEventModel : EventModel() {

    init {
        this.eventName = "enter_Recharge_Page"
        this.pointId = "637"
        this.page = "充值页"
        this.page_type = "recharge"
    }

    override fun isPageShowEvent(): Boolean {
        return true
    }
}
