package com.torbedor.read.kt.model

import com.torbedor.iReader.nativeBookStore.model.PageInfoBean

/**
 * 分页数据集合
 */
data class PagedDataListItemBean<T>(
  val data: List<T>,
  val page: PageInfoBean
)
