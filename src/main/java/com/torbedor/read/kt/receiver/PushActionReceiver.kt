/*
 * Handles clicks on and dismissals of push notifications, reporting each step to analytics and
 * opening the screen the push points at. onReceive reads the data map, the message id and the
 * GCMMessage extras. A click calls trackEvent and then builds an intent from msg.action; a removal
 * only calls trackEvent. trackEvent always sends a BEvent with the given type. When a message is
 * present it also sends a SensorsTracker event and, for show and click, a GetPushEventModel filled
 * by fillEventModel. buildDataJson serializes the message for the WelcomeActivity bundle used by
 * actions 2 and 3.
 */
package com.torbedor.read.kt.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import analytics.SensorsTracker
import app.track.EventTracker
import com.torbedor.iReader.Platform.Collection.behavior.BEvent
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.gcm.GCMMessage
import com.torbedor.read.kt.statistic.model.ClickPushEventModel
import com.torbedor.read.kt.statistic.model.ContentParam
import com.torbedor.read.kt.statistic.model.GetPushEventModel
import com.torbedor.read.ui.activity.WelcomeActivity
import org.json.JSONArray
import org.json.JSONObject
import util.StringUtil

class PushActionReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_REMOVE = "com.torbedor.read.push.remove" //取消通知的action
        const val ACTION_CLICK = "com.torbedor.read.push.click" //点击通知的action
        const val EXTRA_PUSH_ID = "push_id"
        const val EXTRA_PUSH_MSG_ID = "push_msg_id"
        const val EXTRA_DATA_MAP = "data_map"
        const val EXTRA_MESSAGE = "message"

        const val TYPE_RECEIVE = "receive"
        const val TYPE_SHOW = "show"
        const val TYPE_CLICK = "click"

        /**
         * Types other than receive, show and click give an empty event name, so with a message
         * they send nothing to SensorsTracker. Without a message only the BEvent is sent. Receive
         * leaves the model null, so fillEventModel tracks nothing for it.
         */
        fun trackEvent(type: String, map: MutableMap<String, String>?, msg: GCMMessage? = null) {
            (map ?: mutableMapOf<String, String>()).apply {
                put("type", type)
                BEvent.iEvent("push_event", "push", this)
            }
            var getPushEventModel: GetPushEventModel? = null
            if (msg != null) {
                val eventName = when (type) {
                    TYPE_RECEIVE -> "push_receive"
                    TYPE_CLICK -> {
                        getPushEventModel = ClickPushEventModel()
                        // Tags later detail or reader views as reached from this push, e.g.
                        // "push_123" for pushMsgId 123.
                        SensorsTracker.sourceToDetailOrReader = "push_${msg.pushMsgId}"
                        "push_click"
                    }
                    TYPE_SHOW -> {
                        getPushEventModel = GetPushEventModel()
                        "push_expose"
                    }
                    else -> ""
                }
                // Runs before the name check and does nothing when the model is null.
                fillEventModel(getPushEventModel, msg)
                if (eventName.isNotBlank()) {
                    SensorsTracker.trackEvent(
                        eventName, "type", msg.msgType, "push_id", msg.pushMsgId,
                        "name", msg.msgTitle, "url", msg.url, "book_id", msg.bookId
                    )
                }
            }

        }

        private fun fillEventModel(model: GetPushEventModel?, msg: GCMMessage) {
            model?.apply {
                type = msg.msgType
                push_id = msg.pushMsgId
                push_name = msg.msgTitle
                val contentId: String
                val contentType: String
                // An empty bookId means the push points at a page, so the url becomes the content
                // id with type "page". Otherwise the book id is used with type "book".
                when {
                    StringUtil.isEmpty(msg.bookId) -> {
                        contentId = msg.url
                        contentType = "page"
                    }
                    else -> {
                        contentId = msg.bookId
                        contentType = "book"
                    }
                }
                // The first two ContentParam arguments are fixed to "none" and 0 for push events.
                content = ContentParam.toJsonStr(ContentParam("none", 0, contentId, contentType))
                EventTracker.trackEvent(this)
            }
        }


        /**
         * Produces an object with type, url, optional nativeUrl and a one-element books array
         * holding id, name, fileName and url. Any JSON failure is printed and yields an empty
         * string.
         */
        private fun buildDataJson(msg: GCMMessage): String {
            try {
                JSONObject().run {
                    put("type", msg.type)
                    put("url", msg.url)
                    if (!TextUtils.isEmpty(msg.nativeUrl)) {
                        // nativeUrl is embedded as a nested object when it parses as JSON,
                        // otherwise as the raw string; an empty nativeUrl leaves the key out.
                        try {
                            val obj = JSONObject(msg.nativeUrl)
                            put("nativeUrl", obj)
                        } catch (e: java.lang.Exception) {
                            put("nativeUrl", msg.nativeUrl)
                        }
                    }

                    val jBooks = JSONArray()
                    val jBook = JSONObject()
                    jBook.put("id", msg.bookId)
                    jBook.put("name", msg.bookName)
                    jBook.put("fileName", msg.fileName)
                    jBook.put("url", msg.url)
                    jBooks.put(0, jBook)
                    put("books", jBooks)

                    return this.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onReceive(context: Context?, inIntent: Intent?) {
        if (inIntent == null) return
        // Any throwable that escapes the branches below is caught and dropped, so onReceive never
        // throws.
        try {
            // The cast yields null when the extra is absent; a value of another type throws and
            // ends up in the outer catch.
            val map = inIntent.getSerializableExtra(EXTRA_DATA_MAP) as MutableMap<String, String>?
            val pushMsgId = inIntent.getStringExtra(EXTRA_PUSH_MSG_ID)
            when (inIntent.action) {
                ACTION_CLICK -> {
                    try {
                        val msg = inIntent.getSerializableExtra(EXTRA_MESSAGE) as GCMMessage
                        SensorsTracker.sourceToDetailOrReader = "push_${msg.pushMsgId}"
                        trackEvent(TYPE_CLICK, map, msg)
                        val intent: Intent
                        when {
                            // Action 1 opens msg.url in whatever app handles a VIEW intent.
                            // Actions 2 and 3 route through WelcomeActivity with the payload. Any
                            // other value just opens WelcomeActivity.
                            1 == msg.action -> {
                                intent = Intent(Intent.ACTION_VIEW, Uri.parse(msg.url))
                            }
                            2 == msg.action || 3 == msg.action -> {
                                val data = buildDataJson(msg)
                                intent = Intent(APP.getCurrentContext(), WelcomeActivity::class.java).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    val bundle = Bundle()
                                    bundle.putString("action", msg.action.toString())
                                    bundle.putString("data", data)
                                    // The push id comes from the intent extra, while the message
                                    // id comes from EXTRA_PUSH_MSG_ID.
                                    bundle.putString("pushId", inIntent.getStringExtra(EXTRA_PUSH_ID))
                                    bundle.putString("pushType", "anis")
                                    bundle.putString("pushMsgId", pushMsgId)

                                    bundle.putString("title", msg.msgTitle)
                                    bundle.putBoolean("fromPush", true)
                                    putExtras(bundle)
                                    this.data = Uri.parse("three://push/getui")
                                }
                            }
                            else -> {
                                intent = Intent(APP.getCurrentContext(), WelcomeActivity::class.java)
                            }
                        }
                        // Needed because the activity is started from a context that may not be an
                        // Activity, and Android rejects that without NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        APP.getCurrentContext().startActivity(intent)
                    } catch (e: Throwable) {
                        // A failure prepends its message to the map's data entry, e.g. message "x"
                        // and data "d" become "error: x\ndata: d", then reports type "error". With
                        // a null map only the type is sent.
                        e.message?.run {
                            map?.put("data", "error: $this\ndata: ${map["data"]}")
                        }
                        trackEvent("error", map)
                    }
                }
                ACTION_REMOVE -> {
                    // A dismissal carries no message, so only the BEvent with type "delete" is
                    // sent.
                    trackEvent("delete", map)
                }
            }
        } catch (th: Throwable) {
        }
    }
}
