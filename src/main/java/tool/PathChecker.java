package tool;

import android.util.Base64;

/**
 * Encodes data a web page hands over before it is stored in a file: Base64 text (ASCII bytes,
 * no line breaks), so the file holds only plain characters whatever the page sent.
 */
public class PathChecker {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
