/*
 * Open event model for the start of a payment, built with EventTracker.fromPageEvent; the
 * companion factory copies its arguments straight into a new event.
 */
package com.torbedor.read.kt.statistic.model

import app.track.EventTracker

open class StartPay : EventModel(EventTracker.fromPageEvent) {
    var recharge_type: String? = ""
    var pay_amount: String? = ""
    var fee_id: String? = ""
    var recharge_page: String? = ""
    var order_id: String? = ""


    companion object {
        /**
         * When payAmount is left out it stays null, which differs from the field's empty-string
         * default; feeId and orderId may also be null.
         */
        fun getStarPayEvent(
            type: String,
            payAmount: String ?= null,
            feeId: String?,
            page: String,
            orderId: String?
        ): StartPay {
            val event = StartPay()
            event.recharge_type = type
            event.fee_id = feeId
            event.pay_amount = payAmount
            event.recharge_page = page
            event.order_id = orderId
            return event
        }

        /**
         * Named strings for recharge page values, kept as plain vals rather than const.
         */
        val RECHARGE_PAGE_ORDERPLUGIN: String = "orderplugin"
        val RECHARGE_PAGE_RECHARGE: String = "recharge"
        val RECHARGE_PAGE_OPERATIONACT: String = "operationact"
    }

    init {
        eventName = "start_pay"
    }
}
