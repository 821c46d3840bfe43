/*
 * Carries one integer position, defaulting to 0 when not given.
 */
package com.torbedor.read.kt.model

class EventShowCommonPopup(val position: Int = 0)
