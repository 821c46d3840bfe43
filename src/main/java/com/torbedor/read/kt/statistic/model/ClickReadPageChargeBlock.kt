package com.torbedor.read.kt.statistic.model

/**
 * Amounts and balances are kept as strings because the report fields are typed as strings.
 */
class ClickReadPageChargeBlock(
    book_id: String,
    book_name: String,
    book_type: String,
    tg: String,
) :
    BaseReadModels(book_id, book_name, book_type, tg) {

    /**
     * is_auto_buy			是	boolean
     * True：自动购买；False：点击购买触发的收费内容弹窗
     */
    var is_auto_buy = false

    /**
     * icoins_price			是	string	商品价格
     * 40
     */
    var icoins_price: String? = ""

    /**
     * coupon_name			是	string	优惠券名字
     * Coupon cut
     */
    var coupon_name: String? = ""

    /**
     * icoins_balance			是	string	iCoins余额
     * 100
     */
    var icoins_balance: String? = ""

    /**
     * ivouchers_balance			是	string	iVouchers余额
     * 50
     */
    var ivouchers_balance: String? = ""

    /**
     * icoins_pay_amount			是	string	iCoins支付金额
     * 3
     */
    var icoins_pay_amount: String? = ""

    /**
     * ivouchers_pay_amount			是	string	iVouchers支付金额
     * 4
     */
    var ivouchers_pay_amount: String? = ""

    /**
     * button			是	string	具体点击按钮相关上报字段
     * close
     */
    var button: String? = ""

    /**
     * Runs after the BaseReadModels constructor, so these settings are applied on top of whatever
     * it sets.
     */
    init {
        eventName = "click_Readpage_Charge_Content"
        pointId = "648"
        block = "章首"
    }
}
