/*
 * Event model for showing payment options, built by passing EventTracker.fromPageEvent to the base
 * constructor.
 */
package com.torbedor.read.kt.statistic.model

import app.track.EventTracker

class ShowPayEvent : EventModel(EventTracker.fromPageEvent) {
    var recharge_types: String? = ""
    var default_recharge_type: String? = ""
    var default_pay_amount: String? = ""
    var default_fee_id: String? = ""
    var recharge_page: String? = ""

    init {
        eventName = "show_pay"
    }

    companion object {
        /**
         * Fills a new event with the given amount, fee id and page, sets both recharge type fields
         * to "36", and returns the event on every call.
         */
        fun getShowPayEvent(
            defaultAmount: String?,
            defaultFeeId: String?,
            page: String
        ): ShowPayEvent? {
            val event = ShowPayEvent()
            event.recharge_types = "36"
            event.default_recharge_type = "36"
            event.default_pay_amount = defaultAmount
            event.default_fee_id = defaultFeeId
            event.recharge_page = page
            return event
        }
    }
}
