package com.torbedor.read.kt.statistic.model

import java.io.Serializable

/**
 * @Description 专门定义用于页面查看事件得额外参数
 */
data class PageEventParam(
        val page_type: String = "freq",
        var page_key: String? = "",
        var page: String? = "",
        var page_number: Int = 0) : Serializable
