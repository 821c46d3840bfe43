/*
 * Name and nick of the user being replied to.
 */
package com.torbedor.read.kt.model

data class RepliedUser(val name: String, val nick: String)
