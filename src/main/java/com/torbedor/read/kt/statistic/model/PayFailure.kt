/*
 * Payment-failure event that extends StartPay and is named "pay_failure". The companion factory
 * builds a fresh instance and copies the failure code, failure type, fee, amount, recharge type
 * and page into the inherited fields. The constants supply code values and Chinese labels for
 * timeout, cancel and other.
 */
package com.torbedor.read.kt.statistic.model

/**
 * @Description 支付失败埋点
 */
class PayFailure : StartPay() {
    var pay_failure_code: String? = ""
    var pay_failure_type: String? = ""

    init {
        this.eventName = "pay_failure"
        // This runs after StartPay's initialisation, so order_id is always "none" here, and the
        // factory never changes it.
        order_id = "none"
    }

    companion object {
        const val FAIL_CODE_SERVICE_DISCONNECTED = -1
        const val FAIL_CODE_FEATURE_NOT_SUPPORTED = -2
        const val FAIL_CODE_SERVICE_TIMEOUT = -3
        const val FAIL_CODE_USER_CANCELED = 1
        const val FAIL_CODE_SERVICE_UNAVAILABLE = 2
        const val FAIL_CODE_BILLING_UNAVAILABLE = 3
        const val FAIL_CODE_ITEM_UNAVAILABLE = 4
        const val FAIL_CODE_DEVELOPER_ERROR = 5
        const val FAIL_CODE_ERROR = 6
        const val FAIL_CODE_ITEM_ALREADY_OWNED = 7
        const val FAIL_CODE_ITEM_ITEM_NOT_OWNED = 8
        const val FAIL_TYPE_TIMEOUT = "超时"
        const val FAIL_TYPE_CANCEL = "取消"
        const val FAIL_TYPE_OTHER = "其他"

        fun getPayFailureEvent(
                failCode: Int,
                failType: String?,
                type: String?,
                payAmount: String? = null,
                feeId: String?,
                page: String?
        ): PayFailure {
            return PayFailure().apply {
                // The code is stored as its decimal text, so FAIL_CODE_SERVICE_TIMEOUT becomes
                // "-3". When payAmount is omitted, it is stored as null.
                pay_failure_code = failCode.toString()
                pay_failure_type = failType
                fee_id = feeId
                pay_amount = payAmount
                recharge_type = type
                recharge_page = page
            }
        }
    }
}
