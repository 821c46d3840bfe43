/*
 * Carries a book id plus mutable open-book details. Only bookId takes part in data-class equality,
 * hashing and copy.
 */
package com.torbedor.read.kt.model

data class OpenBookModel(
        val bookId: String
) {
    var bookType = 0
    var fullName: String? = ""
    var chapId = 0
    var isOpenBook = false //是否是点击打开书籍
    var prePageInfo: String? = ""
    var deepLinkUrl: String? = ""
    var deepLinkSource: String? = ""
}
