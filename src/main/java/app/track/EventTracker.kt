/*
 * Sends analytics events to the SensorsData SDK and links each event to the page shown before it.
 * trackEvent and trackJsonEvent share the volatile fromPageEvent and pageShowEvent: a page-show
 * event first copies the last shown page into fromPageEvent, the event is stamped with that source
 * page and sent inside APP.runWithLogin, and then it becomes the new pageShowEvent. trackAppStart
 * works out how the app was launched, sends that through trackEvent and clears coldStart, so only
 * the first tracked start counts as cold. trackAppQuit sends a quit event and resets both page
 * fields.
 */
package app.track

import android.content.Context
import android.content.Intent
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.tools.LOG
import com.torbedor.read.kt.statistic.model.EventModel
import com.torbedor.read.kt.statistic.model.PublicEventModel
import com.torbedor.read.kt.statistic.model.QuitAppEventModel
import com.torbedor.read.kt.statistic.model.SearchEventModel
import com.torbedor.read.kt.statistic.model.SearchResultEventModel
import com.torbedor.read.kt.statistic.model.StartAppEventModel
import applinks.DeepLinkParser
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties
import org.json.JSONException
import org.json.JSONObject
import com.google.gson.Gson

object EventTracker {
    const val IS_PAGE_SHOW_EVENT_KEY = "is_page_show_event"
    const val LOGOUT_EVENT = "logout"
    const val BACK_PROCESS_EVENT = "back_process"
    const val CRASH_EVENT = "crash"

    @Volatile
    @JvmStatic
    var fromPageEvent: EventModel? = null

    @Volatile
    @JvmStatic
    var pageShowEvent: EventModel? = null
    /**
     * Not volatile. It stays true until a trackAppStart call with a non-null intent finishes.
     */
    var coldStart: Boolean = true

    @JvmStatic
    fun trackEvent(model: EventModel?) {
        if (model == null) return
        LOG.I("test", "this.eventName " + model.eventName + " json: " + JSONObject(Gson().toJson(model)).toString())
        // The shift happens before stamping, so a page-show event's source is the previous page
        // and not itself. Example: after A is shown and then B, B gets from_page = A.page, and
        // pageShowEvent becomes B.
        if (model.isPageShowEvent()) {
            fromPageEvent = pageShowEvent
        }

        // Non-page events also take fromPageEvent. That is the page before the last shown one, so
        // a click on page B is stamped with A. These values overwrite whatever the model already
        // held.
        val fromPage = fromPageEvent
        if (fromPage != null) {
            model.from_page = fromPage.page
            model.from_page_type = fromPage.page_type
            model.from_page_key = fromPage.page_key
        }

        // Null or blank source fields become "none", so the three properties are always sent.
        // runCatching swallows any exception thrown by the setters.
        runCatching {
            if (model.from_page.isNullOrBlank()) {
                model.from_page = "none"
            }
            if (model.from_page_type.isNullOrBlank()) {
                model.from_page_type = "none"
            }
            if (model.from_page_key.isNullOrBlank()) {
                model.from_page_key = "none"
            }
        }

        APP.runWithLogin {
            SensorsDataAPI.sharedInstance().track(model.eventName, JSONObject(Gson().toJson(model)))
        }

        // pageShowEvent is updated after the call to runWithLogin, whatever that call does with
        // the block.
        if (model.isPageShowEvent()) {
            pageShowEvent = model
        }
    }

    @JvmStatic
    fun registerPublicProvider() {
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(PublicEventJsonProvider)
    }

    /**
     * The SDK calls this provider for the dynamic super properties, and it serializes a fresh
     * PublicEventModel each time. If that throws JSONException it returns an empty object, so
     * events still carry no broken properties.
     */
    private object PublicEventJsonProvider : SensorsDataDynamicSuperProperties {
        override fun getDynamicSuperProperties(): JSONObject {
            return try {
                JSONObject(Gson().toJson(PublicEventModel()))
            } catch (e: JSONException) {
                JSONObject()
            }
        }
    }

