/*
 * Detects the soft keyboard by comparing a view's bottom with the bottom of the visible window
 * frame on each layout pass. It notifies the listener only when the state flips. The listener is
 * read on each pass, so it may be set before or after attaching.
 */
package analytics

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.wh.stat.R
import com.torbedor.iReader.tools.LOG

class SoftKeyboardWatcher {

    var keyboardVisible = false
    private var listener: StateListener? = null

    fun attachFragment(fragment: Fragment): SoftKeyboardWatcher? {
        return observeLayout(fragment.view)
    }

    fun attachActivity(activity: Activity): SoftKeyboardWatcher? {
        return observeLayout(activity.window.decorView.findViewById(android.R.id.content))
    }

    /**
     * Each call adds one more listener. A null view registers nothing but still returns this.
     */
    fun observeLayout(view: View?): SoftKeyboardWatcher? {
        view?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                view.getWindowVisibleDisplayFrame(r)
                val rootView = view.rootView
                LOG.log("rootView bottom:  ${rootView.bottom}")
                LOG.log("visible bottom:  ${r.bottom}")
                // 视图底部被遮挡超过100像素时视为软键盘已弹出
                if (view.bottom - r.bottom > 100) {
                    // For example, a view bottom of 2000 and a visible bottom of 1200 differ by
                    // 800, which is over 100. This guard stops repeated layout passes from firing
                    // the listener again.
                    if (!keyboardVisible) {
                        keyboardVisible = true
                        listener?.onChanged(true)
                    }
                } else {
                    if (keyboardVisible) {
                        keyboardVisible = false
                        listener?.onChanged(false)
                    }
                }
            }
        })
        return this
    }

    fun setListener(listener: StateListener): SoftKeyboardWatcher? {
        this.listener = listener
        return this
    }
}
