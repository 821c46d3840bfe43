/*
 * A reading-time event that keeps the parent's book fields, but reports under a different event
 * name and point id.
 */
package com.torbedor.read.kt.statistic.model

open class DeepReadEventModel(book_id: String? = "none", book_name: String? = "none") :
    ReadTimeEventModel(book_id, book_name) {
    init {
        this.eventName = "deep_Read"
        this.pointId = "775"
    }
}
