/*
 * Base for popups shown through a PopupHost: a subclass supplies contentView and fills the
 * tracking fields in prepareFields, and show() prepares the fields, attaches the view, displays
 * the host and records an exposure event. Both click methods report from the same fields; only
 * onCloseClick dismisses the host.
 */
package app.popup

import android.view.View
import android.view.ViewGroup
import analytics.SensorsTracker
import app.track.EventTracker
import com.torbedor.iReader.Platform.Collection.behavior.BEvent
import com.torbedor.iReader.home.HomeActivity
import com.torbedor.read.R
import com.torbedor.read.kt.statistic.model.PopupWindowEventModel

abstract class BasePopup(val popup: PopupHost) {

    /**
     * Must be assigned by the subclass before show(), which hands it to the host; reading it
     * earlier throws because it is lateinit.
     */
    open lateinit var contentView: View
    open var windowType: String? = ""//type
    open var frameId: Int? = 0
    open var windowName: String? = "" //当前弹窗的 title
    open var position: String? = ""
    open var tip: String? = ""//普通弹窗弹出时的书籍id或者跳转地址

    abstract fun prepareFields()

    /**
     * prepareFields runs first so every event below carries the subclass's values. In HomeActivity
     * the window is anchored on fragment_container; elsewhere null makes PopupHost use the
     * activity's content view. A null frameId or windowType is sent as the text "null" by
     * toString().
     */
    open fun show() {
        prepareFields()
        popup.setContentView(contentView)
        if (popup.activity is HomeActivity) {
            val container = (popup.activity as HomeActivity).findViewById<ViewGroup>(R.id.fragment_container)
            popup.show(container)
        } else {
            popup.show(null)
        }
        BEvent.firebaseEvent("pop_up_click", "pop_up_show", frameId?.toString())

        //弹窗曝光埋点
        SensorsTracker.trackEvent("pop_up_expose",
            "position",  HomeActivity.getTabTitle(),
            "type", windowType.toString(),//弹窗类型 type
            "frame_id", frameId.toString(),//弹窗id
            "name", windowName ?: ""//弹窗的title
        )

        val model: PopupWindowEventModel = PopupWindowEventModel()
        model.window_name = windowName ?: ""
        model.window_type = windowType ?: ""
        model.window_config_id = frameId.toString()
        model.page_key = frameId.toString()
        EventTracker.trackEvent(model)
    }

    fun onConfirmClick() {

        BEvent.firebaseEvent("pop_up_click", "pop_up_click", frameId?.toString())
        //弹窗点击埋点
        SensorsTracker.trackEvent("pop_up_click",
            "position",  position ?: "",
            "type", windowType.toString(),//弹窗类型 type
            "frame_id", frameId.toString(),//弹窗id
            "name",  windowName ?: "",//弹窗的title
            "tip", tip ?: "",//弹窗弹出时的书籍id或者跳转地址
            "button_click", "完成",//弹窗上按钮被点击时的按钮名称
        )

    }

    /**
     * Dismisses before logging, and logs under the same event name as a confirm click, told apart
     * only by the button_click value.
     */
    fun onCloseClick() {
        BEvent.firebaseEvent("pop_up_click", "pop_up_end", frameId?.toString())
        popup.dismiss()
        //弹窗关闭埋点
        SensorsTracker.trackEvent("pop_up_click",
            "position",  position ?: "",
            "type",windowType.toString(),//弹窗类型 type
            "frame_id", frameId.toString(),//弹窗id
            "name", windowName ?: "",//弹窗的title
            "tip", tip ?: "",//弹窗弹出时的书籍id或者跳转地址
            "button_click", "关闭",//弹窗上按钮被点击时的按钮名称
        )

    }
}
