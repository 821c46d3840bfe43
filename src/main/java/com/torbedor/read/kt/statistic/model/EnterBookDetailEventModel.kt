/*
 * Builds a page-show event for a book detail screen by copying the book's metadata into flat
 * string fields. Fields the book does not supply stay "none".
 */
package com.torbedor.read.kt.statistic.model

import com.torbedor.iReader.nativeBookStore.model.BookDetailBean

class EnterBookDetailEventModel(book: BookDetailBean) : EventModel() {

    var author_name: String
    var book_type: String
    var like_num: String
    var chapter: String
    var word_num: String
    var cp_name: String
    var update: String
    var book_id: String
    var marking_price: String
    var book_name: String
    var discount_rate: String
    var is_listen: String
    var read_num: String
    var price: String
    var review_score: String
    var popularity: String
    var category: String

    init {
        this.author_name = book.authorName
        // book_type and update always receive the same completion label, because both are derived
        // from mIsComplete.
        this.book_type = if (book.mIsComplete) "完结" else "连载"
        this.like_num = "none"
        this.chapter = book.mChapterCount.toString()
        this.word_num = book.mWordCount.toString()
        this.cp_name = book.mPublisher
        this.update = if (book.mIsComplete) "完结" else "连载"
        // Uses the related book id when one exists and falls back to mId. page_key below repeats
        // this choice.
        this.book_id = book.mRelBookId?.toString() ?: book.mId
        this.marking_price = "none"
        this.book_name = book.mName
        // The discount rate is converted to a float first, so an integer 8 is reported as "8.0".
        this.discount_rate = book.priceDiscountRate.toFloat().toString()
        this.is_listen = "none"
        this.read_num = "none"
        this.price = "none"
        this.review_score = book.mScore.toString()
        this.popularity = book.popular_count
        this.category = "none"
        // Tags are comma-joined, e.g. ["a","b"] becomes "a,b". A null list leaves "none".
        book.tagList?.let {
            this.category = it.joinToString(",")
        }

        this.eventName = "enter_Bookdetail_Page"
        this.pointId = "640"
        this.page = "书籍详情页"
        this.page_type = "bookdetail"
        this.page_key = book.mRelBookId?.toString() ?: book.mId
    }


    override fun isPageShowEvent(): Boolean {
        return true
    }
}
