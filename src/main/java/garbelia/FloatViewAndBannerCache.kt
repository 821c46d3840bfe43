/*
 * Keeps a once-per-day local copy of popup and banner entries fetched from the server.
 * loadAndMerge drives the flow: fetchRemoteList requests the entries, buildLocalDataList sorts
 * them into seven fixed groups, and mergeWithSavedData combines those groups with today's cached
 * file before writing the result back. readCachedList, saveCachedList and deleteCache share one
 * file from getCachePath, stored as a JSON object with "date" and "datalist" keys. A cache written
 * on another day is discarded on read, and any failed or empty fetch deletes it.
 */
package garbelia

import android.text.TextUtils
import app.home.BaseRepository
import app.home.BookStoreApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.torbedor.iReader.JNI.Common
import com.torbedor.iReader.app.PATH
import com.torbedor.iReader.nativeBookStore.model.Result
import com.torbedor.iReader.tools.FILE
import com.torbedor.iReader.tools.MD5
import com.torbedor.iReader.tools.Util
import com.torbedor.read.kt.floatviewandbanner.model.FloatViewAndBannerData
import com.torbedor.read.kt.floatviewandbanner.model.FloatViewAndBannerLocalData
import com.torbedor.read.kt.floatviewandbanner.model.FloatViewAndBannerLocalDataItem
import kotlin.coroutines.cancellation.CancellationException

/**
 * Repository whose methods all go through one cache file; it holds no in-memory state between
 * calls.
 */
class FloatViewAndBannerCache : BaseRepository() {

    companion object {
        /**
         * Sent in the request and in the signed parameters, so both carry the same value.
         */
        const val POP_TYPE = 1
    }

    /**
     * Null input with no cache yields an empty list, which is still saved.
     */
    private fun mergeWithSavedData(list: List<FloatViewAndBannerLocalData>?): MutableList<FloatViewAndBannerLocalData> {
        val mutableList = ArrayList<FloatViewAndBannerLocalData>()
        val savedList = readCachedList()

        if (savedList == null) {
            //本地没有缓存的数据，将服务端的数据加入到要缓存的列表中
            list?.let {
                mutableList.addAll(it)
            }
        } else {
            //本地有缓存的数据，判断服务端的数据和本地数据的pop_template+position组合，如果相同则通过mergeData()方法更新已缓存数据
            //否则将服务端的数据加入到要缓存的列表中
            mutableList.addAll(savedList)
            if (list != null) {
                for (it in list) {
                    // Matching is on the position and pop_template pair, so only the first cached
                    // group with that pair is updated.
                    val localData = savedList.firstOrNull { data ->
                        data.position == it.position && data.pop_template == it.pop_template
                    }
                    if (localData != null) {
                        // localData is the same object already copied into mutableList, so changes
                        // made by mergeData are part of what gets saved.
                        localData.mergeData(it)
                    } else {
                        mutableList.add(it)
                    }
                }
            }
        }
        // Writes the merged result even when nothing changed, which also stamps it with the
        // current date.
        saveCachedList(mutableList)
        return mutableList
    }

    private fun getCachePath(): String {
        // A fixed key is hashed, so read, save and delete always touch the same single file.
        return PATH.getCacheDir() + MD5.getMD5("list_data_for_float_view_and_banner")
    }

    suspend fun fetchRemoteList(): Result<List<FloatViewAndBannerData>> {
        // The pop_type value is signed as the string "1" while POP_TYPE is passed as the request
        // argument below.
        val signHeaders = buildSignedHeaders(
            false,
            mapOf("pop_type" to "${POP_TYPE}")
        )

        return (getApi() as BookStoreApi).getPopupList(
            signHeaders.sign,
            signHeaders.client,
            signHeaders.timestamp,
            POP_TYPE
        )
    }

