/*
 * Immutable pair of an author id and name.
 */
package com.torbedor.read.kt.model

data class Author(
    val id: Int,
    val name: String
)
