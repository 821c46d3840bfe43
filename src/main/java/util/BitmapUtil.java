package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.read.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers. The is* checks all answer the one question the callers ask before drawing a
 * bitmap: is it missing (null) or already recycled?
 */
public class BitmapUtil {

    /** True when the bitmap is null or recycled, i.e. cannot be drawn. */
    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static boolean isRecycled(Bitmap bitmap) {
        return isInvalid(bitmap);
    }

    public static boolean isRecycle(Bitmap bitmap) {
        return isInvalid(bitmap);
    }

    public static boolean isNullOrRecycled(Bitmap bitmap) {
        return isInvalid(bitmap);
    }

    public static boolean isBitmapNull(Bitmap bitmap) {
        return isInvalid(bitmap);
    }

    /** Decodes the stream; null when it is not an image or memory runs out. */
    public static Bitmap decodeStream(InputStream in, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Saves the bitmap as a JPEG of the given quality (0-100); false when it cannot be written. */
    public static boolean save(Bitmap bitmap, String path, int quality) {
        if (isInvalid(bitmap) || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The placeholder cover drawn for a shelf book of the given kind until its own cover is
     * there. All kinds share the default cover art; it is decoded once and kept in the image
     * cache.
     */
    public static Bitmap getTypeBitmap(int kind) {
        return VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.book_cover_default);
    }

    /** The default cover of a book type, as the search results draw it. */
    public static Bitmap getDefaultCover(int type) {
        return getTypeBitmap(type);
    }
}