    suspend fun loadAndMerge(): List<FloatViewAndBannerLocalData>? {
        try {
            val result = fetchRemoteList()

            // A non-OK result or an empty body is treated like a failure and clears the cache.
            return if (result.isOk() && !result.body.isNullOrEmpty()) {
                mergeWithSavedData(buildLocalDataList(result.body!!))
            } else {
                deleteCache()
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            deleteCache()
            return null
        }
    }

    fun readCachedList(): List<FloatViewAndBannerLocalData>? {
        val cachePath = getCachePath()
        // The size is cut to Int; a file of 2 bytes or less counts as no cache.
        var length = FILE.getSize(cachePath).toInt()
        if (length <= 2) {
            return null
        }
        // Only size minus two bytes are loaded as the JSON payload.
        length -= 2
        val data = ByteArray(length)
        // Only a result of 0 is parsed; any other result returns null and leaves the file in
        // place.
        return when (Common.FileLoadDataCRC(cachePath, data, length)) {
            0 -> {
                try {
                    val jsonObject = JsonParser().parse(String(data)).asJsonObject
                    // A missing "date" key throws here and is caught below, which deletes the
                    // cache.
                    val date = jsonObject["date"].asString
                    val currentDate = Util.getCurrDate().toString()
                    // Entries are reused only on the same day they were saved; an older file is
                    // deleted on the spot.
                    if (TextUtils.isEmpty(date) || date != currentDate) {
                        deleteCache()
                        null
                    } else {
                        val datalist = jsonObject["datalist"].asJsonArray
                        // Parsing goes through a TypeToken so Gson builds
                        // FloatViewAndBannerLocalData items rather than generic maps.
                        Gson().fromJson<List<FloatViewAndBannerLocalData>>(
                            datalist, object :
                                TypeToken<List<FloatViewAndBannerLocalData>>() {}.type
                        )
                    }
                } catch (e: Throwable) {
                    // Any malformed content removes the file so the next load starts clean.
                    deleteCache()
                    null
                }
            }

            else -> null
        }
    }

    /**
     * Returns true only when the native save call reports 0; a null list writes nothing and
     * returns false.
     */
    fun saveCachedList(list: List<FloatViewAndBannerLocalData>?): Boolean {
        val cachePath = getCachePath()
        // The date stored here is what readCachedList later compares against.
        val data = Util.getCurrDate().toString()

        if (list != null) {
            val toJsonTree =
                Gson().toJsonTree(
                    list,
                    object : TypeToken<List<FloatViewAndBannerLocalData>>() {}.type
                ).asJsonArray
            val jsonObj = JsonObject().apply {
                addProperty("date", data)
                add("datalist", toJsonTree)
            }
            val jsonStr = jsonObj.toString()
            // Kotlin encodes as UTF-8, matching the UTF-8 decoding used when the file is read.
            val content = jsonStr.toByteArray()
            return Common.FileSaveDataCRC(cachePath, content, content.size) == 0
        }

        return false
    }

    // 根据配置将数据按pop_template和position进行分类
    private fun buildLocalDataList(list: List<FloatViewAndBannerData>): MutableList<FloatViewAndBannerLocalData> {
        // 定义缓存列表
        val itemList = mutableListOf<FloatViewAndBannerLocalData>()
        // One list per group; each list is shared with the group object built from it below.
        val generalListByBookStore = arrayListOf<FloatViewAndBannerLocalDataItem>()
        val beanCoinListByBookStore = arrayListOf<FloatViewAndBannerLocalDataItem>()
        val beanCoinMiddleListByBookStore = arrayListOf<FloatViewAndBannerLocalDataItem>()
        val beanCoinBottomListByBookStore = arrayListOf<FloatViewAndBannerLocalDataItem>()
        val generalListByReader = arrayListOf<FloatViewAndBannerLocalDataItem>()
        val swipeExitListByReader = arrayListOf<FloatViewAndBannerLocalDataItem>()
        val guidanceHalfListByReader = arrayListOf<FloatViewAndBannerLocalDataItem>()

        // The trailing numbers mirror the pop_template (8 or 9) and position values that route
        // items into each list.
        val generalBannersByBookStore =
            FloatViewAndBannerLocalData(generalListByBookStore, 0, 8, 1)
        val beanCoinBannersByBookStore =
            FloatViewAndBannerLocalData(beanCoinListByBookStore, 0, 8, 6)
        val beanCoinMiddleBannersByBookStore =
            FloatViewAndBannerLocalData(beanCoinMiddleListByBookStore, 0, 8, 7)
        val beanCoinBottomBannersByBookStore =
            FloatViewAndBannerLocalData(beanCoinBottomListByBookStore, 0, 8, 8)
        val generalBannersByReader =
            FloatViewAndBannerLocalData(generalListByReader, 0, 9, 1)
        val swipeExitBannersByReader =
            FloatViewAndBannerLocalData(swipeExitListByReader, 0, 9, 2)
        val guidanceBannersByReader =
            FloatViewAndBannerLocalData(guidanceHalfListByReader, 0, 9, 4)

        // 将数据按照pop_template和position进行分类, position为0时加入该pop_template下的所有列表
        list.forEach { item ->
            val data = {
                FloatViewAndBannerLocalDataItem(
                    item.id,
                    item.img_url,
                    item.native_url,
                    item.priority,
                    item.start_time,
                    item.end_time,
                    false,
                    item.title
                )
            }

            // Items whose pop_template is neither 8 nor 9 are dropped.
            when (item.pop_template) {
                8 -> {
                    if (item.position.contains(0)) {
                        // data() builds a new item on each call, so no two lists hold the same
                        // object.
                        generalListByBookStore.add(data())
                        beanCoinListByBookStore.add(data())
                        beanCoinMiddleListByBookStore.add(data())
                        beanCoinBottomListByBookStore.add(data())
                        // Position 0 puts the item in every list of its template and skips any
                        // other positions it also lists.
                        return@forEach
                    }

                    // Unknown positions are ignored and repeated ones add copies; for example
                    // positions [6, 7] add one item each to the middle and plain bean-coin lists.
                    item.position.forEach {
                        when (it) {
                            1 -> generalListByBookStore += data()
                            6 -> beanCoinListByBookStore += data()
                            7 -> beanCoinMiddleListByBookStore += data()
                            8 -> beanCoinBottomListByBookStore += data()
                        }
                    }
                }

                9 -> {
                    // Same rule for template 9: position 0 fills the general, swipe-exit and
                    // guidance lists.
                    if (item.position.contains(0)) {
                        generalListByReader.add(data())
                        swipeExitListByReader.add(data())
                        guidanceHalfListByReader.add(data())
                        return@forEach
                    }

                    // Only positions 1, 2 and 4 are handled here; a position 3 entry is dropped.
                    item.position.forEach {
                        when (it) {
                            1 -> generalListByReader += data()
                            2 -> swipeExitListByReader += data()
                            4 -> guidanceHalfListByReader += data()
                        }
                    }
                }
            }
        }

        // 对每个列表进行排序
        if (generalListByBookStore.isNotEmpty()) {
            // Sorting runs only with two or more items; it is ascending by priority and keeps
            // equal priorities in server order.
            generalListByBookStore.takeIf { it.size > 1 }?.let { _ ->
                generalListByBookStore.sortWith(compareBy { it.priority })
            }
        }

        if (beanCoinListByBookStore.isNotEmpty()) {
            beanCoinListByBookStore.takeIf { it.size > 1 }?.let { _ ->
                beanCoinListByBookStore.sortWith(compareBy { it.priority })
            }
        }

        if (beanCoinMiddleListByBookStore.isNotEmpty()) {
            beanCoinMiddleListByBookStore.takeIf { it.size > 1 }?.let { _ ->
                beanCoinMiddleListByBookStore.sortWith(compareBy { it.priority })
            }
        }

        if (beanCoinBottomListByBookStore.isNotEmpty()) {
            beanCoinBottomListByBookStore.takeIf { it.size > 1 }?.let { _ ->
                beanCoinBottomListByBookStore.sortWith(compareBy { it.priority })
            }
        }

        if (generalListByReader.isNotEmpty()) {
            generalListByReader.takeIf { it.size > 1 }?.let { _ ->
                generalListByReader.sortWith(compareBy { it.priority })
            }
        }

        if (swipeExitListByReader.isNotEmpty()) {
            swipeExitListByReader.takeIf { it.size > 1 }?.let { _ ->
                swipeExitListByReader.sortWith(compareBy { it.priority })
            }
        }

        if (guidanceHalfListByReader.isNotEmpty()) {
            guidanceHalfListByReader.takeIf { it.size > 1 }?.let { _ ->
                guidanceHalfListByReader.sortWith(compareBy { it.priority })
            }
        }

        // 将分类后的列表添加到缓存列表中
        itemList.add(generalBannersByBookStore)
        // Every group is added even if its list is empty, so the result always holds seven groups
        // in this order.
        itemList.add(beanCoinBannersByBookStore)
        itemList.add(beanCoinMiddleBannersByBookStore)
        itemList.add(beanCoinBottomBannersByBookStore)
        itemList.add(generalBannersByReader)
        itemList.add(swipeExitBannersByReader)
        itemList.add(guidanceBannersByReader)

        // 返回缓存列表
        return itemList
    }

    /**
     * Does nothing if the file is absent, so it can be called after any failure.
     */
    fun deleteCache() {
        val cachePath = getCachePath()
        if (FILE.isExist(cachePath)) {
            FILE.delete(cachePath)
        }
    }
}
