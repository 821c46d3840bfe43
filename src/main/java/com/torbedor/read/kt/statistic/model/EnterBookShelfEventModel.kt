/*
 * Page-show event for the bookshelf. It sets page and tab to the same label and explicitly sets
 * page_key to "none".
 */
package com.torbedor.read.kt.statistic.model

class EnterBookShelfEventModel : EventModel() {
    init {
        this.eventName = "enter_Bookshelf_Page"
        this.pointId = "634"
        this.page = "书架"
        this.page_type = "bookshelf"
        this.page_key = "none"
        this.tab = "书架"
    }

    override fun isPageShowEvent(): Boolean {
        return true
    }
}
