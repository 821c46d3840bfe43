/*
 * Carries a book id, chapter id and book name, without data-class equals.
 */
package com.torbedor.read.kt.model

class EventChapterDownloadFinishAndOpenReader (
    val bookId: String,
    val chapId: Int,
    val bookName: String
)
