/*
 * A full-screen PopupWindow tied to one activity that fetches popups from PopupSystemViewModel and
 * shows them later on request. observePopups watches the view model's popup data and, for each
 * accepted bean, keeps one pending CommonPopup with its position and posts an event. closeTemplate
 * later shows that pending popup if the requested id fits, then clears it. show places the window
 * centered in a given container or the activity's content view.
 */
package app.popup

import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import analytics.SensorsTracker
import eventbus.EventBus
import com.torbedor.read.R
import com.torbedor.read.kt.model.EventShowCommonPopup
import com.torbedor.read.kt.model.PopupBean
import com.torbedor.read.kt.viewmodel.PopupSystemViewModel

class PopupHost constructor(var activity: Activity) : PopupWindow() {

    companion object {
        const val READ_CONFIG_KEY = "KEY_READ_CONFIG"
        const val RECHARGE_CONFIG_KEY = "KEY_RECHARGE_CONFIG"
        const val RECOMMEND_BOOK_CONFIG_KEY = "KEY_RECOMMOND_BOOK_CONFIG"
        const val READ_EXIT_STAY_CONFIG_KEY = "KEY_READ_EXIT_STAY_CONFIG"
        const val TEMPLATE_1 = 1
        const val TEMPLATE_6 = 6
        const val TEMPLATE_7 = 7
        const val TEMPLATE_10 = 10
        const val TEMPLATE_11 = 11
        const val TEMPLATE_12 = 12
        const val TEMPLATE_13 = 13

    }

    private var viewModel: PopupSystemViewModel? = null
    private var content: CommonPopup? = null

    private var currentTemplate: Int = -1

    init {
        if (activity is ViewModelStoreOwner) {
            // Without a ViewModelStoreOwner activity the model stays null and observePopups does
            // nothing.
            viewModel = ViewModelProvider(activity as ViewModelStoreOwner)[PopupSystemViewModel::class.java]
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // setAttachedInDecor exists from API 22; false keeps the window from being inset to
            // avoid system decorations such as the navigation bar.
            isAttachedInDecor = false
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(null)
        animationStyle = R.style.dialog_style
    }

    fun observePopups(listener: PopupWindow.OnDismissListener?) {
        viewModel?.let { model ->
            if (model.reporting) return
            val activityOwner = activity
            if (activityOwner is LifecycleOwner) {
                val popup = model.loadPopup()
                popup.observe(activityOwner, object : Observer<PopupBean?> {
                    override fun onChanged(bean: PopupBean?) {
                        bean?.let {
                            SensorsTracker.sourceToDetailOrReader = "弹窗_${bean.id}_${bean.position}"
                            // Beans with pop_template 1 or 10 and above are skipped; a null
                            // template counts as 0 and passes. A later bean replaces any popup
                            // still pending.
                            if (bean.pop_template == 1 || (bean.pop_template ?: 0) >= 10) {
                                return
                            }
                            content = CommonPopup(this@PopupHost, bean, model)
                            currentTemplate = bean.position
                            EventBus.post(EventShowCommonPopup(bean.position))
                        }
                    }
                })
            }
        }
    }


    fun closeTemplate(templateId: Int) {
        // Example: with a pending popup at position 3, closeTemplate(2) returns and keeps it,
        // while closeTemplate(3) shows it and resets the state to -1.
        if (currentTemplate == -1) return
        // positions 0 and 5 show on any request, others only on their own
        if (currentTemplate != 0 && currentTemplate != 5) {
            if (templateId != currentTemplate) {
                return
            }
        }
        if (content != null) {
            content!!.show()
        }
        content = null
        currentTemplate = -1
    }

    fun show(container: ViewGroup? = null) {
        if (activity.isFinishing || isShowing) return
        // Turning clipping off lets the window extend past the screen bounds.
        setClippingEnabled(false)
        var parent = container
        if (parent == null) {
            parent = activity.window.decorView.findViewById(android.R.id.content) as ViewGroup?
        }
        if (parent == null) {
            return
        }
        try {
            showAtLocation(parent, Gravity.CENTER, 0, 0)
        } catch (e: Exception) {
        }
    }


}
