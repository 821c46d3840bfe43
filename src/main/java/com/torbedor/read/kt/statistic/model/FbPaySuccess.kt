/*
 * Builds the "fb_pay_success" analytics record for a completed payment, passing
 * EventTracker.fromPageEvent to the EventModel base. The companion factory fills every field in
 * one call and replaces null or blank book details with "none". getPurchaseType and getFreeTryInt
 * turn raw billing inputs into the integer codes that callers can hand to that factory as
 * purchaseType and isFreeTrail.
 */
package com.torbedor.read.kt.statistic.model

import app.track.EventTracker

class FbPaySuccess :EventModel(EventTracker.fromPageEvent) {
    /**
     * 订单id	每笔订单的唯一标识
     */
    var order_id : String ?=""

    var fee_id: String? = ""

    var recharge_type: String? = ""

    //1: 订阅类 2: 点数充值类
    var purchase_type = PURCHASE_TYPE_SUB

    //付款金额
    var pay_amount: String? = ""

    /*是否使用试读优惠 1：试读优惠 2：正常订阅*/
    var is_free_trial: Int = 0
    /*
     * 图书id	每本图书的唯一标识*/
    var book_id: String? = ""
    /*
     * 作者id	作者的唯一标识*/
    var book_author: String? = ""
    /*
     * 分类id	每本图书在对应端的分类唯一id
     * */
    var book_category: String? = ""
    /*
     * 图书字数*/
    var book_words: String? = ""

    init {
        this.eventName = "fb_pay_success"
    }


    companion object {
        // app订阅
        const val PURCHASE_TYPE_SUB = 1

        // app充值
        const val PURCHASE_TYPE_PURCHASE = 2

        // 试读
        const val SUB_TYPE_TRIAL = 1

        // 全价
        const val SUB_TYPE_SUBSCRIBE = 2

        // 空白的图书信息以 "none" 上报
        fun getFbPaySuccess(
            orderId: String?,
            feeId: String,
            rechargeType: String,
            purchaseType: Int,
            payAmount: String,
            isFreeTrail: Int,
            bookId: String?,
            bookAuthor: String?,
            bookCategory: String?,
            bookWords: String?
        ): FbPaySuccess {
            // orderId and the payment fields are copied as given, so a null orderId stays null;
            // only the four book fields get the "none" substitution.
            return FbPaySuccess().apply {
                this.order_id = orderId
                this.fee_id = feeId
                this.recharge_type = rechargeType
                this.purchase_type = purchaseType
                this.pay_amount = payAmount
                this.is_free_trial = isFreeTrail
                // For example, a bookId of "  " or null is stored as "none", while "123" is kept
                // unchanged.
                this.book_id = if (bookId.isNullOrBlank()) "none" else bookId
                this.book_author = if (bookAuthor.isNullOrBlank()) "none" else bookAuthor
                this.book_category = if (bookCategory.isNullOrBlank()) "none" else bookCategory
                this.book_words = if (bookWords.isNullOrBlank()) "none" else bookWords
            }
        }

        //订阅为 PURCHASE_TYPE_SUB，其余为 PURCHASE_TYPE_PURCHASE
        fun getPurchaseType(type: String): Int {
            // The match is exact and case-sensitive: "subs" gives 1, while "SUBS", "inapp" or ""
            // all give 2.
            return if ("subs" == type) {
                PURCHASE_TYPE_SUB
            } else {
                PURCHASE_TYPE_PURCHASE
            }
        }

        /**
         * true maps to 1 and false to 2; is_free_trial itself starts at 0 until a value is
         * assigned.
         */
        fun getFreeTryInt(isFreeTry: Boolean): Int {
            return if (isFreeTry) {
                SUB_TYPE_TRIAL
            } else {
                SUB_TYPE_SUBSCRIBE
            }

        }
    }
}
