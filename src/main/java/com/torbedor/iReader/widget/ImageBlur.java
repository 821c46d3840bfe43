/*
 * Produces a small blurred bitmap from an image file. doBlurJniBitMapPath decodes the file with
 * power-of-two subsampling, resizes it to at most WORK_SIZE on the longer side, limits the radius
 * and passes the result to boxBlur. boxBlur runs blurLine along rows and then columns, three
 * times, alternating between two pixel arrays. index maps a line and a position to the row-major
 * array for either direction.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Blurred copies of images (e.g. a cover used as a page background).
 */
public class ImageBlur {
    /**
     * Longest side the image is reduced to before blurring.
     */
    private static final int WORK_SIZE = 100;

    /**
     * Decodes the image at path, scales it down and blurs it with the given radius (in pixels of
     * the scaled image, capped so the blur keeps some shape). Returns null when the file cannot
     * be decoded.
     */
    public static Bitmap doBlurJniBitMapPath(Context context, String path, int radius) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // For a 3000x2000 image the sample doubles up to 16 (3000/32 = 93 is below 100), so the
        // decode is about 187x125 before the exact resize.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= WORK_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        float scale = (float) WORK_SIZE / Math.max(decoded.getWidth(), decoded.getHeight());
        // Images already within WORK_SIZE are copied at their own size into ARGB_8888. Scaled
        // sides never drop below 1 pixel.
        Bitmap small = scale < 1f
                ? Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                Math.max(1, Math.round(decoded.getHeight() * scale)), true)
                : decoded.copy(Bitmap.Config.ARGB_8888, true);
        // The radius is limited to a quarter of the shorter side and is at least 1. For a 100x67
        // image: 67/4 = 16, so radius 25 becomes 16 and radius 0 becomes 1.
        int r = Math.max(1, Math.min(radius, Math.min(small.getWidth(), small.getHeight()) / 4));
        return boxBlur(small, r);
    }

    /**
     * Three passes of a horizontal and vertical box blur, close to a gaussian blur.
     */
    private static Bitmap boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // The horizontal pass writes into buffer and the vertical pass writes back into pixels, so
        // pixels holds the result after each of the three rounds.
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            blurLine(pixels, buffer, w, h, radius, true);
            blurLine(buffer, pixels, w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void blurLine(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            // Sums are per channel, and window counts only positions that lie inside the line.
            // Edges therefore average fewer pixels instead of padding; with radius 2, position 0
            // averages positions 0..2, a window of 3.
            long a = 0, r = 0, g = 0, b = 0;
            int window = 0;
            for (int i = -radius; i <= radius; i++) {
                if (i >= 0 && i < length) {
                    int c = src[index(line, i, w, horizontal)];
                    // Alpha uses an unsigned shift so a set top bit does not turn negative.
                    a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                    window++;
                }
            }
            for (int i = 0; i < length; i++) {
                // Each channel average is at most 255, so shifting it back into place rebuilds a
                // valid ARGB value.
                dst[index(line, i, w, horizontal)] = (int) ((a / window) << 24 | (r / window) << 16
                        | (g / window) << 8 | (b / window));
                // After writing position i, the window drops i-radius and takes in i+radius+1, so
                // it is centred on i+1 for the next step.
                int out = i - radius;
                if (out >= 0) {
                    int c = src[index(line, out, w, horizontal)];
                    a -= c >>> 24; r -= (c >> 16) & 0xFF; g -= (c >> 8) & 0xFF; b -= c & 0xFF;
                    window--;
                }
                int in = i + radius + 1;
                if (in < length) {
                    int c = src[index(line, in, w, horizontal)];
                    a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
                    window++;
                }
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        // Horizontal lines are rows; a vertical line is column 'line', stepping down one row width
        // at a time.
        return horizontal ? line * w + pos : pos * w + line;
    }
}
