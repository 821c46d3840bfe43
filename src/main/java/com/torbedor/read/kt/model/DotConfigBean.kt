/*
 * Holds the red-dot settings in two sections; either may be null.
 */
package com.torbedor.read.kt.model

data class DotConfigBean(
    val book_shelf: BookShelf?, //书架小红点配置
    val ucenter_page: UcenterPage? //个人中心小红点配置
)
