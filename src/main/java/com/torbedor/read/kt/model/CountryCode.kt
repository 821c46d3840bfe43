/*
 * A country entry; all three string fields are non-null.
 */
package com.torbedor.read.kt.model

data class CountryCode(
    val code: String,
    val country: String,
    val country_code: String
)