    @JvmStatic
    fun trackJsonEvent(eventName: String?, json: JSONObject?) {
        eventName ?: return
        // Only the exact string "1" marks a page-show event. A missing key or a null json reads as
        // not a page show.
        val showEvent = "1" == json?.optString(IS_PAGE_SHOW_EVENT_KEY)
        if (showEvent) {
            fromPageEvent = pageShowEvent
        }
        val fromEvent = fromPageEvent
        // Unlike trackEvent, this only fills blank source fields, so values the caller supplied
        // are kept. No "none" default is applied, and a null json is sent as is.
        if (fromEvent != null && json != null) {
            val fromPage = json.optString("from_page")
            if (fromPage.isNullOrBlank()) {
                json.put("from_page", fromEvent.page)
            }
            val fromPageType = json.optString("from_page_type")
            if (fromPageType.isNullOrBlank()) {
                json.put("from_page_type", fromEvent.page_type)
            }
            val fromPageKey = json.optString("from_page_key")
            if (fromPageKey.isNullOrBlank()) {
                json.put("from_page_key", fromEvent.page_key)
            }
        }

        APP.runWithLogin {
            SensorsDataAPI.sharedInstance().track(eventName, json)
        }

        if (showEvent) {
            // The new pageShowEvent copies page, page_type and page_key from the json, so later
            // events can link back to it. showEvent can only be true when json is non-null.
            pageShowEvent = EventModel()
            val event = pageShowEvent
            if (event != null && json != null) {
                event.page = json.optString("page")
                event.page_type = json.optString("page_type")
                event.page_key = json.optString("page_key")
                event.eventName = eventName
            }
        }
    }

    @JvmStatic
    fun login(userName: String) {
        // A login id is set only when none exists yet. A later call with a different name is
        // ignored.
        val id = SensorsDataAPI.sharedInstance().loginId
        if (id.isNullOrBlank()) {
            SensorsDataAPI.sharedInstance().login(userName)
        }
    }

    // Parameters are alternating key/value pairs.
    @JvmStatic
    fun trackKeyValues(vararg params: Any?) {
        var i: Int
        // An empty or odd-length argument list is rejected before any JSON is built.
        if (0 == params.size || params.size % 2 == 1) {
            throw IllegalArgumentException("参数不能为空，且参数个数必须是偶数！")
        }
        val json = JSONObject()
        try {
            i = 0
            var j = 0
            while (i < params.size) {
                val key = params[i]
                val next = j + 1
                // j always equals i here, so even positions are keys and the following slot is the
                // value. Example: ("vip", true, "level", 3) gives {"vip":true,"level":3}. A null
                // key throws IllegalArgumentException, which the catch below does not handle.
                if (j % 2 == 0 && next < params.size) {
                    if (key != null) {
                        json.put(key.toString(), params[next])
                    } else {
                        throw IllegalArgumentException("参数名不能为空，且必须是String类型！")
                    }
                }
                i++
                j = next
            }
        } catch (e: JSONException) {
            // On a JSONException, the pairs added before the failure are still passed to
            // profileSet.
            e.printStackTrace()
        }
        SensorsDataAPI.sharedInstance().profileSet(json)
    }

    @JvmStatic
    fun onAppStart() {

    }


    @JvmStatic
    fun onAppStop() {
    }

