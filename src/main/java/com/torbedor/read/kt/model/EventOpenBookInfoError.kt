/*
 * Holds a string bookId and integer chapId, fixed at construction.
 */
package com.torbedor.read.kt.model

class EventOpenBookInfoError (val bookId: String, val chapId: Int) {
}
