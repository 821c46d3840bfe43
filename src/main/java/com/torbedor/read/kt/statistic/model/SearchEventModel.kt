/*
 * Event model for entering the search page, marked as a page-show event through isPageShowEvent.
 */
package com.torbedor.read.kt.statistic.model

class SearchEventModel : EventModel() {

    init {
        eventName = "enter_search_page"
        page = "search"
        page_type = "search"
        page_number = "1"
    }

    override fun isPageShowEvent(): Boolean = true
}
