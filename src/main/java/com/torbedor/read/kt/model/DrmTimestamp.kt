/*
 * Wraps a single timestamp kept as a nullable String.
 */
package com.torbedor.read.kt.model

data class DrmTimestamp(
    val timeStamp: String?
)
