/*
 * Event model for app start, defaulting to a cold start with the other fields set to "none".
 */
package com.torbedor.read.kt.statistic.model

class StartAppEventModel : EventModel() {
    var start_type: String = "cold"

    var is_reddot: String = "none"

    var start_source: String = "none"
    var is_first: String = "none"
    var launch_key: String? = "none"
    var launch_title: String? = "none"



    companion object {
        /**
         * A delay in milliseconds: 8 * 1000 = 8000.
         */
        const val DELAY_REPORT_TIME = 8 * 1000

        /**
         * Kept in the companion, so one value is shared across all instances.
         */
        var deferred_link: String = ""
    }

    init {
        eventName = "start_App"
        pointId = "650"
    }
}
