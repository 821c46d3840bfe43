/*
 * Reader chapter-page event with point id 967. Its init fills the inherited page fields and uses
 * book_id as page_key, or "none" when book_id is null.
 */
package com.torbedor.read.kt.statistic.model

class GetReadPageChapterEventModel(
        val book_id: String? = "none",
        val book_name: String? = "none"
) : EventModel() {

    var cid: String? = "none"

    var first_pay_cid: String? = "none"

    init {
        eventName = "get_readpage_chapter_page"
        pointId = "967"

        page = "阅读器"
        page_key = book_id ?: "none"
        page_type = "reading"
    }
}
