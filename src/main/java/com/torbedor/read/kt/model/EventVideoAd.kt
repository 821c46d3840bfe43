/*
 * Three strings defaulting to empty; only source also accepts null.
 */
package com.torbedor.read.kt.model

class EventVideoAd(val source: String? = "", val event: String = "", val adResult: String = "")
