/*
 * Store item that keeps a growing list of tag strings.
 */
package com.torbedor.read.kt.model

import com.torbedor.iReader.nativeBookStore.model.BaseStoreItemBean
import org.json.JSONArray

data class TagsBean(val tagList: MutableList<String> = mutableListOf<String>()) :
    BaseStoreItemBean() {

    /**
     * Appends each entry, trimmed, after any tags already held; a null array adds nothing.
     */
    fun buildFrom(jsonArray: JSONArray?) {
        jsonArray?.let {
            val size: Int = it.length()
            for (index in 0 until size) {
                tagList.add(it.optString(index).trim())
            }
        }
    }


}
