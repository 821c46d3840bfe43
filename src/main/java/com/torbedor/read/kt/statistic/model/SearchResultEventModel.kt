/*
 * Event model for entering the search results page, marked as a page-show event; is_result starts
 * false and the search word fields start as "none".
 */
package com.torbedor.read.kt.statistic.model

class SearchResultEventModel : EventModel() {
    var is_result: Boolean = false
    var search_word_type: String? = "none"
    var search_word: String? = "none"

    init {
        eventName = "enter_search_result_page"
        page = "search_result"
        page_type = "search"
        page_number = "1"
    }

    override fun isPageShowEvent(): Boolean = true
}
