/*
 * Blurs a bitmap with the stack blur approximation of a Gaussian after first scaling it down. Each
 * channel is averaged over a sliding window with triangular weights: first along rows into
 * separate red, green and blue arrays, then down columns back into the pixel array. A ring of div
 * slots holds the window's pixels, so each step adds the entering pixel and drops the leaving one
 * instead of re-summing the window. The result is a new, smaller mutable bitmap.
 */
package analytics;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.math.MathKt;

/**
 * 图片高斯模糊算法
 */
public final class StackBlur {
    public static float scaleFactor = 0.125f;
    public static int sampleCount;
    @NotNull
    public static final StackBlur INSTANCE = new StackBlur();
    public static Bitmap cachedBitmap;

    // 快速模糊算法：先按比例缩小图片再模糊，半径小于 1 时返回 null
    @JvmStatic
    @Nullable
    public static final Bitmap blur(@NonNull @NotNull Bitmap srcBitmap, final float scale, final int r) {
        // 图片下采样（缩小后处理）
        int width = MathKt.roundToInt(srcBitmap.getWidth() * scale);
        // The output size is the source size times scale, rounded; for example, 1080 x 1920 at
        // 0.125 gives 135 x 240. Because r is applied afterwards, the radius counts scaled pixels.
        int height = MathKt.roundToInt(srcBitmap.getHeight() * scale);
        Bitmap sentBitmap = Bitmap.createScaledBitmap(srcBitmap, width, height, false);
        // copy with true gives a mutable bitmap, which the final setPixels requires, and keeps the
        // writes off srcBitmap.
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

        // The radius test comes after scaling and copying, so an r below 1 still allocates both
        // bitmaps before returning null.
        if (r < 1) {
            return null;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pix = new int[w * h];
            Log.e("pix", w + " " + h + " " + pix.length);
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);

            // 预计算常量
            int wm = w - 1;
            int hm = h - 1;
            int wh = w * h;

            // 卷积核大小
            int div = r + r + 1;
            // 存储水平模糊后的各颜色通道
            int[] red = new int[wh];
            int[] green = new int[wh];
            int[] blue = new int[wh];

            // 边界索引缓存
            int[] vmin = new int[Math.max(w, h)];
            // divsum becomes ((div + 1) / 2)^2 = (r + 1)^2, the total of the weights r + 1 - |i|.
            // For r = 2, the weights 1,2,3,2,1 sum to 9 and dv_size is 2304, just above the
            // largest weighted sum of 255 * 9 = 2295.
            int divsum = div + 1 >> 1;
            divsum *= divsum;
            int dv_size = divsum * 256;
            // 除法查找表
            int[] dv = new int[dv_size];

            // Turns a weighted sum into its average by lookup; with divsum 9, dv[2295] = 255 and
            // dv[8] = 0.
            for (int i = 0; i < dv_size; ++i) {
                dv[i] = i / divsum;
            }

            // 共享栈空间
            int[][] stack = new int[div][];

            int stackpointer;
            // Each of the div slots holds one pixel's r, g and b. The array is used as a ring
            // indexed modulo div and is refilled for every row and column.
            for (int j = 0; j < div; ++j) {
                stack[j] = new int[3];
            }

            int yw = 0;
            int stackstart;
            int yi = 0;
            int r1 = r + 1;

            // 第一轮模糊，水平方向
            for (int y = 0; y < h; ++y) {
                // 初始化累加器
                int rSum = 0;
                int gSum = 0;
                int bSum = 0;
                int rInSum = 0;
                int gInSum = 0;
                int bInSum = 0;
                int rOutSum = 0;
                int gOutSum = 0;
                int bOutSum = 0;

                // Builds the window for x = 0 with offsets clamped to 0..wm, so the first pixel
                // fills offsets -r..0. Pixels at i > 0 go to the in sums; the rest, centre
                // included, go to the out sums.
                for (int i = -r; i <= r; ++i) {
                    int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                    int[] sir = stack[i + r];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;

                    int rbs = r1 - Math.abs(i);
                    rSum += sir[0] * rbs;
                    gSum += sir[1] * rbs;
                    bSum += sir[2] * rbs;

                    if (i > 0) {
                        rInSum += sir[0];
                        gInSum += sir[1];
                        bInSum += sir[2];
                    } else {
                        rOutSum += sir[0];
                        gOutSum += sir[1];
                        bOutSum += sir[2];
                    }
                }

                stackpointer = r;

                // 处理每行的像素
                for (int x = 0; x < w; ++x) {
                    // 应用模糊后的颜色值
                    red[yi] = dv[rSum];
                    green[yi] = dv[gSum];
                    blue[yi] = dv[bSum];

                    // 更新累加和（减去离开窗口的，加上新进入窗口的）
                    rSum -= rOutSum;
                    gSum -= gOutSum;
                    bSum -= bOutSum;

                    // Slot (stackpointer - r) mod div holds the pixel leaving the window; adding
                    // div first keeps the index non-negative.
                    stackstart = stackpointer - r + div;
                    int[] sir = stack[stackstart % div];

                    rOutSum -= sir[0];
                    gOutSum -= sir[1];
                    bOutSum -= sir[2];

                    // 边界处理 (优化：只在首次进入时计算)
                    if (y == 0) {
                        vmin[x] = Math.min(x + r + 1, wm);
                    }

                    int p = pix[yw + vmin[x]];
                    sir[0] = (p & 0xff0000) >> 16;
                    sir[1] = (p & 0xff00) >> 8;
                    sir[2] = p & 0xff;

                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];

                    // Adding the in sums raises each right-side weight by one, giving the new
                    // pixel weight 1 and completing the triangle centred at x + 1.
                    rSum += rInSum;
                    gSum += gInSum;
                    bSum += bInSum;

                    // The new centre slot moves from the in sums to the out sums, keeping the out
                    // sums as the left half plus the centre and the in sums as the right half.
                    stackpointer = (stackpointer + 1) % div;
                    int[] next = stack[stackpointer % div];

                    rOutSum += next[0];
                    gOutSum += next[1];
                    bOutSum += next[2];

                    rInSum -= next[0];
                    gInSum -= next[1];
                    bInSum -= next[2];

                    ++yi;
                }

                yw += w;
            }

