/*
 * Holds one promotion entry: its display template, target positions, priority and start and end
 * time strings, with text fields defaulting to empty.
 */
package com.torbedor.read.kt.floatviewandbanner.model

data class FloatViewAndBannerData(
    val act_type: Int,
    val id: Int,
    val pop_template: Int?,
    val position: List<Int>,
    val receive_type: Int,
    val sub_title: String = "",
    val tip: String = "",
    val title: String = "",
    val native_url: String = "",
    val img_url: String = "",
    val priority: Int,
    val end_time: String = "",
    val start_time: String = "",
)
