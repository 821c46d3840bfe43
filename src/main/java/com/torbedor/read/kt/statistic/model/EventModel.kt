/*
 * Base event holding string fields that default to "none". Subclasses set these fields in their
 * init blocks. The source-page fields are copied from an earlier event.
 */
package com.torbedor.read.kt.statistic.model

import app.track.EventTracker

open class EventModel(lastEventModel: EventModel? = EventTracker.fromPageEvent) {

    /**
     * Only eventName's backing field is JVM-transient, so serializers that honor transient skip
     * it.
     */
    @Transient
    var eventName: String = "none"
    var pointId: String = "none"
    var page: String = "none"
    var block: String = "none"
    var position: String = "none"
    var page_key: String = "none"
    var page_number: String = "none"
    var tab: String = "none"
    var page_type: String = "none"

    var from_page_key: String = "none"
    var from_page: String = "none"
    var from_page_type: String = "none"

    open fun isPageShowEvent(): Boolean {
        return false
    }

    /**
     * Runs after the property defaults and overwrites them. The default argument reads
     * EventTracker.fromPageEvent at construction time, and a null argument leaves the source
     * fields as "none".
     */
    init {
        lastEventModel?.let { e ->
            from_page = e.page
            from_page_key = e.page_key
            from_page_type = e.page_type
        }

    }
}
