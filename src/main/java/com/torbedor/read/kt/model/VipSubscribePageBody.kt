/*
 * Describes the VIP subscribe page body and derives per-item amount and fee-id lists from
 * item_list, both empty when item_list is null.
 */
package com.torbedor.read.kt.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class VipSubscribePageBody(
    val default_amount: String,
    val saved: String,
    val name: String,
    val botton: String,
    val sub_content: String,
    val content: String,
    val sub_name: String,
    val user_info: UserInfoInVip?,
    val item_list: List<VipBodyItem>?,
    val status: Int,
    val expire_time: String?
) : Serializable {

    /**
     * Maps each item in order to its amount, so index i matches item_list[i].
     */
    val amountList: List<String>
        get() = item_list?.map { it.amount } ?: emptyList()

    /**
     * A null fee_id becomes "", so each item keeps one entry, index-aligned with amountList.
     */
    val feeIdList: List<String>
        get() = item_list?.map { it.fee_id ?: "" } ?: emptyList()
}
