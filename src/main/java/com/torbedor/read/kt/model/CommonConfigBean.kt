/*
 * Groups common configuration objects, each nullable, with two mutable Int page flags.
 */
package com.torbedor.read.kt.model

data class CommonConfigBean(
    val country_code: List<CountryCode?>?,
    val drm_timestamp: DrmTimestamp?,
    val lang_area: LangArea?,//手机语言区域
    val red_dot: DotConfigBean?, //红点配置字段
    val guide_conf: TagsConfig?,//引导页要展示的tag标签内容,

    var is_fb_page: Int = 0,

    var is_recharge_page: Int = 0,
)
