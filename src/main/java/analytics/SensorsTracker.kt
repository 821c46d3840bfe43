/*
 * Wraps the Sensors Data SDK singleton for sending events and user-profile properties, and keeps a
 * private SharedPreferences store recording what has already been uploaded. All store access goes
 * through getPref and savePref, which open the store and one shared editor on first use and hold
 * the object's lock while doing so. The channel and sign-up time uploads check a stored marker
 * first, save it, and then call profileSetOnce. The shelf upload is skipped when the shelf size
 * equals the in-memory count. The vararg helpers turn alternating name/value arguments into a
 * JSONObject before handing it to the SDK.
 */
package analytics

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Message
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.read.Book.BookItem
import com.torbedor.iReader.tools.FILE
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SensorsTracker{
    /** The tracker itself, under the name Java callers use. */
    @JvmField
    val instance: SensorsTracker = this

    /** Writes a tracking note to the debug log. */
    @JvmStatic
    fun log(message: String) {
        android.util.Log.d("SensorsTracker", message)
    }

    const val sensorDataPrefsName: String = "com.torbedor.read.shared.preferences.sensor_data"
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    @JvmStatic
    var channel: String = ""
    const val sourceToDetailOrReaderKey = "sourceToDetailOrReader"
    const val sourceToRechargeKey = "sourceToRecharge"
    @Volatile
    var bookShelfCount = -1
    const val lastUploadBookShelfCountKey = "lastUploadUserBookShelfCount"
    const val lastUploadSignUpTimeKey = "key_last_upload_user_sign_up_time"
    const val lastUploadChannelKey = "key_last_upload_user_channel"

    /**
     * Stored as a string and null until the first successful shelf upload.
     */
    @JvmStatic
    var lastUploadBookShelfCount: String?
        get() = getPref(lastUploadBookShelfCountKey, null)
        set(value) = savePref(lastUploadBookShelfCountKey, value)

    @JvmStatic
    var sourceToDetailOrReader : String
        get() = getPref(sourceToDetailOrReaderKey, "") ?: ""
        set(value) = savePref(sourceToDetailOrReaderKey, value)

    @JvmStatic
    var sourceToRecharge: String
        get() = getPref(sourceToRechargeKey, "") ?: ""
        set(value) = savePref(sourceToRechargeKey, value)

    @SuppressLint("CommitPrefEdits")
    private fun initPreferences() {
        // Both checks run only from the synchronized getPref and savePref, so the store and editor
        // are created once; this needs APP.getAppContext() to be usable.
        if (!SensorsTracker::sharedPreferences.isInitialized) {
            sharedPreferences =
                APP.getAppContext().getSharedPreferences(sensorDataPrefsName, Context.MODE_PRIVATE)
        }
        if (!SensorsTracker::editor.isInitialized) {
            // The one editor is reused by every save, and apply() writes it to disk
            // asynchronously.
            editor = sharedPreferences.edit()
        }
    }


    @JvmStatic
    fun start() {}

    @JvmStatic
    fun stop() {}

    @JvmStatic
    fun init() {}

    @JvmStatic
    fun flush() {}

    // Uploads the channel once, only if none has been uploaded yet
    @JvmStatic
    fun recordChannel(channel: String) {
        // The check and the save run together inside the posted task, and the marker is saved
        // before the upload, so a second call finds it and sends nothing.
        APP.postTask {
            val uploaded: String? = getPref(lastUploadChannelKey, null)
            if (uploaded.isNullOrBlank()) {
                savePref(lastUploadChannelKey, channel)
                profileSetOnce("channel", channel)
            }
        }
    }

    /**
     * Locks the object itself, the same lock held by uploadBookShelf, which reaches savePref
     * through the lastUploadBookShelfCount setter; the lock is reentrant.
     */
    @Synchronized
    fun getPref(key: String?, r: String?): String? {
        initPreferences()
        return sharedPreferences.getString(key, r)
    }

    @Synchronized
    fun savePref(key: String?, v: String?) {
        initPreferences()
        editor.putString(key, v)
        editor.apply()
    }
    /**
     * Unlike recordChannel, this runs on the caller's thread and does nothing for a null time.
     */
    fun recordSignUpTime(signUpTime: String?) {
        if (signUpTime == null) {
            return
        }
        val uploaded: String? = getPref(lastUploadSignUpTimeKey, null)
        if (uploaded.isNullOrBlank()) {
            savePref(lastUploadSignUpTimeKey, signUpTime)
            profileSetOnce("signup_time", signUpTime)
        }
    }

    @JvmStatic
    fun trackChapterExposeMessage(msg: Message) {
        // Expects arg2 to be the book id, arg1 the chapter id, and obj a file name whose extension
        // is dropped to give the book name.
        trackChapterExpose(msg.arg2.toString(), msg.arg1, FILE.getNameNoPostfix(msg.obj.toString()))
    }

    @JvmStatic
    fun trackChapterExpose(bookId: String, chapterId: Int, bookName: String) {
        // Swallows every exception, including IllegalArgumentException from trackEvent, so a
        // failed event never reaches the reader.
        runCatching {
            trackEvent(
                "chapter_expose", "source", sourceToDetailOrReader,
                "book_id", bookId, "book_name", bookName, "chapter_id", chapterId,
                "is_normal_expose",
                true, "error_code", "0"
            )
        }
    }

    // Uploads at most 500 books of the shelf, skipped when the shelf size is unchanged
    @Synchronized
    @JvmStatic
    fun uploadBookShelf(books: ArrayList<BookItem>) {
        // Only the size is compared, so replacing one book with another keeps the count and skips
        // the upload.
        if (books.size == bookShelfCount) {
            return
        }
        val list = JSONArray()
        for (book in books) {
            if (list.length() < 500) {
                // A book whose id is 0 is listed by its name instead.
                list.put(if (book.mBookID == 0) book.mName else book.mBookID.toString())
            }
            // With 800 books, the list holds the first 500 while bookshelf_book_count reports 800.
            if (list.length() == 500) {
                break
            }
        }

        val jsonObject = JSONObject()
        try {
            jsonObject.put("bookshelf_book_list", list)
            jsonObject.put("bookshelf_book_count", books.size)
            profileSet(jsonObject)
            // The count is updated only after profileSet returns, so after a JSONException the
            // next call tries again.
            bookShelfCount = books.size
            lastUploadBookShelfCount =
                bookShelfCount.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }



    // 设置用户属性
    // 参数name必须为String类型
    fun profileSet(vararg properties: Any?) {
        // For example, profileSet("a", 1, "b") has three arguments and throws before anything is
        // sent.
        if (properties.isEmpty() || properties.size % 2 == 1) {
            throw IllegalArgumentException("参数不能为空，且参数个数必须是偶数！")
        }
        val jsonObject = JSONObject()
        try {
            var i = 0
            while (i < properties.size) {
                if (i % 2 == 0) {
                    if (i + 1 < properties.size) {
                        val name = properties[i] ?: throw IllegalArgumentException("参数名不能为空，且必须是String类型！")
                        // Any non-null name works through toString(); a repeated name keeps its
                        // last value, and a null value removes the key.
                        jsonObject.put(name.toString(), properties[i + 1])
                    }
                }
                i++
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        SensorsDataAPI.sharedInstance().profileSet(jsonObject)
    }

    fun profileSet(properties: JSONObject) {
        SensorsDataAPI.sharedInstance().profileSet(properties)
    }

    // 获取公共属性
    fun getSuperProperties(): JSONObject {
        return SensorsDataAPI.sharedInstance().superProperties
    }

    @JvmStatic
    fun getBookIdFromUrl(url: String): String {
        var bookId = ""
        try {
            bookId = Uri.parse(url)?.run {
                if ("native" == scheme && "bookdetail" == authority) {
                    getQueryParameter("id")
                } else {
                    ""
                }
            } ?: ""
        } catch (ignore: Exception) {
        }
        return bookId
    }

    // 设置用户属性
    // 新建一个List<String>类型的用户属性
    fun profileSetList(property: String, propertyList: List<String>?) {
        val properties = JSONObject()
        try {
            val array = JSONArray()
            // A null list is stored as an empty array under the property name.
            if (propertyList != null) {
                for (p in propertyList) {
                    array.put(p)
                }
            }
            properties.put(property, array)
        } catch (ignore: Exception) {
        }
        SensorsDataAPI.sharedInstance().profileSet(properties)
    }

    // 只在用户属性还没有被设置过的情况下设置用户属性
    // 参数name必须为String类型
    fun profileSetOnce(vararg properties: Any?) {
        if (properties.isEmpty() || properties.size % 2 == 1) {
            throw IllegalArgumentException("参数不能为空，且参数个数必须是偶数！")
        }
        val jsonObject = JSONObject()
        try {
            var i = 0
            while (i < properties.size) {
                if (i % 2 == 0) {
                    if (i + 1 < properties.size) {
                        val name = properties[i] ?: throw IllegalArgumentException("参数名不能为空，且必须是String类型！")
                        jsonObject.put(name.toString(), properties[i + 1])
                    }
                }
                i++
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Unlike profileSet, this goes to the SDK's set-once call, which is meant to leave values
        // that are already set unchanged.
        SensorsDataAPI.sharedInstance().profileSetOnce(jsonObject)
    }

    fun profileSetOnce(properties: JSONObject) {
        SensorsDataAPI.sharedInstance().profileSetOnce(properties)
    }

    // 发送事件
    // 参数name必须为String类型
    // eventName：事件名
    // properties：任意个事件属性
    fun trackEvent(eventName: String, vararg properties: Any?) {
        // Needs at least one name/value pair, so an event with no properties has to use the
        // JSONObject overload.
        if (properties.isEmpty() || properties.size % 2 == 1) {
            throw IllegalArgumentException("参数不能为空，且参数个数必须是偶数！")
        }
        val jsonObject = JSONObject()
        try {
            var i = 0
            while (i < properties.size) {
                if (i % 2 == 0) {
                    if (i + 1 < properties.size) {
                        val name = properties[i] ?: throw IllegalArgumentException("参数名不能为空，且必须是String类型！")
                        jsonObject.put(name.toString(), properties[i + 1])
                    }
                }
                i++
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        SensorsDataAPI.sharedInstance().track(eventName, jsonObject)
    }

    /**
     * The JSON overloads skip the pair checks and pass the object straight to the SDK.
     */
    fun trackEvent(eventName: String, properties: JSONObject) {
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }
}
