/*
 * Describes one content item (text, position, id, type) and flattens it into a JSON object string.
 * In that string, every value is a string.
 */
package com.torbedor.read.kt.statistic.model

import org.json.JSONObject
import com.google.gson.Gson

data class ContentParam(
    var content: String?,
    var content_number: Int = 0,
    var content_id: String?,
    var content_type: String?
) {
    companion object {
        const val CONTENT_TYPE_NONE = "none"
        const val CONTENT_CLOSE = "close"//主动关闭
        const val CONTENT_SURE = "sure"//确认
        const val CONTENT_MORE = "more"//更多
        /**
         * Has the same value as CONTENT_TYPE_NONE, so the two constants cannot be told apart once
         * reported.
         */
        const val CONTENT_NONE = "none"

        const val CONTENT_TYPE_BANNER = "banner"
        const val CONTENT_TYPE_CATEGORY = "category"
        const val CONTENT_TYPE_BOOK = "book"
        const val CONTENT_TYPE_PAGE = "page"
        const val CONTENT_TYPE_LINK = "link"
        const val CONTENT_TYPE_BUTTON = "button"

        const val CONTENT_CHANGE = "change"//变换

        /**
         * Returns "" for a null param. A null text field becomes "". Because a HashMap is used,
         * the key order in the output is not fixed.
         */
        fun toJsonStr(param: ContentParam?): String {
            param ?: return ""
            val map = HashMap<String, String>()
            // Worked example: content_number 0 goes out as "1", and content_number 4 goes out as
            // "5".
            map["content"] = param.content ?: ""
            // reported position is 1-based
            map["content_number"] = (param.content_number + 1).toString()
            map["content_id"] = param.content_id ?: ""
            map["content_type"] = param.content_type ?: ""

            // Builds JSON with Gson, then re-parses it through JSONObject. Any exception from
            // either step yields "" rather than propagating.
            return try {
                JSONObject(Gson().toJson(map)).toString()
            } catch (e: Exception) {
                ""
            }
        }
    }
}
