/*
 * Pairs a nullable CategoryDetailPage with a nullable list of BookItemBean.
 */
package com.torbedor.read.kt.model

import com.torbedor.iReader.nativeBookStore.model.BookItemBean

data class CategoryBookList(
    val page: CategoryDetailPage?,
    val data: List<BookItemBean>?

)
