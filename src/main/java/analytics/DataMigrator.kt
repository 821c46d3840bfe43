/*
 * Moves the app's data from the old external storage root into the app's own external directory on
 * Android 11 and later, then rewrites the file paths stored for books and history. migrateData
 * checks two preference keys to decide whether to run, tries a rename, and falls back to a copy on
 * posted tasks before it calls updatePaths. updatePaths swaps the root inside each stored path.
 * For local books that have no ID, scheduleCopy posts a FileCopyTask that copies the file into the
 * local books folder. The "has_migrated_data" flag is set only when the path rewrite finishes
 * without throwing.
 */
package analytics

import android.os.SystemClock
import com.torbedor.iReader.DB.DBAdapter
import com.torbedor.iReader.DB.SPHelper
import com.torbedor.iReader.Platform.Collection.behavior.BEvent
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.PATH
import com.torbedor.iReader.tools.FILE
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import history.HistoryManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import org.json.JSONObject

/**
 * 安卓11及以上，把旧的外部存储根目录迁移到新目录，并更新书籍和记录中的文件路径
 */
class DataMigrator {

    fun migrateData() {
        val oldVersion = SPHelper.getInstance().getString("iReader_version", "")
        // A missing or blank stored version means a fresh install with no old data, so the flag is
        // set at once and the check below returns.
        val isUpgrade = oldVersion != null && oldVersion.isNotBlank()
        if (!isUpgrade) {
            SPHelper.getInstance().setBoolean("has_migrated_data", true)
        }
        if (!isUpgrade || !Util.isAndroidVersionAtLeastR() || SPHelper.getInstance()
                .getBoolean("has_migrated_data", false)
        ) return
        try {
            val newParent = PATH.getAppExternalDir()
            val newDest = File(newParent)
            val oldRoot = PATH.getExternalRootPath()
            val srcRoot = File(oldRoot)

            if (!newDest.exists()) {
                newDest.mkdirs()
            }

            var moved = false
            // renameTo reports failure by returning false, and runCatching stops a thrown error
            // from reaching the outer catch, so either outcome leads to the copy fallback.
            runCatching {
                moved = srcRoot.renameTo(newDest)
            }
            if (!moved) {  // 直接移动失败 再尝试复制
                var time = 0L
                time = SystemClock.elapsedRealtime()
                // The copy runs as a posted task, and deleting the old root is posted only after
                // the copy completes successfully. Paths and the flag below are updated without waiting for
                // either task.
                APP.postTask {
                    val copied = runCatching {
                        copyRecursively(srcRoot, newDest)
                    }.getOrDefault(false)
                    LOG.log("复制耗时：${SystemClock.elapsedRealtime() - time}")
                    time = SystemClock.elapsedRealtime()
                    if (copied) APP.postTask {
                        runCatching {
                            FILE.deleteDirectory(srcRoot)
                        }
                        LOG.log("删除耗时：${SystemClock.elapsedRealtime() - time}")
                    }
                }
            }
            updatePaths(oldRoot, newParent)
            SPHelper.getInstance().setBoolean("has_migrated_data", true)
        } catch (e: Exception) {
            // The migrated flag stays unset here, so a later call tries the migration again.
            BEvent.firebaseEvent("migrate", "failed: ${e.message}")
            val obj = JSONObject()
            obj.put("msg", e.message)
            obj.put("localMsg", e.localizedMessage)
            BEvent.iEvent("migrate", "exception", obj)
        }
    }

    /**
     * Mirrors src into dest depth-first and stops at the first entry that fails, because all
     * short-circuits. An empty directory yields true, while a null listFiles result yields false.
     */
    private fun copyRecursively(src: File, dest: File): Boolean {
        if (src.isDirectory) {
            val destDir = File("${dest.path}/")
            if (!destDir.exists()) {
                if (!destDir.mkdirs()) return false
            }
            return src.listFiles()?.all {
                copyRecursively(it, File("${dest.path}/${it.name}"))
            } ?: false
        } else {
            return copyFile(src, dest)
        }
    }

    private fun copyFile(src: File, dest: File): Boolean {
        // Copies through channels in 4096-byte chunks: flip prepares the bytes just read for
        // writing, and clear prepares the buffer for the next read. An IOException is printed and
        // returned as false.
        var byteBuffer = ByteBuffer.allocate(4096)
        try {
            FileInputStream(src.path).use { ists ->
                FileOutputStream(dest.path).use { os ->
                    val srcChannel = ists.channel
                    val distChannel = os.channel
                    while (-1 != srcChannel.read(byteBuffer)) {
                        byteBuffer.flip()
                        distChannel.write(byteBuffer)
                        byteBuffer.clear()
                    }
                    srcChannel.close()
                    distChannel.close()
                    ists.close()
                    os.close()
                    return true
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    class FileCopyTask(val src: File, val parentPath: String, val srcPath: String) : Runnable {

        /**
         * src here is the destination File, so this creates the destination's parent directory,
         * then an empty file at parentPath, then copies srcPath into it.
         */
        override fun run() {
            src.parent?.let { parent ->
                File(parent).apply {
                    if (!exists()) {
                        mkdirs()
                    }
                }
            }
            FILE.createEmptyFile(parentPath)
            FILE.copy(srcPath, parentPath)
        }
    }

    private fun scheduleCopy(src: String?, dest: String) {
        val parentDir = File(dest)
        // A null or blank source posts nothing, but the caller still stores the new path.
        if (!src.isNullOrBlank()) {
            val task = FileCopyTask(src = parentDir, parentPath = dest, srcPath = src)
            APP.postTask(task)
        }
    }

    private fun updatePaths(old: String, new: String) {
        DBAdapter.getInstance().init()
        val list = DBAdapter.queryALLBook()
        list?.iterator()?.apply {
            while (hasNext()) {
                val book = next()
                book ?: continue
                // String.replace swaps every occurrence, so with old "/old/root" and new
                // "/new/dir", "/old/root/covers/a.jpg" becomes "/new/dir/covers/a.jpg".
                val coverPath = book.mCoverPath?.replace(old, new)
                book.mCoverPath = coverPath

                val bookPath = book.mFile
                // A book with an ID, or with no file, only gets the root swapped. A book with ID 0
                // and a file is copied under its last path segment, so "/old/root/x/a.txt" becomes
                // the local books path plus "/a.txt".
                if (book.mBookID != 0 || bookPath.isNullOrBlank()) {
                    val path = book.mFile?.replace(old, new)
                    book.mFile = path
                } else {
                    val newPath = "${PATH.getLocalBooksPath()}${File.separator}${bookPath.substringAfterLast("/")}"
                    scheduleCopy(book.mFile, newPath)
                    book.mFile = newPath
                }
                DBAdapter.getInstance().updateBook(book)
            }
        }

        val history = HistoryManager.getInstance().getRecords()
        if (!history.isNullOrEmpty()) {
            history.iterator().apply {
                while (hasNext()) {
                    val h = next()
                    h ?: continue
                    // History follows the same rule as books: an entry with bookId 0 and a path
                    // has its file copied, and every other entry only gets the root swapped.
                    if (h.bookId == 0 && !h.filePath.isNullOrBlank()) {
                        val newPath = "${PATH.getLocalBooksPath()}${File.separator}${h.filePath.substringAfterLast("/")}"
                        scheduleCopy(h.filePath, newPath)
                        h.filePath = newPath
                    } else {
                        h.filePath = h.filePath?.replace(old, new)
                    }
                }
            }
            HistoryManager.getInstance().saveRecords(history)
        }
    }
}
