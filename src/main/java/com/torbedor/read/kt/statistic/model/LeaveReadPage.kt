/*
 * Event for leaving the reader, point 643, with a progress string that starts empty.
 */
package com.torbedor.read.kt.statistic.model

class LeaveReadPage(book_id: String, book_name: String, book_type: String, tg: String) : BaseReadModels(book_id, book_name, book_type, tg) {
    var progress = ""

    init {
        this.eventName = "leave_Read_Page"
        this.pointId = "643"
    }
}
