package cover;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import analytics.StackBlur;

/**
 * Builds the cover shown for a book withheld in the user's region: the cached cover, blurred
 * beyond recognition.
 */
public final class AuthCallback {

    public static final float SCALE = 0.25f;
    public static final int RADIUS = 20;

    private AuthCallback() {
    }

    /** Null when the cached cover file cannot be decoded. */
    public static Bitmap createForbidCover(String coverPath) {
        if (coverPath == null) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeFile(coverPath);
        if (source == null) {
            return null;
        }
        return StackBlur.blur(source, SCALE, RADIUS);
    }
}
