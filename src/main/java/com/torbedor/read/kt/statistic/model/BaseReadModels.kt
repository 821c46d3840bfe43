/*
 * Base analytics model for reader events that carry book fields. Its init fixes the page to the
 * reader and uses book_id as page_key.
 */
package com.torbedor.read.kt.statistic.model

/**
 * @description  阅读器中公共的
 */
open class BaseReadModels(
        book_id: String, book_name: String, book_type: String, tg: String
) : EventModel() {
    val book_id: String = book_id         // 作品id
    val book_name: String = book_name       // 作品名
    var chapter: String? = ""        // 章节 id
    var cid: String? = ""
    val book_type: String = book_type        // 类型
    val tg: String = tg               // tg 标记

    /**
     * Sets all three source-page fields in one call.
     */
    fun setFromParam(fromPage: String, fromPageType: String, fromPageKey: String) {
        from_page = fromPage
        from_page_type = fromPageType
        from_page_key = fromPageKey
    }

    init {
        page = "阅读器"
        page_type = "reading"
        page_key = book_id
    }
}
