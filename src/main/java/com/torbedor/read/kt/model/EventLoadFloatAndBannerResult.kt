package com.torbedor.read.kt.model

/**
 * Posted when the floating icon and banner data have been loaded, so the pages can show them.
 */
class EventLoadFloatAndBannerResult
