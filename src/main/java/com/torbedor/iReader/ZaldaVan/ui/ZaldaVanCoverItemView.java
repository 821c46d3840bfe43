/*
 * Shows a centre-cropped cover image that fades in over a default placeholder, with an optional
 * update badge on top. setBitmapUrl uses a cached bitmap at once or requests one through
 * VolleyLoader. The url stored as a view tag lets a late response be dropped if the view was
 * rebound meanwhile. onDraw treats the inherited mInterpolatedTime as a cross-fade weight: cover
 * alpha rises with it and placeholder alpha falls. It also saves the computed draw bounds as view
 * tags so other code can read the cover's offset and size.
 */
package com.torbedor.iReader.ZaldaVan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.chaozh.iReader.ZaldaVan.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.nativeBookStore.ui.view.CustomAnimationView;
import com.torbedor.iReader.plugin.ZaldaVanConstant;

import app.comment.ChapterLabel;

public class ZaldaVanCoverItemView extends CustomAnimationView {
    public BitmapDrawable coverDrawable;
    public BitmapDrawable defaultDrawable;
    public Drawable shadeDrawable;
    public Rect drawBounds = new Rect();
    public ChapterLabel updateBadge;
    public boolean isUpdate;

    public ZaldaVanCoverItemView(Context context) {
        super(context);
        initDrawables();
    }

    public ZaldaVanCoverItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    private void initDrawables() {
        defaultDrawable = new BitmapDrawable(VolleyLoader.getInstance().get(getContext(), R.mipmap.chat_story_default_cover));
        shadeDrawable = getContext().getResources().getDrawable(R.drawable.chat_story_shade_small_cover);
        updateBadge = ChapterLabel.create(APP.getResources().getString(R.string.chat_has_update_chapter), 1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mCoverAnimation != null) {
            mCoverAnimation.onCallDraw(this);
        }
        // With a cover and no running animation, full opacity is forced, so a cover set without a
        // fade still shows.
        if (coverDrawable != null && (mCoverAnimation == null || mCoverAnimation.hasEnded())) {
            mInterpolatedTime = 1;
        }
        if (mInterpolatedTime > 0 && coverDrawable != null && !coverDrawable.getBitmap().isRecycled()) {
            coverDrawable.setAlpha((int) (255 * mInterpolatedTime));
            shadeDrawable.setAlpha((int) (255 * mInterpolatedTime));
            Bitmap bitmap = coverDrawable.getBitmap();
            // The larger ratio makes the image cover both dimensions. For a 200x300 view and a
            // 400x400 bitmap, the ratios are 0.5 and 0.75, so 0.75 gives 300x300. The width
            // exceeds 200, so the trim is 50 and the bounds are (-50, 0, 250, 300).
            float drawRatio = Math.max(Float.valueOf(getWidth()).floatValue() / Float.valueOf(bitmap.getWidth()).floatValue(),
                    Float.valueOf(getHeight()).floatValue() / Float.valueOf(bitmap.getHeight()).floatValue());
            int heightToDraw = (int) (bitmap.getHeight() * drawRatio);
            int widthToDraw = (int) (bitmap.getWidth() * drawRatio);

            if (widthToDraw > getWidth()) {
                // scale from vertical center
                int trimWidth = (widthToDraw - getWidth()) / 2;
                drawBounds.set(-trimWidth, 0,
                        widthToDraw - trimWidth, heightToDraw);
            } else {
                // scale from horizontal center
                int trimHeight = (heightToDraw - getHeight()) / 2;
                drawBounds.set(0, -trimHeight,
                        widthToDraw, heightToDraw - trimHeight);
            }
            coverDrawable.setBounds(drawBounds);
            // The shade covers the lower three quarters of the view.
            shadeDrawable.setBounds(0, getHeight() / 4, getWidth(), getHeight());
            setTag(R.id.book_detail_tag_offset_left, drawBounds.left);
            setTag(R.id.book_detail_tag_offset_top, drawBounds.top);
            setTag(R.id.book_detail_tag_width, drawBounds.width());
            setTag(R.id.book_detail_tag_height, drawBounds.height());

            coverDrawable.draw(canvas);
            shadeDrawable.draw(canvas);
        }
        // The placeholder is drawn over the cover with inverse alpha, fully opaque at time 0 and
        // gone at 1.
        if (mInterpolatedTime < 1) {
            defaultDrawable.setAlpha((int) (255 * (1 - mInterpolatedTime)));
            defaultDrawable.draw(canvas);
        }
        if (isUpdate) {
            updateBadge.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateBadge.layout(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The placeholder gets its bounds only here, so it has none until the first size change.
        defaultDrawable.setBounds(0, 0, w, h);
    }

    public void setBitmapDrawable(Bitmap b) {
        resetAnimation();
        coverDrawable = new BitmapDrawable(b);
        startAnimation();
    }

    /**
     * The tag is set before any request so onResponse can compare it. An empty url clears the
     * cover and leaves only the placeholder.
     */
    public void setBitmapUrl(String url) {
        setTag(R.id.store_volley_image_tag, url);
        if (TextUtils.isEmpty(url)) {
            resetAnimation();
            coverDrawable = null;
        } else {
            // The cache key is derived from the url, and the lookup uses the same fixed size as
            // the network request below.
            String key = FileDownloadConfig.getDownloadFullIconPathHashCode(url);
            Bitmap cache = VolleyLoader.getInstance().getCachedBitmap(key, ZaldaVanConstant.IMAGE_WIDTH, ZaldaVanConstant.IMAGE_HEIGHT);
            if (cache == null || cache.isRecycled()) {
                coverDrawable = null;
                resetAnimation();
                VolleyLoader.getInstance().get(url, key, new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean immediate) {
                        // Skips recycled bitmaps and responses whose url no longer matches this
                        // view's tag.
                        if (response.getBitmap() != null && !response.getBitmap().isRecycled()
                                && (getTag(R.id.store_volley_image_tag) != null
                                && getTag(R.id.store_volley_image_tag).equals(response.getRequestUrl()))) {
                            setBitmapDrawable(response.getBitmap());
                        }
                    }

                }, ZaldaVanConstant.IMAGE_WIDTH, ZaldaVanConstant.IMAGE_HEIGHT);

            } else {
                // A cache hit shows the cover at once, with no fade.
                setCoverNoAnimation(cache);
            }
        }
    }

    public void setCover(Bitmap b) {
        resetAnimation();
        coverDrawable = new BitmapDrawable(b);
        startAnimation();
    }

    public void setCoverNoAnimation(Bitmap b) {
        resetAnimation();
        mInterpolatedTime = 1;
        coverDrawable = new BitmapDrawable(b);
        invalidate();
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
