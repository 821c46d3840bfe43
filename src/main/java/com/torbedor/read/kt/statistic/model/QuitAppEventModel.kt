/*
 * Event model for quitting the app, with quit_type defaulting to "none".
 */
package com.torbedor.read.kt.statistic.model

class QuitAppEventModel : EventModel() {
    var quit_type: String = "none"

    init {
        eventName = "quit_App"
        pointId = "662"
    }
}
