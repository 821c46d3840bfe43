/*
 * Data class pairing name and status; equality compares both fields.
 */
package com.torbedor.read.kt.model

data class FilterStatu(val name: String, val status: String)
