/*
 * Reports exposure events for on-screen views whose event name and property JSON are stored as
 * view tags under fixed resource ids. The companion helpers write those tags. The instance
 * registers listeners with a StatBuilder when it is constructed. On each exposure callback, it
 * compares every shown view's property JSON with the value recorded for that view's hash in the
 * previous callback, and sends an event only when the JSON differs. A false visibility callback
 * empties that record, so every view is reported again afterwards.
 */
package app.track

import android.content.Context
import android.view.View
import com.torbedor.iReader.tools.LOG
import com.torbedor.read.R
import com.wh.stat.StatBuilder
import com.wh.stat.StatConfig
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/**
 * The constructor is private, so createTracker is the only way to build one; each call builds a
 * new tracker with its own map.
 */
class ExposureTracker private constructor(context: Context) {
    // view hashCode -> property JSON last reported for that view
    private val exposedProperties = HashMap<Int, String>()

    /**
     * A failure while setting up the builder is printed instead of thrown, so the tracker is still
     * created but without listeners.
     */
    init {
        try {
            startTracking(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getExposedProperties(): HashMap<Int, String> {
        return exposedProperties
    }

    fun startTracking(context: Context) {
        StatBuilder(context)
            .markViewId(R.id.statistic_mark_view_id)
            .interval(1000L)
            .position(80)
            .enableLogging(false)
            .enableTracking(true)
            .enableRepeatCheck(true)
            .targetActivity(listOf("com.torbedor.read.ui.activity.WelcomeActivity"))
            .packageName("com.torbedor")
            .onVisibilityChanged(StatConfig.VisibilityListener { visible: Boolean ->
                if (!visible) exposedProperties.clear()
            })
            .onExposed(StatConfig.ExposureListener { displayViews: ArrayList<View?> ->
                val newExposed = HashMap<Int, String>()
                for (item in displayViews) {
                    val view = item as View
                    try {
                        // A view missing either tag fails this cast and is logged by the catch
                        // below. It never enters newExposed.
                        val exposureEventName = view.getTag(R.id.statistic_exposure_event_id) as String
                        val propertyJson = view.getTag(R.id.statistic_property_id) as String
                        LOG.E(" expose ", "event_id $exposureEventName")
                        LOG.E(" expose ", "proJson $propertyJson")
                        if (exposureEventName.isBlank() || propertyJson.isBlank()) continue
                        val viewHash = view.hashCode()
                        val currentValue = exposedProperties[viewHash]
                        // report only when the view's properties changed since the last exposure
                        if (!currentValue.equals(propertyJson)) {
                            reportExposure(exposureEventName, propertyJson)
                            EventTracker.trackJsonEvent(exposureEventName, JSONObject(propertyJson))
                        }
                        newExposed[viewHash] = propertyJson
                    } catch (e: Exception) {
                        LOG.E(TAG, e.toString())
                    }
                }
                // Replacing the map instead of merging drops views that were not in this callback,
                // so a view that scrolls back in is reported again.
                exposedProperties.clear()
                exposedProperties.putAll(newExposed)
            })
            .start()
    }

    private fun reportExposure(eventName: String, properties: String) {
    }

    companion object {
        const val TAG = "Statistic"

        @JvmField
        val MARK_VIEW_TAG_KEY = R.id.statistic_mark_view_id
        @JvmField
        val EXPOSURE_EVENT_TAG_KEY = R.id.statistic_exposure_event_id
        @JvmField
        val PROPERTY_TAG_KEY = R.id.statistic_property_id

        fun createTracker(context: Context): ExposureTracker = ExposureTracker(context)

        fun clearExposureTags(view: View) {
            // Blank tags make the exposure loop skip the view.
            view.setTag(R.id.statistic_exposure_event_id, "")
            view.setTag(R.id.statistic_property_id, "")
        }

        fun setExposureEvent(view: View, event: String) {
            // This writes an empty tag under the same id that is passed to markViewId.
            view.setTag(R.id.statistic_mark_view_id, "")
            view.setTag(R.id.statistic_exposure_event_id, event)
        }

        /** Stores the given key/value pairs as the view's property JSON. */
        fun setExposureParams(view: View, vararg params: String?) {
            // For example, ("a","1","b","2") gives {"a":"1","b":"2"}. A repeated key keeps its
            // last value, and a null key is stored as "unknown".
            if (params.isEmpty() || params.size % 2 == 1) {
                throw IllegalArgumentException("参数不能为空，且参数个数必须是偶数！")
            }
            val propJson = JSONObject()
            try {
                var index = 0
                for (key in params) {
                    val nextIndex = index + 1
                    if (index % 2 == 0 && nextIndex < params.size) {
                        propJson.put(key ?: "unknown", params[nextIndex])
                    }
                    index++
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            view.setTag(R.id.statistic_property_id, propJson.toString())
        }

        /**
         * This overwrites any JSON that setExposureParams stored for the view.
         */
        fun setExposureProperties(view: View, properties: JSONObject) {
            view.setTag(R.id.statistic_property_id, properties.toString())
        }
    }
}
