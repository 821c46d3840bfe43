/*
 * Page-show event for the read page. The book fields are forwarded unchanged to BaseReadModels.
 */
package com.torbedor.read.kt.statistic.model

class EnterReadPage(
    book_id: String,
    book_name: String,
    book_type: String,
    tg: String
) : BaseReadModels(
    book_id, book_name, book_type, tg
) {
    /**
     * Starts empty rather than "none". Callers fill in is_first and progress after construction.
     */
    var is_first: String = ""
    var progress: String = ""

    init {
        this.eventName = "enter_Read_Page"
        this.pointId = "642"
    }

    override fun isPageShowEvent(): Boolean {
        return true
    }
}
