/*
 * One VIP price item whose two helpers turn integer flags into booleans.
 */
package com.torbedor.read.kt.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class VipBodyItem(
        val actual_amount_show: String?,
        val button: String?,
        val amount: String = "0",
        val amount_show: String?,
        val fee_id: String?,
        val content: String?,
        val top_content: String?,
        val is_recommend: Int?,
        val add_line: Int = 1
) : Serializable {
    /**
     * True by default, as add_line defaults to 1.
     */
    fun isAddLine() = (add_line == 1)
    /**
     * Null or any value but 1 means not selected.
     */
    fun isSelected() = (is_recommend == 1)
}
