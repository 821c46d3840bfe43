package cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

/**
 * A book cover in a list: the default cover (with the book name written on it) until the real
 * cover bitmap arrives, which then fades in. coverPath is the cache key of the cover being
 * loaded, so a late answer for another row can be told apart.
 */
public class CoverDrawable extends Drawable {

    private static final long FADE_MS = 250;

    private final Context mContext;
    private final String mName;
    private Bitmap mDefaultCover;
    private Bitmap mCover;
    /** 1 marks a cover that is an image of the book's own (no name written on it). */
    private final int mCoverType;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private long mFadeStart;
    private View mView;

    public String coverPath;

    public CoverDrawable(Context context, String name, Bitmap defaultCover, Bitmap cover, int coverType) {
        mContext = context;
        mName = name;
        mDefaultCover = defaultCover;
        mCover = cover;
        mCoverType = coverType;
    }

    /** The view showing this cover, redrawn when the cover changes. */
    public void bindView(View view) {
        mView = view;
    }

    public void setDefaultCover(Bitmap defaultCover) {
        mDefaultCover = defaultCover;
    }

    /** Shows the default cover in the view until a cover is set. */
    public void showDefaultCover(View view) {
        mCover = null;
        bindView(view);
        view.invalidate();
    }

    public void setCover(Bitmap cover) {
        mCover = cover;
        mFadeStart = 0;
    }

    /** Sets the cover fading in, and redraws the view. */
    public void setCover(Bitmap cover, View view) {
        mCover = cover;
        mFadeStart = SystemClock.uptimeMillis();
        bindView(view);
        view.invalidate();
    }

    private static boolean usable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        mPaint.setAlpha(255);
        if (usable(mDefaultCover)) {
            canvas.drawBitmap(mDefaultCover, null, bounds, mPaint);
        } else {
            mPaint.setColor(Color.LTGRAY);
            canvas.drawRect(bounds, mPaint);
        }
        if (usable(mCover)) {
            int alpha = 255;
            if (mFadeStart > 0) {
                long passed = SystemClock.uptimeMillis() - mFadeStart;
                alpha = (int) Math.min(255, passed * 255 / FADE_MS);
                if (passed < FADE_MS) {
                    invalidateSelf();
                    if (mView != null) {
                        mView.postInvalidateOnAnimation();
                    }
                }
            }
            mPaint.setAlpha(alpha);
            canvas.drawBitmap(mCover, null, bounds, mPaint);
        } else if (!TextUtils.isEmpty(mName) && mCoverType != 1) {
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextSize(bounds.height() / 10f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mName, bounds.centerX(), bounds.top + bounds.height() / 3f, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
