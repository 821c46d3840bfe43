package com.torbedor.read.kt.statistic.model

class ClickRechargeEndButtonEventModel : EventModel() {

    /**
     * 底部按钮上报
     */
    var button: String = "TOP UP"
    /**
     * button defaults to "TOP UP", and the remaining fields stay empty until the caller fills
     * them.
     */
    var pay_amount: String = ""
    var recharge_sub_id: String = ""
    var icoins: String = ""
    var ivouchers: String = ""
    var recharge_type: String = ""


    init {
        setEventName("click_Recharge_End_Button")
        setPointId("638")
        setPage("充值页")
        setBlock("底部")
        setPage_type("recharge")
    }
}
