/*
 * Chapter-purchase block event, point 645, built on BaseReadModels from the book's id, name, type
 * and tg. contents starts empty.
 */
package com.torbedor.read.kt.statistic.model

class GetReadPageChargeBlock(book_id: String, book_name: String, book_type: String, tg: String) : BaseReadModels(book_id, book_name, book_type, tg) {
    var contents = ""

    init {
        this.eventName = "get_Readpage_Charge_Block"
        this.pointId = "645"
        this.block = "章节购买"
    }
}
