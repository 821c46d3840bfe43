/*
 * Holds a user's status flags; only the first three constructor arguments are required, and the
 * rest default to false or empty.
 */
package com.torbedor.read.kt.model

data class UserBodyV2(
    val coupon_consume_status: Int,
    val icoin_consume_status: Int,
    val recharge_count: Int,
    val is_login: Boolean = false,
    val login_type: String = "",
    val is_read: Boolean = false,
    val is_voucher: Boolean = false,
    val is_recharge: Boolean = false,
    val is_purchase: Boolean = false,
    val create_time: String? = ""
) {
    /**
     * 用户是否为只消费体验券用户
     */
    fun isConsumeVoucherOnly(): Boolean {
        // Needs coupon status exactly 1 and icoin status exactly 0, so coupon 1 with icoin 2 gives
        // false.
        return this.coupon_consume_status == 1 && this.icoin_consume_status == 0
    }
}
