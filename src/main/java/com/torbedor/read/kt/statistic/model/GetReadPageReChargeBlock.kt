/*
 * Chapter-start recharge block event, point 646, with an auto-buy flag that starts false and a
 * fixed reader page name.
 */
package com.torbedor.read.kt.statistic.model

class GetReadPageReChargeBlock(book_id: String, book_name: String, book_type: String, tg: String) : BaseReadModels(book_id, book_name, book_type, tg) {
    var is_auto_buy = false
    val page_name = "阅读页"
    init {
        this.eventName = "get_Readpage_Recharge_Block"
        this.pointId = "646"
        this.block = "章首"
    }
}
