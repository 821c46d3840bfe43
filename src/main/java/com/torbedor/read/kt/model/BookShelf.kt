/*
 * Holds one show_dot flag, which defaults to 0.
 */
package com.torbedor.read.kt.model

data class BookShelf(
    val show_dot: Int = 0
)
