package com.torbedor.read.kt.model

/**
 * 分享结果
 */

class EventShareResult(val type: String, val status: Int)
