/*
 * Holds paging counters: the current page and its size, the total page count and the record count.
 */
package com.torbedor.read.kt.model

data class Page(
    val current_page: Int,
    val current_size: Int,
    val page_count: Int,
    val record_count: Int
)
