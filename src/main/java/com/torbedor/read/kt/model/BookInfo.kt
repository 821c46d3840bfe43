/*
 * Book entry built on LoadMoreBean with mutable fields and defaults. Every string field starts
 * empty, and book_name cannot be null.
 */
package com.torbedor.read.kt.model

import com.torbedor.iReader.nativeBookStore.model.LoadMoreBean

class BookInfo : LoadMoreBean() {
    var book_type: Int = 0
    var id: Int = 0
    var book_id: String? = ""
    var book_name: String = ""
    var content: String? = ""
    var image_url: String? = ""
    var book_full_name: String? = ""
    var jump_url: String? = ""

}
