package com.torbedor.iReader.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.read.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The app's static helpers: units, dates, click filtering, request signing input, and the one
 * place every request URL passes through (processUrl).
 */
public class Util {

    /** Java system property naming the server every absolute http(s) request goes to. */
    public static final String SERVER_PROPERTY = "novelful.server";

    /** Shared by list rows that format bookmark times on the main thread. */
    public static final Date mDate = new Date();
    public static final SimpleDateFormat mDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    private static final String FULL_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long DEFAULT_CLICK_INTERVAL = 500L;
    private static final Pattern PHONE_PATTERN = Pattern.compile("^\\+?[0-9]{5,15}$");

    private static long sLastClickTime;

    // ---------------------------------------------------------------- urls

    /**
     * Every request URL passes here. Surrounding blanks are dropped. When the system property
     * novelful.server is set (e.g. "http://127.0.0.1:8123"), the scheme, host and port of an
     * absolute http(s) URL are replaced by it; path, query and fragment are kept. Other URLs, and
     * all URLs when the property is unset, are left as they are.
     */
    public static String processUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0) {
            return url;
        }
        String lower = url.toLowerCase(Locale.US);
        int schemeEnd;
        if (lower.startsWith("http://")) {
            schemeEnd = 7;
        } else if (lower.startsWith("https://")) {
            schemeEnd = 8;
        } else {
            return url;
        }
        int authorityEnd = url.length();
        for (int i = schemeEnd; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                authorityEnd = i;
                break;
            }
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(authorityEnd);
    }

    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * The parameters as "k1=v1&k2=v2", keys in ascending order, values as given (null as ""):
     * the text the request signature is computed over.
     */
    public static String getSortedParamStr(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }

    /** Download address of one chapter of a store book; more query parameters can follow. */
    public static String getBookChapDownloadURL(int bookId, int chapterId) {
        return URL.URL_DOWNLOAD_REDIRECT + bookId + "&cid=" + chapterId;
    }

    public static Uri getFileUrl(Context context, File file) {
        return Uri.fromFile(file);
    }

    /** A new random session id: 32 hex digits. */
    public static String createSeesionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** MD5 of the text, used as a stable key for a file path. */
    public static String getMD(String text) {
        return MD5.getMD5(text);
    }

    // ---------------------------------------------------------------- units and screen

    public static int dipToPixel(Context context, int dip) {
        return dipToPixel(context.getResources(), dip);
    }

    public static int dipToPixel(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPixel(Resources resources, int dip) {
        return (int) (dip * resources.getDisplayMetrics().density + 0.5f);
    }

    /** Same conversion through TypedValue, as the framework does for layout dimensions. */
    public static int dipToPixel2(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    /** The exact (unrounded) pixel value. */
    public static float dipToPixel3(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    /** Inches (physical length on the screen) to pixels. */
    public static int inToPixel(Context context, float inches) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_IN, inches,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The height a full-width dialog can take: the screen less the status bar. */
    public static int getDialogShowHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels - getStatusBarHeight(activity);
    }

    public static Drawable tintDrawable(Context context, int drawableRes, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorRes));
        return wrapped;
    }

    public static void setContentDesc(View view, String desc) {
        if (view != null) {
            view.setContentDescription(desc);
        }
    }

    // ---------------------------------------------------------------- activities

    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        if (activity != null) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /** The default opening animation: the new page slides in from the right. */
    public static void overridePendingTransition(Activity activity) {
        overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
    }

    /** The default closing animation: the page slides out to the right. */
    public static void overridePendingTransitionFinish(Activity activity) {
        overridePendingTransition(activity, R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Whether the activity is at the top of its task. When the system gives no task list, a
     * live (not finishing, not destroyed) activity counts as on top.
     */
    @SuppressWarnings("deprecation")
    public static boolean isTopActivity(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.equals(activity.getComponentName());
            }
        } catch (SecurityException ignored) {
        }
        return true;
    }

    /**
     * True when called again within interval ms of the last accepted click (0 takes 500 ms): the
     * caller then ignores the click. An accepted click starts a new interval.
     */
    public static synchronized boolean doubleClickFilter(long interval) {
        long now = System.currentTimeMillis();
        long limit = interval > 0 ? interval : DEFAULT_CLICK_INTERVAL;
        if (now - sLastClickTime >= 0 && now - sLastClickTime < limit) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /** Lets the next click through at once. */
    public static synchronized void resetLastClickTime() {
        sLastClickTime = 0;
    }

    // ---------------------------------------------------------------- system

    public static boolean isAndroidVersionAtMost(int sdk) {
        return Build.VERSION.SDK_INT <= sdk;
    }

    public static boolean isAndroidVersionAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isApkDebugable(Context context) {
        try {
            return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** The development build: a debuggable package. */
    public static boolean isDevFlavour() {
        return isApkDebugable(APP.getAppContext());
    }

    public static boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @SuppressWarnings("deprecation")
    public static PackageInfo getPackageInfoByPackageName(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** External storage is mounted. */
    public static boolean getSDCardState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Turns the reading ("paper") mode of MIUI's display settings on or off. Other systems
     * have no such setting and ignore it.
     */
    public static void changeProtectEyesMIUI(boolean on) {
        try {
            Settings.System.putInt(APP.getAppContext().getContentResolver(),
                    "screen_paper_mode_enabled", on ? 1 : 0);
        } catch (Exception ignored) {
        }
    }

    public static int getResArrayIndex(Context context, int arrayRes, String value) {
        String[] values = context.getResources().getStringArray(arrayRes);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public static String getResArrayValue(Context context, int arrayRes, int index) {
        String[] values = context.getResources().getStringArray(arrayRes);
        return index >= 0 && index < values.length ? values[index] : null;
    }

    // ---------------------------------------------------------------- streams and files

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Saves the image stream to path. With toSDCard the media scanner is told, so the picture
     * shows in the gallery.
     */
    public static boolean saveImage(InputStream in, String path, boolean toSDCard) {
        if (in == null || path == null) {
            return false;
        }
        if (!FILE.writeFile(in, path)) {
            return false;
        }
        if (toSDCard) {
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
            APP.getAppContext().sendBroadcast(scan);
        }
        return true;
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readJson(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** "" for 0 bytes, else e.g. "512B", "1.5K", "2.25M", "1.02G". */
    public static String getFileSizeFormatStr(long size) {
        if (size <= 0) {
            return "";
        }
        return fileSize2Str(size);
    }

    /** e.g. "512B", "1.5K", "2.25M", "1.02G". */
    public static String fileSize2Str(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            return trimZeros(String.format(Locale.US, "%.2f", size / 1024.0)) + "K";
        }
        if (size < 1024L * 1024 * 1024) {
            return trimZeros(String.format(Locale.US, "%.2f", size / (1024.0 * 1024))) + "M";
        }
        return trimZeros(String.format(Locale.US, "%.2f", size / (1024.0 * 1024 * 1024))) + "G";
    }

    private static String trimZeros(String number) {
        if (number.indexOf('.') < 0) {
            return number;
        }
        number = number.replaceAll("0+$", "");
        return number.endsWith(".") ? number.substring(0, number.length() - 1) : number;
    }

    // ---------------------------------------------------------------- numbers and text

    /** The number in the text, or 0 when there is none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The number in the text, or 0 when there is none. */
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Digits only (an optional leading '+'), 5 to 15 of them. */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_PATTERN.matcher(text.trim()).matches();
    }

    // ---------------------------------------------------------------- dates

    /** Today as the number yyyyMMdd, e.g. 20240315. */
    public static int getCurrDate() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Whether a yyyyMMdd number (as getCurrDate gives) is today. */
    public static boolean isToday(int date) {
        return date == getCurrDate();
    }

    /** Whether two times (ms) fall on the same calendar day. */
    public static boolean compareToday(long time, long now) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(now);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static String getyyyy_MM_dd(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    public static String getHH_mm(long time) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time));
    }

    /** "yyyy-MM-dd HH:mm:ss" to ms; 0 when the text does not parse. */
    public static long dateStr2Long(String date) {
        Date parsed = parseFullDate(date);
        return parsed == null ? 0 : parsed.getTime();
    }

    /** "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm"; other text is returned as it is. */
    public static String date2Str(String date) {
        Date parsed = parseFullDate(date);
        return parsed == null ? date : new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(parsed);
    }

    /** "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd"; other text is returned as it is. */
    public static String dateFull2Short(String date) {
        Date parsed = parseFullDate(date);
        return parsed == null ? date : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parsed);
    }

    /** "yyyy-MM-dd HH:mm:ss" to "MM-dd"; other text is returned as it is. */
    public static String getFormatMonthDay(String date) {
        Date parsed = parseFullDate(date);
        return parsed == null ? date : new SimpleDateFormat("MM-dd", Locale.US).format(parsed);
    }

    /**
     * The time left until the "yyyy-MM-dd HH:mm:ss" end time: "HH:mm:ss", with "Nd " in front
     * when a day or more is left; "00:00:00" once it has passed.
     */
    public static String date2StrPro(String endDate) {
        long left = (dateStr2Long(endDate) - System.currentTimeMillis()) / 1000;
        if (left < 0) {
            left = 0;
        }
        long days = left / 86400;
        long hours = left % 86400 / 3600;
        long minutes = left % 3600 / 60;
        long seconds = left % 60;
        String clock = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        return days > 0 ? days + "d " + clock : clock;
    }

    private static Date parseFullDate(String date) {
        if (date == null || date.length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(FULL_DATE_PATTERN, Locale.US).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
