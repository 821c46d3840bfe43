package com.torbedor.read.kt.statistic.model

/**
 * Recharge click from the read page. button defaults to "purchase", and the payment method and
 * ivouchers flags default to "none", so unset values are still reported.
 */
class ClickReadPageReChargeBlock(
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
     * 1
     */
    var icoins_price: String? = ""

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
     * pay_amount			否	string	支付金额
     * 2
     */
    var pay_amount: String? = ""

    /**
     * button			否	string	点击『TOP UP』按钮
     * purchase
     */
    var button: String? = "purchase"

    /**
     * recharge_sub_id			是	string	对应的充值商品id
     * 351
     */
    var recharge_sub_id: String? = ""

    /**
     * icoins_recharge			是	string	iCoins充值金额
     * 3
     */
    var icoins_recharge: String? = ""

    /**
     * ivouchers_recharge			是	string	iVouchers充值金额
     * 2
     */
    var ivouchers_recharge: String? = ""

    /**
     * payment_method			否	string	支付方式
     * gp
     */
    var payment_method: String? = "none"

    /**
     * new_user_ivouchers			否	string	channel_r
     * true
     */
    var new_user_ivouchers: String? = "none"

    /**
     * top_up_card_ivouchers			否	string	channel_m
     * false
     */
    var top_up_card_ivouchers: String? = "none"

    /**
     * Shares the 章首 block with the charge event, so only the event name and point id 649 tell them
     * apart.
     */
    init {
        eventName = "click_Readpage_Recharge_Content"
        pointId = "649"
        block = "章首"
    }
}
