/*
 * QuameVoManager keeps an in-memory list of banner and float configurations and decides which item
 * each screen slot shows. reload() clears the list, loads and merges it through
 * FloatViewAndBannerCache on the IO dispatcher, then sets it on Main and posts
 * EventLoadFloatAndBannerResult, so show calls made before that find no data. showItem picks an
 * item with a rotating cursor over the entries that are inside their time window and not deleted,
 * then binds the image, the click and close listeners, and the analytics tags. Each successful
 * show moves the cursor forward and each close moves it back, and both changes are saved through
 * the cache; the list and the cursors are shared mutable state with no locking.
 */
package quamevo

import eventbus.EventBus
import android.view.View
import android.widget.ImageView
import analytics.SensorsTracker
import app.backup.DeepLinkHandler
import app.dialog.StoreImageLoader
import com.torbedor.iReader.DB.SPHelperTemp
import com.torbedor.iReader.Platform.Collection.behavior.BEvent
import com.torbedor.read.R
import com.torbedor.read.kt.floatviewandbanner.model.FloatViewAndBannerLocalData
import com.torbedor.read.kt.floatviewandbanner.model.FloatViewAndBannerLocalDataItem
import com.torbedor.read.kt.floatviewandbanner.view.ImageWithDelete
import com.torbedor.read.kt.model.EventLoadFloatAndBannerRemove
import com.torbedor.read.kt.model.EventLoadFloatAndBannerResult
import com.torbedor.read.kt.statistic.model.BannerEventModels
import com.torbedor.read.kt.statistic.model.PopupWindowEventModel
import garbelia.FloatViewAndBannerCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import floataction.FloatActionListener
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

object QuameVoManager {

    /**
     * Supplies the merged list through loadAndMerge and stores the whole list again, with its
     * changed cursors and deleted flags, through saveCachedList.
     */
    private val repo = FloatViewAndBannerCache()

    /** 内存中的当前列表 */
    private var dataList: List<FloatViewAndBannerLocalData>? = null

    /**
     * Holds the last showOnce result for position 1, so a call made before loading finishes can
     * return it; reload resets it to false when the load comes back empty.
     */
    const val LAST_TIME_SHOW_KEY = "is_last_time_show"

    /** 数据是否已加载完成 */
    var loaded: AtomicBoolean = AtomicBoolean(false)

    /** 按 position 展示浮标 */
    fun showFloat(position: Int, itemView: ImageWithDelete?): Boolean {
        return showItem(9, position, itemView)
    }

    /** 按 position 展示 banner；position 为 1 且数据未加载完时沿用上次的展示结果 */
    fun showOnce(position: Int, itemView: ImageWithDelete?): Boolean {
        // Position 1 is the only banner slot whose result is saved and reused.
        if (position == 1) {
            if (!loaded.get()) {
                // Before the load completes this returns the stored result and leaves itemView
                // untouched.
                return SPHelperTemp.getInstance().getBoolean(LAST_TIME_SHOW_KEY, false)
            }
            val result = showItem(8, position, itemView)
            SPHelperTemp.getInstance().setBoolean(LAST_TIME_SHOW_KEY, result)
            return result
        } else {
            return showItem(8, position, itemView)
        }
    }

