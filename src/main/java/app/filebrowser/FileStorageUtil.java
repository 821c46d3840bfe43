/*
 * Static helpers for the file browser: checking whether a path is readable, listing readable
 * storage volumes, deriving parent and relative paths, and sorting timestamps into day, week,
 * month and older groups with display labels. getDateBoundaries computes the three cut-offs,
 * getDateCategory places a timestamp against them, and getCategoryLabel turns the resulting code
 * into text. The only state is static: a shared date format and an accessed flag set on the first
 * categorisation.
 */
package app.filebrowser;

import android.content.Context;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.format.Time;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.SDCARD;
import com.torbedor.read.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 文件存储工具类
 */
public class FileStorageUtil {
    /**
     * Category codes returned by getDateCategory and switched on by getCategoryLabel.
     */
    public static final char TYPE_DAY = 0x0001;
    public static final char TYPE_WEEK = 0x0002;
    public static final char TYPE_MONTH = 0x0003;
    public static final char TYPE_OLDER = 0x0004;

    public static boolean accessed;
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 验证路径是否可读
     */
    public static boolean isPathReadable(String path) {
        try {
            // An empty path or the bare root is rejected before the file system is touched.
            if (TextUtils.isEmpty(path) || path.equals("/")) {
                return false;
            }
            File file = new File(path);
            return file.exists() && file.canRead();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取存储路径列表
     */
    public static String[] getStoragePaths() {
        StorageManager mStorageManager = null;
        String[] paths = null;
        try {
            mStorageManager = (StorageManager) APP.getAppContext().getSystemService(Context.STORAGE_SERVICE);
            // The volume list is fetched by reflection; any failure leaves paths null and the
            // finally block falls back to a default.
            Method getVolumePaths = mStorageManager.getClass().getMethod("getVolumePaths");
            paths = (String[]) getVolumePaths.invoke(mStorageManager);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on success and on failure alike. A null or empty result falls back to
            // SDCARD's storage directory, unreadable paths are then dropped, and if none remain
            // the method returns null.
            if (paths == null || paths.length == 0) {
                paths = new String[]{SDCARD.getStorageDir()};
            }
            ArrayList<String> path = new ArrayList<>();
            for (int i = 0; i < paths.length; i++) {
                LOG.I("pathTest", "paths:" + paths[i]);
                if (new File(paths[i]).canRead()) {
                    path.add(paths[i]);
                }
            }
            if (path.size() == 0) {
                return null;
            }
            paths = new String[path.size()];
            for (int i = 0; i < path.size(); i++) {
                paths[i] = path.get(i);
            }
        }
        return paths;
    }

    /**
     * 獲取父目錄列表
     */
    public static String[] getParentDirs(String[] children) {
        if (children == null || children.length == 0) {
            return null;
        } else {
            String[] parents = null;
            try {
                parents = new String[children.length];
                // Parents come out in the same order as the children: for example,
                // /storage/emulated/0 gives /storage/emulated.
                for (int i = 0; i < children.length; i++) {
                    File child = new File(children[i]);
                    File parent = child.getParentFile();
                    String path = parent.getAbsolutePath();
                    parents[i] = path;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return parents;
        }
    }

    /**
     * 获取相对路径
     */
    public static String getRelativePath(String preRoot, String path) {
        if (TextUtils.isEmpty(preRoot) || TextUtils.isEmpty(path)) {
            return "";
        } else {
            File fileDir = new File(preRoot);
            File parent = fileDir.getParentFile();
            // The cut point is the parent of preRoot. For example, preRoot /storage/emulated/0
            // with path /storage/emulated/0/Books gives root /storage/emulated and the result
            // /0/Books/.
            String root = parent.getAbsolutePath();
            // When root is longer than path, path is returned unchanged; otherwise the prefix is
            // cut by length alone, without checking that path starts with root.
            if (root.length() > path.length()) {
                return path;
            } else {
                String relative = path.substring(root.length());
                if (!relative.endsWith("/")) {
                    StringBuilder str = new StringBuilder(relative);
                    str.append("/");
                    relative = str.toString();
                }
                return relative;
            }
        }

    }

    /**
     * 计算时间
     */
    public static long[] getDateBoundaries() {
        long[] lonjin = new long[3];
        Time time = new Time();
        time.setToNow();
        // Zeroing hour, minute and second moves the time to local midnight at the start of today.
        time.hour = 0;
        time.minute = 0;
        time.second = 0;
        long todayTime = time.toMillis(false);
        // 一周时间
        long weekTime = todayTime - 3600L * 1000 * 24 * 7;
        // 一月时间
        long monthTime = todayTime - 3600L * 1000 * 24 * 30;
        lonjin[0] = todayTime;
        lonjin[1] = weekTime;
        lonjin[2] = monthTime;
        return lonjin;
    }

    public static char getDateCategory(long[] boundaries, long date) {
        try {
            if (!accessed) {
                accessed = true;
            }
            // Checked newest first. A file from three days ago is below boundaries[0] but at or
            // above boundaries[1], so it gets TYPE_WEEK. A null or too-short array lands in the
            // catch and gives TYPE_OLDER.
            if (date >= boundaries[0]) {
                return TYPE_DAY;
            } else if (date >= boundaries[1]) {
                return TYPE_WEEK;
            } else if (date >= boundaries[2]) {
                return TYPE_MONTH;
            } else {
                return TYPE_OLDER;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return TYPE_OLDER;
        }
    }

    public static String getCategoryLabel(char category) {
        // Any code outside the four types keeps the between_day label.
        String label = APP.getString(R.string.between_day);
        switch (category) {
            case TYPE_DAY:
                label = APP.getString(R.string.between_day);
                break;
            case TYPE_WEEK:
                label = APP.getString(R.string.between_week);
                break;
            case TYPE_MONTH:
                label = APP.getString(R.string.between_month);
                break;
            case TYPE_OLDER:
                label = APP.getString(R.string.after_month);
                break;

            default:
                break;
        }
        return label;
    }

    public static String formatDate(long date) {
        try {
            // A long is formatted as epoch milliseconds in the default time zone, as yyyy-MM-dd; a
            // formatting failure gives an empty string.
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
