/*
 * Payment-success event that extends StartPay, is named "pay_success" and holds the purchase token
 * given to its constructor. The factory sets the fee, amount, recharge type and page, and leaves
 * order_id as "none".
 */
package com.torbedor.read.kt.statistic.model

class PaySuccess(val token: String) : StartPay() {

    init {
        this.eventName = "pay_success"
        order_id = "none"
    }

    companion object {

        fun getPaySuccessEvent(
                token: String,
                type: String?,
                payAmount: String? = null,
                feeId: String?,
                page: String?
        ): PaySuccess {
            return PaySuccess(token).apply {
                fee_id = feeId
                pay_amount = payAmount
                recharge_type = type
                recharge_page = page
            }
        }
    }
}
