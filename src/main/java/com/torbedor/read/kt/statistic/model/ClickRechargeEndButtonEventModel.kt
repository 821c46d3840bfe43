/*
 * Tracks a tap on the recharge page's bottom button. Its page, block and ids are fixed in init,
 * and the button label defaults to TOP UP.
 */
package com.torbedor.read.kt.statistic.model

class ClickRechargeEndButtonEventModel : EventModel() {

    /**
     * 底部按钮上报
     */
    var button: String = "TOP UP"
    var pay_amount: String = ""
    var recharge_sub_id: String = ""
    var icoins: String = ""
    var ivouchers: String = ""
    var recharge_type: String = ""


    init {
        eventName = "click_Recharge_End_Button"
        pointId = "638"
        page = "充值页"
        block = "底部"
        page_type = "recharge"
    }
}
