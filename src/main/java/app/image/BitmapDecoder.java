package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images no larger than needed: with a max width and/or height (0 means no limit) the
 * image is subsampled by a power of two while it stays at least that big, then scaled down to fit
 * keeping its aspect ratio. Returns null when the data is not an image.
 */
public class BitmapDecoder {

    public Bitmap decodeByteArray(byte[] data, Bitmap.Config config, int maxWidth, int maxHeight) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        if (maxWidth <= 0 && maxHeight <= 0) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (!prepare(options, maxWidth, maxHeight)) {
            return null;
        }
        Bitmap sampled = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return fit(sampled, maxWidth, maxHeight);
    }

    public Bitmap decodeFile(String path, Bitmap.Config config, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        if (maxWidth <= 0 && maxHeight <= 0) {
            return BitmapFactory.decodeFile(path, options);
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (!prepare(options, maxWidth, maxHeight)) {
            return null;
        }
        Bitmap sampled = BitmapFactory.decodeFile(path, options);
        return fit(sampled, maxWidth, maxHeight);
    }

    /**
     * Reads the whole stream (and closes it) before decoding, since bounds and pixels need two
     * passes.
     */
    public Bitmap decodeStream(InputStream input, Bitmap.Config config, int maxWidth, int maxHeight) throws IOException {
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return decodeByteArray(out.toByteArray(), config, maxWidth, maxHeight);
        }
    }

    private static boolean prepare(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return false;
        }
        int[] target = targetSize(width, height, maxWidth, maxHeight);
        int sample = 1;
        while (width / (sample * 2) >= target[0] && height / (sample * 2) >= target[1]) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return true;
    }

    private static Bitmap fit(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        int[] target = targetSize(bitmap.getWidth(), bitmap.getHeight(), maxWidth, maxHeight);
        if (target[0] >= bitmap.getWidth() && target[1] >= bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, target[0], target[1], true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * The largest size within the limits with the image's aspect ratio, never larger than the
     * image.
     */
    private static int[] targetSize(int width, int height, int maxWidth, int maxHeight) {
        double scale = 1.0;
        if (maxWidth > 0) {
            scale = Math.min(scale, (double) maxWidth / width);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, (double) maxHeight / height);
        }
        return new int[]{Math.max(1, (int) Math.round(width * scale)), Math.max(1, (int) Math.round(height * scale))};
    }
}
