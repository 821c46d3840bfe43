/*
 * As a data class, instances with equal bookId are equal.
 */
package com.torbedor.read.kt.model

data class EventOpenBookSuccess(val bookId: String)
