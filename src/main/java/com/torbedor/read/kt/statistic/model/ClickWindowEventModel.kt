/*
 * Records a popup window click with a fixed event name, page type and point id, while the window
 * fields start empty.
 */
package com.torbedor.read.kt.statistic.model

class ClickWindowEventModel : EventModel() {
    var window_name: String = ""
    var window_type: String = ""
    var window_config_id: String = ""
    var content: String = ""

    init {
        eventName = "click_window"
        page_type = "popup_window"
        pointId = "969"
    }

}
