/*
 * Holds the drawing state shared by book store item views: a rounded cover bitmap with a rounded
 * default cover, the hot count with its measured width, the forbid tag and the download progress.
 * Paints, font and sizes are static, created once when the class loads and shared by all
 * instances. Setters only store state and call invalidate or requestLayout; subclasses do the
 * drawing. setCover starts the inherited animation, while setCoverNoAnimation sets the inherited
 * interpolated time to 1.0 instead.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import util.StringUtil;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

/**
 * 书城item基类
 */
public abstract class BaseStoreItemView extends CustomAnimationView {
    public RoundedBitmapDrawable defaultCover;
    /**
     * Pixel sizes are computed once from the application context when the class loads.
     */
    public static final int defaultCornerRadius = Util.dipToPixel2(APP.getAppContext(), 3);
    public static final int iconSize = Util.dipToPixel2(APP.getAppContext(), 15);
    public static final int lineWidth = Util.dipToPixel2(APP.getAppContext(), 1);
    public RoundedBitmapDrawable coverDrawable;
    public int cornerRadius;
    public Drawable hotIcon;
    public boolean loaded;
    public Rect textBounds = new Rect();
    public float titleWidth;
    public float titleHeight;
    public boolean isDownload;
    public float progress;
    public boolean forbidden;
    public Drawable forbidTag;
    public RectF coverRect = new RectF();
    public long animStartTime = 0;
    public int tagWidth ;
    public Rect tagRect;
    /**
     * Shared by every instance, so changing one of these paints affects all item views.
     */
    public static TextPaint hotTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public static Paint shadowPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public boolean showHot = false;
    public String hotCount;
    public float hotCountWidth;
    public static Paint paint;

    public static Typeface digitTypeface = Typeface.createFromAsset(IreaderApplication.getInstance().getAssets(), "CherryDin.OTF");

    static {
        shadowPaint.setColor(0);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        // A soft shadow with a 5 dp blur, offset 3 dp down; the paint color is 0, so only the
        // shadow shows.
        shadowPaint.setShadowLayer(Util.dipToPixel(APP.getCurrentContext(), 5), 0, Util.dipToPixel(APP.getCurrentContext(), 3), Color.parseColor("#19000000"));

        hotTextPaint.setAntiAlias(true);
        hotTextPaint.setTextSize(Util.dipToPixel(APP.getAppContext(), 12));
        hotTextPaint.setColor(APP.getColor(R.color.font_gray_666));

        paint = new Paint();
    }

    public BaseStoreItemView(Context context) {
        super(context);
        init();
    }

    private void init(){
        // Shadow layers on shapes are drawn only in software rendering on API 27 and below, so on
        // those versions this view switches to a software layer.
        if (Util.isAndroidVersionAtMost(27)) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // This sets the color of the static paint, so each new instance overwrites it for every
        // instance.
        paint.setColor(getContext().getResources().getColor(R.color.md_text_color));
        defaultCover = RoundedBitmapDrawableFactory.create(APP.getResources(), VolleyLoader.getInstance().get(getContext(), R.drawable.store_item_book_default_cover));
        // defaultCover is created before this call so it gets the default radius; coverDrawable is
        // still null at this point.
        setRoundedRadius(defaultCornerRadius);
        hotIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_hot);
        hotIcon.setBounds(0, 0, iconSize, iconSize);
    }

    public BaseStoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setKrForbid(boolean krForbid) {
        this.forbidden = krForbid;
        // The tag drawable is loaded once, on the first forbidden flag, and is kept when the flag
        // is later cleared.
        if(krForbid && forbidTag == null) {
            forbidTag = ContextCompat.getDrawable(getContext(), R.drawable.nineteen_forbid_tag);
        }
    }

    public void setDownloadClickLis(BaseStoreItemView.DownloadClickListener downloadClickLis) {
    }

    public void setLoaded(boolean loaded, boolean isWiFi) {
        this.loaded = loaded;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void clearCover() {
        resetAnimation();
        coverDrawable = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void reset() {
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }


    public void setCover(Bitmap cover) {
        resetAnimation();

        // The new drawable takes the current cornerRadius, so a radius set earlier carries over to
        // covers set later.
        coverDrawable = RoundedBitmapDrawableFactory.create(APP.getResources(), cover);
        coverDrawable.setCornerRadius(cornerRadius);
        startAnimation();
        invalidate();
    }

    public void setCoverNoAnimation(Bitmap cover) {
        resetAnimation();
        this.mInterpolatedTime = 1.0f;

        coverDrawable = RoundedBitmapDrawableFactory.create(APP.getResources(), cover);
        coverDrawable.setCornerRadius(cornerRadius);
        invalidate();
    }

    public void setHotCount(String hotCount) {
        this.hotCount = hotCount;
        // For a null or empty count, hotCountWidth keeps its previous value.
        if (StringUtil.isNotEmpty(hotCount)) {
            hotCountWidth = BaseStoreItemView.hotTextPaint.measureText(this.hotCount, 0, this.hotCount.length());
        }
        this.invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    public void setRoundedRadius(int radius) {
        cornerRadius = radius;
        if (coverDrawable != null) {
            coverDrawable.setCornerRadius(radius);
        }

        if (defaultCover != null) {
            defaultCover.setCornerRadius(cornerRadius);
        }
    }

    public void setShowHot(boolean showHot) {
        boolean diff = this.showHot != showHot;
        this.showHot = showHot;
        // A layout is requested only when the flag actually changes, and not while a layout pass
        // is running.
        if (diff && !this.isInLayout()) {
            requestLayout();
        }
        this.invalidate();
    }

    public interface DownloadClickListener {
        void onClick();
    }

}
