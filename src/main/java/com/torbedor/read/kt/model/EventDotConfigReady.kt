/*
 * Mutable holder of two boolean flags, both false until set.
 */
package com.torbedor.read.kt.model

class EventDotConfigReady {
    var enableSignIconAnim = false
    var showUserCenterDot = false

}