            // 第二轮模糊，垂直方向
            int pos2;
            int yp;
            for (int x = 0; x < w; ++x) {
                // 初始化累加器
                int rInSum = 0;
                int gInSum = 0;
                int bInSum = 0;
                int rOutSum = 0;
                int gOutSum = 0;
                int bOutSum = 0;
                int rSum = 0;
                int gSum = 0;
                int bSum = 0;

                // yp starts r rows above the top, and max(0, yp) clamps those reads to row 0. yp
                // stops advancing once i reaches hm, so for h = 1 every offset reads row 0.
                yp = (-r) * w;
                for (int i = -r; i <= r; ++i) {
                    yi = Math.max(0, yp) + x;

                    int[] sir = stack[i + r];

                    // 直接从分离的颜色通道数组读取，减少位运算
                    sir[0] = red[yi];
                    sir[1] = green[yi];
                    sir[2] = blue[yi];

                    int rbs = r1 - Math.abs(i);
                    rSum += red[yi] * rbs;
                    gSum += green[yi] * rbs;
                    bSum += blue[yi] * rbs;

                    if (i > 0) {
                        rInSum += sir[0];
                        gInSum += sir[1];
                        bInSum += sir[2];
                    } else {
                        rOutSum += sir[0];
                        gOutSum += sir[1];
                        bOutSum += sir[2];
                    }

                    if (i < hm) {
                        yp += w;
                    }
                }

                // yi steps down column x by w; each output keeps the alpha byte already in pix and
                // replaces only red, green and blue.
                yi = x;
                stackpointer = r;

                // 处理每列的像素
                for (int y = 0; y < h; ++y) {
                    // 应用模糊后的颜色值
                    pix[yi] = (pix[yi] & 0xff000000) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];

                    // 更新累加和（减去离开窗口的，加上新进入窗口的）
                    rSum -= rOutSum;
                    gSum -= gOutSum;
                    bSum -= bOutSum;

                    stackstart = stackpointer - r + div;
                    int[] sir = stack[stackstart % div];
                    rOutSum -= sir[0];
                    gOutSum -= sir[1];
                    bOutSum -= sir[2];

                    // 边界处理 (优化：只在首次进入时计算)
                    if (x == 0) {
                        // vmin is reused as row offsets, min(y + r + 1, hm) * w, replacing the
                        // column indices from the first pass, which are no longer read.
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }

                    pos2 = x + vmin[y];

                    // 直接从分离的颜色通道数组读取，减少位运算
                    sir[0] = red[pos2];
                    sir[1] = green[pos2];
                    sir[2] = blue[pos2];

                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];

                    rSum += rInSum;
                    gSum += gInSum;
                    bSum += bInSum;

                    stackpointer = (stackpointer + 1) % div;
                    int[] next = stack[stackpointer];

                    rOutSum += next[0];
                    gOutSum += next[1];
                    bOutSum += next[2];

                    rInSum -= next[0];
                    gInSum -= next[1];
                    bInSum -= next[2];

                    yi += w;
                }
            }

            Log.e("pix", w + " " + h + " " + pix.length);
            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return bitmap;
        }
    }
}
