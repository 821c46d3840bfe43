/*
 * Pairs an optional area with an optional language, with fid defaulting to -1.
 */
package com.torbedor.read.kt.model

data class LangArea(
    val area: String?,
    val fid: Int = -1,
    val language: String?
)
