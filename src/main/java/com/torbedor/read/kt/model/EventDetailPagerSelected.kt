package com.torbedor.read.kt.model

/**
 * 书籍详情页,选中某个状态
 */

class EventDetailPagerSelected(val index: Int)
