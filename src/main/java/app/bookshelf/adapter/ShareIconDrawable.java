/*
 * Draws one of the share-related drawable resources as a bitmap fetched through VolleyLoader. The
 * constructor loads the share bitmap, copies its pixel size into the static iconWidth and
 * iconHeight, and sets the bounds to that size. drawIcon then fetches the bitmap for the requested
 * resource and draws it stretched into those same bounds.
 */
package app.bookshelf.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class ShareIconDrawable extends BitmapDrawable {

    public static final int shareResId = R.drawable.books_management_share;
    public static final int skinfontFocusResId = R.drawable.books_management_skinfont_focus;
    public static final int numResId = R.drawable.books_management_num;
    /**
     * These dip-based defaults are static and shared by every instance, and each call to
     * loadBitmap overwrites them with the share bitmap's real pixel size.
     */
    public static int iconWidth = Util.dipToPixel2(APP.getAppContext(), 27);
    public static int iconHeight = Util.dipToPixel2(APP.getAppContext(), 27);

    public int state;
    public int resId;
    public Bitmap bitmap;
    public TextPaint textPaint;
    public int currentResId;

    public ShareIconDrawable() {
        loadBitmap();
    }

    public void loadBitmap() {
        currentResId = shareResId;
        bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), currentResId);
        iconWidth = bitmap.getWidth();
        iconHeight = bitmap.getHeight();
        setBounds(0, 0, iconWidth, iconHeight);
    }

    public void drawIcon(Canvas canvas, int res) {
        currentResId = res;
        // Drawing happens only once a bitmap is already held, so loadBitmap must have run and
        // returned a bitmap before drawIcon has any effect.
        if (bitmap != null) {
            bitmap = VolleyLoader.getInstance().get(APP.getAppContext(), currentResId);
            canvas.drawBitmap(bitmap, null, getBounds(), null);
        }
    }

}
