package util;

/**
 * Float helpers for chart values given as text.
 */
public class FloatUtil {

    /** The number in the text; 0 when there is none. */
    public static float toFloat(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** a / b, or 0 when b is 0. */
    public static float divide(float a, float b) {
        return b == 0f ? 0f : a / b;
    }
}