    @JvmStatic
    fun trackAppStart(context: Context, intent: Intent?) {
        val model = StartAppEventModel()
        // start_type and is_first are set before the null check. A null intent returns without
        // tracking and leaves coldStart true.
        model.start_type = if (coldStart) "cold" else "warm"
        model.is_first = if (APP.hasShownNotice) "1" else "0"
        intent ?: return

        // A non-null sourceBounds counts as a launcher start. On a cold start, a non-blank
        // deferred_link overrides this to appLinks.
        if (intent.sourceBounds != null) {
            // 系统主动使用intent 启动一个app时
            model.start_source = "launcher"
            if (StartAppEventModel.deferred_link != null && coldStart) {
                if (!StartAppEventModel.deferred_link.isNullOrBlank()) {
                    model.start_source = "appLinks"
                    model.launch_key = StartAppEventModel.deferred_link
                    model.launch_title = "defer deeplink"
                }
            }
        } else if (intent.getBooleanExtra("fromPush", false)) {
            // push主动启动
            model.start_source = "push"
            model.launch_key = intent.getStringExtra("pushMsgId") ?: "none"
            model.launch_title = intent.getStringExtra("title") ?: "none"
        } else {

            // Any exception in this block is caught, including a notification that fails to parse
            // and is rethrown below. onFailure keeps the start_source set so far and puts at most
            // 100 characters of the message into launch_title. Example: a 250-character message is
            // cut to its first 100.
            kotlin.runCatching {
                val uri = DeepLinkParser.getTargetUri(context, intent)
                if (uri != null) {
                    // applink 启动
                    model.start_source = "appLinks"
                    model.launch_key = uri.toString()
                    val referSourceExtra = DeepLinkParser.getAppLinkData(intent)
                    model.launch_title =
                        referSourceExtra?.getBundle("referer_app_link")?.getString("app_name")
                            ?: intent.dataString ?: "none"

                } else {
                    val extras = intent.extras
                    if (extras != null) {
                        val notificationStr = extras.getString("notification")
                        if (notificationStr != null) {
                            // push 启动
                            try {
                                model.start_source = "push"
                                val notificationJson = JSONObject(notificationStr)
                                model.launch_key = notificationJson.optString("pushId", "none")
                                model.launch_title = notificationJson.optString("title", "none")
                            } catch (e: Exception) {
                                throw e
                            }
                        } else {
                            // The referrer comes from EXTRA_REFERRER, or else from
                            // DeepLinkParser.getReferrer. If both are missing, the key is "none"
                            // and the start counts as launcher.
                            model.launch_key =
                                (extras.get(Intent.EXTRA_REFERRER)
                                    ?: DeepLinkParser.getReferrer(intent) ?: "none").toString()
                            model.start_source =
                                if ("none" != model.launch_key) "appLinks" else "launcher"
                            model.launch_title = intent.dataString ?: "none"
                            if (coldStart && StartAppEventModel.deferred_link != null) {
                                if (!StartAppEventModel.deferred_link.isNullOrBlank()) {
                                    model.start_source = "appLinks"
                                    model.launch_key = StartAppEventModel.deferred_link
                                    model.launch_title = "defer deeplink"
                                }
                            }
                        }
                    } else {

                        kotlin.runCatching {
                            if (coldStart && StartAppEventModel.deferred_link != null) {
                                if (!StartAppEventModel.deferred_link.isNullOrBlank()) {
                                    model.start_source = "appLinks"
                                    model.launch_key = StartAppEventModel.deferred_link
                                    model.launch_title = "defer deeplink"
                                }
                            }
                        }
                    }
                }
            }.onFailure {
                val message = it.message ?: return@onFailure
                model.launch_title = message.substring(0, minOf(100, message.length))
            }

        }
        trackEvent(model)
        // Cleared only after the start event is sent, so every later call reports "warm".
        coldStart = false
    }

    @JvmStatic
    fun trackAppQuit(quitType: String) {
        val model = QuitAppEventModel()
        model.quit_type = quitType
        trackEvent(model)
        // Resetting the chain means the first page shown afterwards gets from_page "none".
        fromPageEvent = null
        pageShowEvent = null
    }

    @JvmStatic
    fun trackSearchEvent(eventName: String, json: JSONObject?) {
        // Missing string keys default to "none", and a missing has-result flag reads as false. A
        // null json drops the result event. Names other than the two checked here are ignored.
        if ("key_event_search_result" == eventName) {
            json ?: return
            val event = SearchResultEventModel()
            event.search_word = json.optString("key_property_search_key", "none")
            event.search_word_type = json.optString("key_property_search_key_type", "none")
            event.is_result = json.optBoolean("key_property_search_is_has_result")
            trackEvent(event)
        } else if ("key_event_search" == eventName) {
            trackEvent(SearchEventModel())
        }
    }
}
