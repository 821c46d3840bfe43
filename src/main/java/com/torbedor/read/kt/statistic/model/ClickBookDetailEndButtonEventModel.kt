/*
 * Builds the bottom-button click event for the book detail page, with its identifiers fixed in
 * init.
 */
package com.torbedor.read.kt.statistic.model

class ClickBookDetailEndButtonEventModel : EventModel() {
    /**
     * EndButton (底部按钮上报)
     */
    var button: String = "none"
    /**
     * Stays "none" unless the caller sets it.
     */
    var book_id: String = "none"
    var book_name: String = "none"


    init {
        eventName = "click_Bookdetail_End_Button"
        pointId = "641"
        page = "书籍详情页"
        block = "底部"
        page_type = "bookdetail"
    }
}
