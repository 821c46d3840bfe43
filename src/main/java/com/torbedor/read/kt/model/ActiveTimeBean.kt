package com.torbedor.read.kt.model

import com.torbedor.iReader.nativeBookStore.model.StoreItemBarBean

/**
 * A section title with a countdown. [time] is what is left of the countdown in seconds; the
 * countdown view lowers it on every tick.
 */
class ActiveTimeBean(var time: Long) : StoreItemBarBean()