    /** 按模板（8 为 banner，9 为浮标）和 position 展示一条内容 */
    fun showItem(popTemplate: Int, position: Int, itemView: ImageWithDelete?): Boolean {
        // A null view or an empty list hides the view when there is one and reports nothing shown.
        if (itemView == null || dataList.isNullOrEmpty()) {
            itemView?.visibility = View.GONE
            return false
        }

        // Null when no config matches, or when every item is expired or deleted; the code then
        // falls through to hide the view.
        val data = pickItem(position, popTemplate)
        if (popTemplate == 8 && data != null) {
            BannerEventModels.trackBannerEvent("get_", data, position, "banner")
            if (position == 1) {
                // Only the position 1 banner keeps the picked item on the view under
                // banner_tag_ids.
                itemView.setTag(R.id.banner_tag_ids, data)
            }
        }
        if (popTemplate == 9) {
            PopupWindowEventModel.trackFloatPopupWindow(data)
        }

        // Any template other than 9 is labelled banner here.
        val type = if (popTemplate == 9) "float" else "banner"

        data?.let { it ->
            itemView.mListener = object : FloatActionListener {
                override fun onClick(imageview: ImageView) {
                    DeepLinkHandler.openDeepLink(it.native_url, type)

                    sendClickEvent("operating_click", it.id.toString(), type, position.toString())

                    val bookId = SensorsTracker.getBookIdFromUrl(it.native_url)
                    SensorsTracker.trackEvent(
                        "operation_click",
                        "position", positionLabel(position),
                        "name", it.title,
                        "type", bannerTypeLabel(popTemplate),
                        "operation_id", it.id.toString(),
                        "button_click", "完成",
                        "url", it.native_url,
                        "book_id", bookId,
                        "tip", if (bookId.isBlank()) it.native_url else bookId
                    )

                    if (popTemplate == 8) {
                        // ✅ Banner click
                        BannerEventModels.trackBannerEvent("click_", it, position, "banner")
                    } else if (popTemplate == 9) {
                        // ✅ Float click (SURE)
                        PopupWindowEventModel.trackFloatClickWindow(it, "sure")
                    }
                }

                override fun onDelete(delView: ImageView) {
                    // Reads the item id that was put into the view's plain tag when the item was
                    // shown below.
                    val id = itemView.getTag() as Int
                    EventBus.post(EventLoadFloatAndBannerRemove(id))

                    // Marks the item deleted and steps the cursor back before the close is
                    // reported, so the next pick already skips it.
                    markItemDeleted(position, popTemplate, it)

                    val bookId = SensorsTracker.getBookIdFromUrl(it.native_url)
                    SensorsTracker.trackEvent(
                        "operation_click",
                        "position", positionLabel(position),
                        "name", it.title,
                        "type", bannerTypeLabel(popTemplate),
                        "operation_id", it.id.toString(),
                        "button_click", "关闭",
                        "url", it.native_url,
                        "book_id", bookId,
                        "tip", (if (bookId.isBlank()) it.native_url else bookId)
                    )

                    if (popTemplate == 8) {
                        // ✅ Banner close button click
                        BannerEventModels.trackBannerEvent(
                            "click_",
                            it,
                            position,
                            "button",
                            "close"
                        )
                    } else if (popTemplate == 9) {
                        // ✅ Float close click
                        PopupWindowEventModel.trackFloatClickWindow(it, "close")
                    }
                }
            }


            // The image is loaded and the view shown before the cursor moves, so each successful
            // display consumes exactly one cursor step.
            StoreImageLoader.loadImage(itemView.imageSource, it.img_url)
            itemView.setVisibility(View.VISIBLE)
            itemView.tag = it.id
            advanceShowIndex(position, popTemplate)

            sendClickEvent("operating_show", it.id.toString(), type, position.toString())

            // 统计上报用的 tag
            itemView.setTag(R.id.statistic_mark_view_id, "")
            // Tags that mark the view as an exposure target and carry the event name and its
            // properties as a JSON string.
            itemView.setTag(R.id.statistic_exposure_event_id, "operation_expose")

            val obj = JSONObject()
            obj.put("position", positionLabel(position))
            obj.put("type", bannerTypeLabel(popTemplate))
            obj.put("name", it.title)
            obj.put("operation_id", it.id.toString())
            itemView.setTag(R.id.statistic_property_id, obj.toString())
            return true
        }
        itemView.setVisibility(View.GONE)
        return false
    }

    /** 外部判定：该位置是否有可展示的内容 */
    fun hasItemFor(position: Int): Boolean = hasItem(position, 8)
    /**
     * Uses the same filtering and cursor as showItem, so true means a show call for that slot
     * would display something.
     */
    fun hasItem(position: Int, popTemplate: Int): Boolean {
        return pickItem(position, popTemplate) != null
    }

    /** 关闭后：标记该条目已删除并回退 last 游标 */
    private fun markItemDeleted(position: Int, popTemplate: Int, item: FloatViewAndBannerLocalDataItem) {
        val data = findData(position, popTemplate) ?: return
        val items = data.data ?: return
        if (items.isNullOrEmpty()) return


        val idx = items.indexOfFirst { it.id == item.id }
        if (idx >= 0) {
            // pickItem filters flagged items out, and the flag is saved with the list below.
            items[idx].isDeleted = true           // 标记为已删除

            // last 游标回退一位
            data.lastShowIndex = data.lastShowIndex - 1

            // 保存到缓存
            repo.saveCachedList(dataList)
        }
    }

