/*
 * Open event model for time spent reading a book; page_key takes the constructor's book_id, or
 * "none" when it is null, and the other fields default to "none".
 */
package com.torbedor.read.kt.statistic.model

open class ReadTimeEventModel(book_id: String? = "none", book_name: String? = "none") : EventModel() {
    var book_id: String? = book_id
    var book_name: String? = book_name
    var cid: String? = "none"
    var stay_time: String? = "none"
    var begin_time: String? = "none"

    init {
        eventName = "read_Time"
        pointId = "774"

        page = "阅读器"
        page_type = "reading"
        page_key = book_id ?: "none"
    }
}
