/*
 * Builds and reports analytics events for a floating view. One companion method reports that the
 * popup was shown, using this class. The other reports a button click, using
 * ClickWindowEventModel. Both fill the window fields from an optional local item, falling back to
 * "none", copy the config id into page_key, and pass the model to EventTracker.trackEvent.
 */
package com.torbedor.read.kt.statistic.model

import com.torbedor.read.kt.floatviewandbanner.model.FloatViewAndBannerLocalDataItem

import app.track.EventTracker

import kotlin.jvm.JvmStatic

class PopupWindowEventModel : EventModel() {
    var window_name: String = ""
    var window_type: String = ""
    var window_config_id: String = ""

    init {
        eventName = "popup_window"
        page_type = "popup_window"
        pointId = "968"
    }

    companion object {

        @JvmStatic
        fun trackFloatClickWindow(localItem: FloatViewAndBannerLocalDataItem?, buttonContent: String) {
            val clickWindowEventModel = ClickWindowEventModel()
            clickWindowEventModel.window_name = localItem?.title ?: "none"
            clickWindowEventModel.window_type = 9.toString()
            // A null item or id gives "none", so the page_key set on the next line is also "none".
            clickWindowEventModel.window_config_id = localItem?.id?.toString() ?: "none"
            clickWindowEventModel.page_key = clickWindowEventModel.window_config_id
            // The content is a JSON string from ContentParam, and a missing item gives index 0.
            clickWindowEventModel.content = ContentParam.toJsonStr(
                ContentParam(
                    buttonContent,
                    localItem?.dataIndex ?: 0,
                    "none",
                    "button"
                )
            )
            EventTracker.trackEvent(clickWindowEventModel)
        }

        @JvmStatic
        fun trackFloatPopupWindow(localItem: FloatViewAndBannerLocalDataItem?) {
            val popupWindowEventModel = PopupWindowEventModel()
            popupWindowEventModel.window_name = localItem?.title ?: "none"
            popupWindowEventModel.window_type = 9.toString()
            popupWindowEventModel.window_config_id = localItem?.id?.toString() ?: "none"
            popupWindowEventModel.page_key = popupWindowEventModel.window_config_id
            EventTracker.trackEvent(popupWindowEventModel)
        }
    }
}
