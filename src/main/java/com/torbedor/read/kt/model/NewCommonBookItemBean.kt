/*
 * Describes a book item. Gson fills the JSON keys image, text and value into the _kt fields, and
 * fixData then copies them onto the inherited BaseEntity fields.
 */
package com.torbedor.read.kt.model

import com.google.gson.annotations.SerializedName
import com.torbedor.iReader.nativeBookStore.model.BaseEntity

data class NewCommonBookItemBean(
    val chapter_count: Int,
    @SerializedName("image") val image_kt: String,
    val score: Double,
    @SerializedName("text") val text_kt: String,
    @SerializedName("value") val value_kt: Int,
    val value_type: String,
    val ext: NewBookExt?,
    var rankIndex: Int = 0,//供排行榜用的参数
    var show_popular_count: Int = 0
) : BaseEntity() {

    /**
     * Call this after parsing and before the BaseEntity fields are read; value is stored as text,
     * so 42 becomes "42".
     */
    fun fixData() {
        value = value_kt.toString()
        image = image_kt
        text = text_kt
        valueType = value_type
    }
}
