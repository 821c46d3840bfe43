package com.torbedor.read.kt.statistic.model

/**
 * Batch purchase click on the read page. Unlike the single-chapter charge event, it also carries
 * buy_chapter_count, coupon_key and the discounted icoins_real_price.
 */
class ClickReadPageReBulkChargeBlock(
    book_id: String,
    book_name: String,
    book_type: String,
    tg: String,
) :
    BaseReadModels(book_id, book_name, book_type, tg) {

    /**
     * is_auto_buy			否	boolean
     * True：自动购买；False：点击购买触发的收费内容弹窗
     */
    var is_auto_buy = false

    /**
     * buy_chapter_count			否	string	批量购买章节数
     * 100
     */
    var buy_chapter_count: String? = ""

    /**
     * icoins_price			否	string	商品原价格
     * 40
     */
    var icoins_price: String? = ""

    /**
     * icoins_real_price			是	string	商品折扣后的价格（via：3折+50%coupon）
     * 40
     */
    var icoins_real_price: String? = ""

    /**
     * icoins_balance			是	string	iCoins余额
     * 10000
     */
    var icoins_balance: String? = ""

    /**
     * ivouchers_balance			是	string	iVouchers余额
     * 1000
     */
    var ivouchers_balance: String? = ""

    /**
     * coupon_key			是	string	优惠券id
     * 11111111
     */
    var coupon_key: String? = ""

    /**
     * coupon_name			是	string	优惠券名字
     * Coupon cut
     */
    var coupon_name: String? = ""

    /**
     * ivouchers_pay_amount			是	string	iVouchers支付金额
     * 3
     */
    var ivouchers_pay_amount: String? = ""

    /**
     * icoins_pay_amount			是	string	iCoins支付金额
     * 6
     */
    var icoins_pay_amount: String? = ""

    /**
     * button			否	string	具体点击按钮相关上报字段
     * purchase
     */
    var button: String? = ""

    /**
     * Point id 647 and block 阅读页 set this apart from the 章首 charge events (648, 649).
     */
    init {
        eventName = "click_Readpage_BulkCharge_Content"
        pointId = "647"
        block = "阅读页"
    }
}
