/*
 * Reader bulk-charge popup event, point 644, built on BaseReadModels with block reported as
 * "none".
 */
package com.torbedor.read.kt.statistic.model

class PopUpReadPageBulkChargeWindow(book_id: String, book_name: String, book_type: String, tg: String) : BaseReadModels(book_id, book_name, book_type, tg) {

    init {
        this.eventName = "popup_Readpage_BulkCharge_Window"
        this.pointId = "644"
        this.block = "none"
    }
}
