/*
 * Models one VIP purchase option; toChargeBean copies its fields into a ChargeBean that also keeps
 * a reference back to this item.
 */
package com.torbedor.read.kt.model

import com.torbedor.iReader.nativeBookStore.model.ChargeBean
import java.io.Serializable
import util.StringUtil

data class VipItem(
    val actual_amount_show: String?,
    val amount: String = "0",
    val botton: String?,
    val content: String?,
    val fee_id: String?,
    val name: String?,
    val sub_content: String?,
    val sub_name: String?,
    val order: String = "0",
    val is_recommend: Int = 0
) : Serializable {

    val isValid: Boolean
        get() = StringUtil.isNotEmpty(fee_id)

    /**
     * Throws NumberFormatException unless order is an integer string; the default "0" gives 0.
     */
    val orderInt: Int
        get() = order.toInt()

    fun toChargeBean(): ChargeBean = ChargeBean().apply {
        mVipItem = this@VipItem
        mIsRecommend = is_recommend
        mContent = name
        mRechargeType = 2
        mAmoutShow = actual_amount_show
        // Parses amount as a double, so a non-numeric string throws here.
        mAmount = amount.toDouble()
        mFeeID = fee_id
    }
}
