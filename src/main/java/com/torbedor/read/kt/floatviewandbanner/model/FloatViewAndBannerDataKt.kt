@file:JvmName("FloatViewAndBannerDataKt")

package com.torbedor.read.kt.floatviewandbanner.model

const val POSITION_BOOKSHELF = 1//书架
const val POSITION_BOOKSTORE = 2//书城
const val POSITION_BOOKCARTOON = 3//漫画书城
const val POSITION_MINE = 4//我的
const val POSITION_APP = 5//首次进入app
const val POSITION_WELFARE_CENTER = 6//福利中心
const val POSITION_TOP_UP = 7//首冲弹窗
const val POSITION_TOP_UP_WINDOW = 8 //充值弹窗
/**
 * Template codes reuse position numbers (8 is both), so compare them only with pop_template.
 */
const val POP_TEMPLATE_BANNER = 8//Banner
const val POP_TEMPLATE_FLOATVIEW = 9//悬浮窗
