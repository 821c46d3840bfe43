package com.torbedor.read.kt.model

/**
 * Home Tab 发生变化
 */
class EventHomeChannelChanged(val channelId: String)
