/*
 * Event payload that carries a single vipBody string.
 */
package com.torbedor.read.kt.zaldavan.model

data class EBNeedPayEvent(val vipBody: String)