    /** 消费一次游标推进（每次成功展示后调用） */
    private fun advanceShowIndex(position: Int, popTemplate: Int) {
        val data = findData(position, popTemplate) ?: return
        val items = data.data ?: return
        if (items.isNullOrEmpty()) return

        // The cursor only grows here; pickItem reduces it with a modulo, so it never needs to
        // wrap.
        data.lastShowIndex = data.lastShowIndex + 1
        repo.saveCachedList(dataList)
    }

    /** 轮播索引：按 (last+1) % size；空即不展示 */
    private fun pickItem(position: Int, popTemplate: Int): FloatViewAndBannerLocalDataItem? {
        val data = findData(position, popTemplate) ?: return null
        val items = data.data
        if (items.isNullOrEmpty()) return null

        // 过滤时间窗口与已删除的条目
        val filteredItems: MutableList<FloatViewAndBannerLocalDataItem> = ArrayList()
        for (i in items.indices) {
            val item = items[i]
            if (isInTimeRange(item.start_time, item.end_time) && !item.isDeleted) filteredItems.add(item)
        }
        if (filteredItems.isEmpty()) return null

        val size = filteredItems.size
        // The cursor indexes the filtered list, not the raw one. Example: cursor 2 with three
        // valid items picks index (2+1)%3 = 0.
        return filteredItems.get(((data.lastShowIndex + 1) % size))
    }

    private fun findData(position: Int, popTemplate: Int): FloatViewAndBannerLocalData? {
        val list = dataList ?: return null

        // Only the first config matching both template and position is used; later duplicates are
        // ignored.
        return list.filter { it.pop_template == popTemplate && it.position == position }.firstOrNull()

    }

    private fun sendClickEvent(type: String, id: String = "", cellstyle: String = "", location: String = "") {
        val map: MutableMap<String, String> = LinkedHashMap()
        map.put("type", type)
        map.put("id", id)
        map.put("cellstyle", cellstyle)
        map.put("location", location)
        // Every event, including operating_show, goes out under the name operating_click, and the
        // real kind travels in the type field.
        BEvent.firebaseEvent("operating_click", map)
    }

    private fun isInTimeRange(start: String?, end: String?): Boolean {
        val current: Date = Date()
        try {
            // A null or malformed start or end throws and lands in the catch, so such items count
            // as always in range. Both bounds are exclusive, and a new formatter is built on each
            // call using the default time zone.
            val s: Date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start)
            val e: Date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end)
            return current.after(s) && current.before(e)
        } catch (ignored: Exception) {
            return true
        }
    }

    /**
     * Positions not listed here, such as 3 and 5, get an empty label.
     */
    private fun positionLabel(pos: Int): String? {
        return when (pos) {
            1 -> "书架"
            2 -> "书城"
            4 -> "我的"
            6 -> "福利"
            7 -> "充值页"
            8 -> "充值弹框"
            else -> ""
        }
    }

    // 8 为 banner，其余模板都映射成“浮标”
    private fun bannerTypeLabel(popTemplate: Int): String? {
        return if (popTemplate == 8) "banner" else "浮标"
    }

    /**
     * 重新加载配置数据
     */
    fun reload() {
        // Clearing first makes show calls during the load return false, except the position 1
        // banner, which replays the stored result.
        dataList = null
        loaded.set(false)
        // Each call starts a new scope, so overlapping reloads can finish in any order and the
        // last one to finish sets the list.
        CoroutineScope(Dispatchers.IO).launch {
            val result = repo.loadAndMerge()
            withContext(Dispatchers.Main) {
                loaded.set(true)
                if (result.isNullOrEmpty()) {
                    // An empty result also clears the stored flag, so the position 1 banner stays
                    // hidden on the next early call.
                    SPHelperTemp.getInstance().setBoolean(LAST_TIME_SHOW_KEY, false)
                    dataList = null
                } else {
                    dataList = result
                }
                // 通知数据加载完成
                EventBus.post(EventLoadFloatAndBannerResult())
            }
        }
    }
}
