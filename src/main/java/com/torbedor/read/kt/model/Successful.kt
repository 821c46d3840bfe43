/*
 * Wraps one success flag, which defaults to false.
 */
package com.torbedor.read.kt.model

data class Successful(val successful: Boolean = false)
