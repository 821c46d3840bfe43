/*
 * Describes a VIP offer and flattens its items into parallel amount and fee id lists.
 */
package com.torbedor.read.kt.model

import java.io.Serializable

data class VipBody(
        val botton: String?,
        val content: String?,
        val sub_content: String?,
        val sub_name: String?,
        val name: String?,
        val item_list: List<VipBodyItem>?
) : Serializable {
    fun getAmountList(): List<String> = item_list?.map { it.amount } ?: emptyList()
    /**
     * Null fee ids become empty strings, keeping indexes aligned with the amount list.
     */
    fun getFeeIdList(): List<String> = item_list?.map { it.fee_id ?: "" } ?: emptyList()
}
