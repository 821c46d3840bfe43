/*
 * Event model for the reader's page slide mode; slide_mode defaults to an empty string, and the
 * companion constants give the mode values.
 */
package com.torbedor.read.kt.statistic.model

class ReadPageSlideMode(var slide_mode: String? = "") : EventModel() {

    init {
        eventName = "readpage_slide_mode"
    }

    companion object {
        const val SLIDE_MODE_OVERLAY_PAGE = "overlayPage"
        const val SLIDE_MODE_SIMULATION_PAGE = "simulationPage"
        const val SLIDE_MODE_SCROLLING_PAGE = "scrollingPage"
        const val SLIDE_MODE_NONE_EFFECT_PAGE = "NoneEffectPage"
    }
}
