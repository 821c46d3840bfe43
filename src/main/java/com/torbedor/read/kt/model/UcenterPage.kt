/*
 * Holds one integer, show_dot, which defaults to zero.
 */
package com.torbedor.read.kt.model

data class UcenterPage(val show_dot: Int = 0)
