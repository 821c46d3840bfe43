/*
 * Tracks one reading session in the TXT reader and sends analytics events about it. onBookLoaded
 * stores the book source and fills the shared companion fields, then reports read begin and
 * chapter progress. resumeTracking starts the clock and posts a repeating upload task and a
 * one-time deep-read task on APP.getCurrHandler(). pauseTracking, stopTracking and release remove
 * both tasks. uploadReadTime measures each interval from lastReportTime. Touch and key events are
 * also mapped to JNIEnum ordinals.
 */
package app.readtime

import analytics.SensorsTracker
import app.track.EventTracker
import com.torbedor.iReader.JNI.parser.ChapterItem
import com.torbedor.iReader.JNI.runtime.Book_Property
import com.torbedor.iReader.JNI.runtime.LayoutCore
import com.torbedor.iReader.JNI.ui.JNIEnum
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.read.Book.BookItem
import com.torbedor.iReader.read.Config.ConfigMgr
import com.torbedor.iReader.read.Config.Config_Read
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT
import com.torbedor.iReader.task.TaskMgr
import com.torbedor.iReader.tools.LOG
import com.torbedor.read.kt.statistic.model.DeepReadEventModel
import com.torbedor.read.kt.statistic.model.ReadTimeEventModel
import book.BookSource
import report.ReadReporter
import android.view.KeyEvent
import android.view.MotionEvent
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class ReadTimeTracker(private val activity: Activity_BookBrowser_TXT) {
    companion object {
        /**
         * Companion fields are shared by every tracker instance. onBookLoaded writes them,
         * resetSession clears them, and the event reports read them.
         */
        var currentBookId: String? = ""

        var currentBookTags: String? = ""

        var currentBookAuthor: String? = ""

        /**
         * This class only reads and resets wordCount.
         */
        var wordCount: AtomicLong = AtomicLong(0)
    }

    private var reporter: ReadReporter? = null

    var layoutCore: LayoutCore? = null
    /**
     * putConfigValue sets this when any setting differs from its saved preference.
     * reportReadConfig clears it before its checks and reads it afterwards.
     */
    var configChanged: Boolean = false
    var bookItem: BookItem? = null
    var bookData: BookSource? = null
    private lateinit var bookProperty: Book_Property
    var startTime = 0L
    private var paused: Boolean = false
    private var deepReadSent = false
    /**
     * Start of the current upload interval. It feeds begin_time and stay_time, and only regular
     * (non-deep) uploads move it forward.
     */
    private var lastReportTime: Long = 0L
    /**
     * ReadEndTask holds this same instance, so it sees whatever countMissingChapters last wrote.
     */
    private val missingChapterCount = AtomicInteger(0)

    /**
     * The task reposts itself before uploading, so it repeats every 15 minutes until its callbacks
     * are removed or paused is set.
     */
    private var uploadTask = Runnable {
        if (paused) return@Runnable
        TaskMgr.getInstance().updateReadTask(activity.bookController?.getBookItem())
        scheduleUpload()
        uploadReadTime()
        LOG.debug("auto upload read time just triggered!")
    }
    /**
     * Sends a single DeepReadEventModel and does not repost itself.
     */
    var deepReadTask: Runnable = Runnable {
        uploadReadTime(true)
    }

    init {
        reportReadConfig()
    }

    // 统计未缺失的章节数，同时记入 missingChapterCount
    @Synchronized
    private fun countMissingChapters(): Int {
        // Resets the counter first so that repeated calls do not add up. The counter and the local
        // count stay equal.
        missingChapterCount.set(0)
        val chapterItems = bookData?.getChapterList(false)
        if (chapterItems != null) {
            // Iterates over a copy, so the loop works on a snapshot of the chapter list.
            val copyList = arrayListOf<ChapterItem>()
            copyList.addAll(chapterItems)
            var missingCount = 0
            for (chapterItem in copyList) {
                try {
                    // A chapter is counted when isMissingChap is not true, and that includes a
                    // null layoutCore. For example, 10 chapters with 3 flagged returns 7. A
                    // chapter that throws NullPointerException is skipped and not counted.
                    if (layoutCore?.isMissingChap(chapterItem.id) != true) {
                        missingCount += 1
                        missingChapterCount.incrementAndGet()
                    }
                } catch (e: NullPointerException) {
                }
            }
            return missingCount
        } else {
            return 0
        }
    }

    private fun getCurrentChapterName(): String {
        if (layoutCore == null) {
            return ""
        }
        val chapterItems = bookData?.getChapterList(false)
        // chapIndexCur is a zero-based index. With 5 chapters, index 3 gives the fourth chapter's
        // name, while index 5 or a negative index gives "".
        val curChapId = layoutCore?.chapIndexCur ?: 0
        return if (curChapId >= 0 && chapterItems?.size ?: 0 > curChapId) {
            chapterItems?.get(curChapId)?.mName ?: ""
        } else {
            ""
        }
    }

    /**
     * Puts only the settings whose values differ from the saved preferences into the JSON.
     * profileSetOnce is called only when at least one of them changed.
     */
    private fun reportReadConfig() {
        configChanged = false
        val readConfig = ConfigMgr.getInstance().readConfig
        val renderConfig = readConfig.buildRenderConfig()
        val userProperties = JSONObject()
        val spaceValue = readConfig.mRead_Style?.mLineSpace?.toString() ?: ""
        putConfigValue(userProperties, "space_value", spaceValue)
        val fontName = buildFontFamilyName(readConfig)
        putConfigValue(userProperties, "font_name", fontName)
        putConfigValue(userProperties, "font_size", readConfig.mFontSize.toString())
        // "-1" is reported in place of a level when auto brightness is on.
        val brightnessValue = if (readConfig.mEnableAutoBrightness) {
            "-1"
        } else {
            readConfig.mBrightness.toString()
        }
        putConfigValue(userProperties, "brightness_number", brightnessValue)
        // A background image wins over the colour. Otherwise the colour is sent as hex, so -1
        // becomes "ffffffff".
        val backgroundValue = if (renderConfig.getBgImage().isNotEmpty()) {
            renderConfig.getBgImage()
        } else {
            Integer.toHexString(renderConfig.getBgColor())
        }
        putConfigValue(userProperties, "background", backgroundValue)
        // Mode ids 1 to 3 each map to a label, and any other id reports the fallback label.
        val bookFlipValue = ConfigMgr.getInstance().readConfig.mBookEffectMode.let { id ->
            when (id) {
                1 -> "仿真"
                2 -> "覆盖"
                3 -> "滑动"
                else -> "无"
            }
        }
        putConfigValue(userProperties, "turn_page_type", bookFlipValue)
        if (configChanged) {
            SensorsTracker.profileSetOnce(userProperties)
        }
    }

    private fun scheduleUpload() {
        if (paused)
            return
        // 15 * 60 * 1000 = 900000 ms.
        APP.getCurrHandler().postDelayed(uploadTask, 15 * 60 * 1000L)
    }

    private fun reportChapterProgress() {
        layoutCore?.let { core ->
            if (activity.pageIndex != 0) {
                if (!core.isHtmlFeePageCur) {
                    if (reporter == null) {
                        reporter = ReadReporter()
                    }
                    reporter?.report(
                        bookData?.bookItem?.mBookID ?: 0,
                        bookData?.bookItem?.mName,
                        core.chapIndexCur + 1,
                        activity.freeChapterCount + 1
                    )
                }
            }
        }
    }

    fun resetSession() {
        currentBookId = ""
        currentBookTags = ""
        currentBookAuthor = ""
        wordCount.set(0)
        // Re-running the config report after the reset sends only the settings that changed.
        reportReadConfig()
    }

    fun reportProgress() {
        reportChapterProgress()
    }

    fun pauseTracking() {
        // Marks the tracker paused before removing the callbacks, so a task that is already
        // running returns early.
        paused = true
        APP.getCurrHandler().removeCallbacks(uploadTask)
        APP.getCurrHandler().removeCallbacks(deepReadTask)
        val seconds = (System.currentTimeMillis() - startTime) / 1000
        // Elapsed time is truncated to seconds: 1500 ms sends 1, while 900 ms sends nothing.
        if (seconds >= 1) {
            SensorsTracker.trackEvent(
                "read_time",
                "book_id", currentBookId,
                "book_name", bookItem?.mName,
                "watch_time", seconds
            )
        }
        // A final upload covers the time since lastReportTime.
        uploadReadTime()
    }

    fun resumeTracking() {
        // Both timestamps restart, so the time spent paused is never counted.
        startTime = System.currentTimeMillis()
        lastReportTime = System.currentTimeMillis()
        paused = false
        scheduleUpload()
        if (!deepReadSent) {
            // The deep-read task is due 300000 ms (5 minutes) later. Pausing removes it, so it
            // fires only after 5 minutes of resumed reading without a break.
            APP.getCurrHandler().postDelayed(deepReadTask, 300000L)
        }
    }

    /** The reader is no longer on screen: the periodic uploads stop until resumeTracking. */
    fun stopTracking() {
        // Unlike pauseTracking, this sends no events.
        paused = true
        APP.getCurrHandler().removeCallbacks(uploadTask)
        APP.getCurrHandler().removeCallbacks(deepReadTask)
    }

    /** The reader closes: tracking stops and the book and engine are let go. */
    fun release() {
        stopTracking()
        // With these set to null, uploadReadTime and reportChapterProgress do nothing afterwards.
        layoutCore = null
        bookData = null
        bookItem = null
    }

    fun onHomeKey() {
        // A "home" chapter end is reported only when APP.isFirstOpen() is true.
        if (APP.isFirstOpen()) {
            reportChapterEnd("home")
        }
    }

    fun onBookLoaded(bookSource: BookSource?) {
        bookData = bookSource
        // With a null book item the companion fields keep their earlier values, while
        // this.bookItem becomes null.
        val bookItem = bookData?.getBookItem()
        bookItem?.let {
            currentBookId = it.mBookID.toString()
            currentBookTags = it.mTags ?: ""
            currentBookAuthor = it.mAuthor ?: ""
        }
        this.bookItem = bookItem
        // The chapter count is deferred through APP.postTaskDelayedReversed with 50.
        APP.postTaskDelayedReversed(50) {
            countMissingChapters()
        }
        reportReadBegin()
        reportChapterProgress()
    }

    /**
     * The value is compared with the saved preference for the key. On a successful put it sets
     * configChanged, saves the preference and returns true. If put throws, nothing is saved and it
     * returns false.
     */
    private fun putConfigValue(userProperties: JSONObject, key: String, value: String): Boolean {
        if (SensorsTracker.getPref(key, "") != value) {
            runCatching {
                userProperties.put(key, value)
            }.getOrNull()?.let {
                configChanged = true
                SensorsTracker.savePref(key, value)
                return true
            }
        }
        return false
    }

    /*
    * 拼接英文、中文及其他字体名称，以逗号分隔
    */
    private fun buildFontFamilyName(read: Config_Read): String {
        // English "Arial", family "Song" and an empty other family give "Arial,Song". A comma is
        // added only after non-empty text.
        val stringBuilder = StringBuilder(read.mFontEnFamily)
        if (read.mFontFamily?.length ?: 0 > 0) {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(",")
            }
            stringBuilder.append(read.mFontFamily)
        }
        if (read.mFontOtherFamily?.length ?: 0 > 0) {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(",")
            }
            stringBuilder.append(read.mFontOtherFamily)
        }
        return stringBuilder.toString()
    }

    fun reportReadBegin(error: String = "") {
        // The values are read when the delayed task runs, 2000 ms later, not when this is called.
        // is_success_enter is true only when error is empty.
        APP.postTaskDelayedReversed(2000) {
            SensorsTracker.trackEvent(
                "book_read_begin",
                "source", SensorsTracker.sourceToDetailOrReader,
                "book_id", currentBookId,
                "book_name", bookItem?.mName,
                "book_status", if (bookItem?.mBookOverStatus == 1) "完结" else "连载",
                "chapter_cnt", bookData?.getChapterCount() ?: 0,
                "word_cnt", wordCount.get(),
                "is_success_enter", error.isEmpty(),
                "error_code", error
            )
        }
    }

    fun reportChapterExpose(book: BookItem, chapterId: Int, isNormalExpose: Boolean = true) {
        APP.postTask {
            // countMissingChapters runs inside the posted task, so it refreshes the shared
            // counter. With freeChapterCount 20 and chapterId 20, paidchapter_id is 21 and the
            // chapter counts as paid. It counts as last when chapterId + 1 equals the chapter
            // count.
            SensorsTracker.trackEvent(
                "chapter_expose",
                "source", SensorsTracker.sourceToDetailOrReader,
                "book_id", book.mBookID.toString(),
                "book_name", book.mName,
                "book_status", if (book.mBookOverStatus == 1) "完结" else "连载",
                "chapter_cnt", bookData?.getChapterCount() ?: 0,
                "word_cnt", wordCount.get(),
                "paidchapter_id", activity.freeChapterCount + 1,
                "chapter_id", chapterId,
                "is_normal_expose", isNormalExpose,
                "error_code", if (isNormalExpose) "0" else "-1",
                "read_chapter", countMissingChapters(),
                "is_paid_chapter", chapterId >= activity.freeChapterCount,
                "is_last_chapter", chapterId + 1 == bookData?.getChapterCount()
            )
        }
    }

    fun reportChapterEnd(way: String) {
        // The chapter id and name are captured now, before the task is posted. With no chapter
        // count the total falls back to 0, so any chapter is marked last.
        val currentChapterId = layoutCore?.chapIndexCur ?: 0
        APP.postTask(
            ReadEndTask(
                SensorsTracker.sourceToDetailOrReader,
                bookItem?.mBookID?.toString(),
                bookItem?.mName, missingChapterCount,
                currentChapterId,
                getCurrentChapterName(),
                (currentChapterId >= activity.freeChapterCount),
                (currentChapterId + 1) >= (bookData?.getChapterCount() ?: 0),
                way
            )
        )
    }

    fun mapTouchAction(ev: MotionEvent): Int {
        // The whole action value is compared, so actions other than down, up and move return the
        // Unknow ordinal.
        var type = JNIEnum.TouchAction.TouchAction_Unknow
        when {
            ev.action == MotionEvent.ACTION_DOWN -> {
                type = JNIEnum.TouchAction.TouchAction_Down
            }
            ev.action == MotionEvent.ACTION_UP -> {
                type = JNIEnum.TouchAction.TouchAction_Up
            }
            ev.action == MotionEvent.ACTION_MOVE -> {
                type = JNIEnum.TouchAction.TouchAction_Move
            }
        }
        return type.ordinal
    }

    fun mapKeyAction(ev: KeyEvent): Int {
        // Actions other than down and up return the Unknow ordinal.
        var type = JNIEnum.KeyAction.KeyAction_Unknow
        when {
            ev.action == KeyEvent.ACTION_DOWN -> {
                type = JNIEnum.KeyAction.KeyAction_Down
            }
            ev.action == KeyEvent.ACTION_UP -> {
                type = JNIEnum.KeyAction.KeyAction_Up
            }
        }
        return type.ordinal
    }

    fun mapKeyCode(ev: KeyEvent): Int {
        // Keys other than these five return the Unknow ordinal.
        var code = JNIEnum.KeyCode.KeyCode_Unknow
        when {
            ev.keyCode == KeyEvent.KEYCODE_BACK -> {
                code = JNIEnum.KeyCode.Keycode_Back
            }
            ev.keyCode == KeyEvent.KEYCODE_MENU -> {
                code = JNIEnum.KeyCode.KeyCode_Menu
            }
            ev.keyCode == KeyEvent.KEYCODE_VOLUME_UP -> {
                code = JNIEnum.KeyCode.KeyCode_Volume_Up
            }
            ev.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN -> {
                code = JNIEnum.KeyCode.KeyCode_Volume_Down
            }
            ev.keyCode == KeyEvent.KEYCODE_SEARCH -> {
                code = JNIEnum.KeyCode.KeyCode_Search
            }
        }
        return code.ordinal
    }

    private fun uploadReadTime(isDeepRead: Boolean = false) {
        // Uploads only when the book item and layoutCore are both set, the book is opened and the
        // activity is not destroyed.
        bookItem?.let { book ->
            layoutCore?.let { layoutCore ->
                if (layoutCore.isBookOpened && !activity.isDestroyed) {
                    val readTimeEvent = if (isDeepRead)
                        DeepReadEventModel()
                    else
                        ReadTimeEventModel()
                    readTimeEvent.book_id = book.mBookID.toString()
                    readTimeEvent.page_key = readTimeEvent.book_id ?: "none"
                    readTimeEvent.book_name = book.mName?.toString()
                    // cid is one-based: chapIndexCur 4 is sent as "5".
                    readTimeEvent.cid = (layoutCore.chapIndexCur + 1).toString()
                    readTimeEvent.begin_time = lastReportTime.toString()
                    // With lastReportTime 1000 and a current time of 61000, stay_time is "60000".
                    readTimeEvent.stay_time = (System.currentTimeMillis() - lastReportTime).toString()
                    EventTracker.trackEvent(readTimeEvent)
                    // A deep read does not move lastReportTime, so the next regular upload still
                    // covers the same interval.
                    if (isDeepRead) {
                        deepReadSent = true
                    } else {
                        lastReportTime = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    fun onChapterChanged(chapterIndex: Int) {
        // Progress is read from layoutCore.chapIndexCur when the report is made.
        reportChapterProgress()
    }

    /**
     * Holds values fixed at construction, except readChapter, which is the tracker's live counter.
     */
    class ReadEndTask(private val source: String?,
                      private val bookId: String?,
                      private val bookName: String?,
                      private val readChapter: AtomicInteger,
                      private val chapterId: Int,
                      private val chapterName: String?,
                      private val isPaidChapter: Boolean,
                      private val isLastChapter: Boolean,
                      private val endWay: String?) : Runnable {

        override fun run() {
            SensorsTracker.trackEvent(
                "book_read_end",
                "source", source,
                "book_id", bookId,
                "book_name", bookName,
                "read_chapter", readChapter,
                "chapter_id", chapterId,
                "chapter_name", chapterName,
                "is_paid_chapter", isPaidChapter,
                "is_last_chapter", isLastChapter,
                "end_way", endWay
            )
        }
    }
}
