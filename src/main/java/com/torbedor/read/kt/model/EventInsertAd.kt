/*
 * Immutable pair of strings, each defaulting to empty when omitted.
 */
package com.torbedor.read.kt.model

class EventInsertAd(val event: String = "", val adResult: String = "")
