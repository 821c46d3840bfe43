package com.torbedor.read.kt.model

/**
 * 将RemoteImage和RemoteBanner移除
 */
class EventLoadFloatAndBannerRemove(val id:Int)
