package util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers.
 */
public class StringUtil {

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^-?[0-9]+$");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL_PATTERN.matcher(text.trim()).matches();
    }

    /** Whole decimal number, optionally negative. */
    public static boolean isNumber(String text) {
        return text != null && NUMBER_PATTERN.matcher(text).matches();
    }

    /** Text safe to place in HTML: &lt; &gt; &amp; and quotes are escaped. */
    public static String escape(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /** Composed (NFC) Unicode form without surrounding blanks; null gives "". */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        return Normalizer.normalize(text, Normalizer.Form.NFC).trim();
    }

    /** part of total in percent, with two decimals, e.g. (1, 3) gives "33.33"; a total of 0 gives "0.00". */
    public static String formatPercent(long part, long total) {
        double percent = total <= 0 ? 0 : part * 100.0 / total;
        return String.format(Locale.US, "%.2f", percent);
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Writes the text as UTF-8, replacing the file; false when it cannot be written. */
    public static boolean writeString(File file, String text) {
        if (file == null || text == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
