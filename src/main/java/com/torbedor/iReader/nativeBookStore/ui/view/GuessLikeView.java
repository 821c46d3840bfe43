/*
 * Shows a row of three book covers and can slide the next three down from above over them, and a
 * tap on a cover opens that book's detail. setData stores the book list and loadCovers requests
 * each cover. The load callbacks fill the bitmaps slot by slot and ask for a redraw, and an empty
 * slot is drawn with defaultCover. startSlide runs SlideAnimation, whose only effect is to write
 * progress; dispatchDraw passes progress to drawCovers, and when the slide ends offset grows by
 * three. onMeasure must run first, because dispatchDraw draws nothing while itemWidth or
 * itemHeight is zero.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import util.BitmapUtil;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.model.BookDetailBean;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import analytics.EventParams;

import app.dialog.CoverDrawer;

public class GuessLikeView extends FrameLayout {
    /**
     * 蒙层
     */
    public Bitmap shadowLeft, shadowRight, shadowTop, shadowBottom;
    /**
     * 书籍封面
     */
    public Bitmap[]           bitmaps;
    /**
     * Number of covers per row. drawCovers, onMeasure and the tap thirds in onTouchEvent all
     * depend on it, and startSlide adds a literal 3 to offset, which matches this value.
     */
    public final int          visibleCount = 3;
    /**
     * Each cover has itemMargin on both sides, so one column is itemWidth + 2 * itemMargin wide.
     * Because itemMargin is twice sideShadow, the shadows drawn in dispatchDraw fit exactly
     * against the cover edges.
     */
    public final int          itemMargin   = Util.dipToPixel(getContext(), 8); // 间距
    public final int          sideShadow   = Util.dipToPixel(getContext(), 4); // 左右阴影宽度
    public final int          topPadding   = Util.dipToPixel(getContext(), 2.5f);           // 顶部间距
    public final int          bottomPadding = Util.dipToPixel(getContext(), 6);
    public ArrayList<BookDetailBean> data;
    /**
     * Virtual index of the first visible cover. It only ever grows, by 3 per finished slide. It is
     * reduced modulo the list size wherever it is used, so it never has to wrap.
     */
    public int                offset;
    /**
     * Cache key expected for each slot. A late image response is kept only if its key still
     * matches its slot here.
     */
    public String[] iconPaths;
    public int         itemWidth,itemHeight;
    public Bitmap       defaultCover;
    /**
     * loadCovers sets this at its start and clears it only at the end of a non-empty load. While
     * it is set, setData defers its work by 10 ms.
     */
    public AtomicBoolean      loading = new AtomicBoolean(false);
    public Paint              paint;
    /**
     * Slide position from 0 to 1. A value of 0 means no slide is running, and startSlide and
     * openBook act only then.
     */
    public float              progress;
    public SlideAnimation     animation;
    public int                touchSlop;
    /**
     * A value of -1 means no ACTION_DOWN has been seen, and ACTION_UP then ignores the gesture.
     */
    public float              downX = -1;
    public float              moveDistance = 0;
    public DecelerateInterpolator interpolator;
    public String parentBookId;

    /**
     * Changes no transformation of its own. It copies the interpolated time into progress and
     * redraws, and the drawing code reads that value.
     */
    public class SlideAnimation extends Animation {

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            progress = interpolatedTime;
            invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Sets the 700 ms duration here, because initialize runs when the animation is started
            // by the view.
            setDuration(700);
        }
    }

    public GuessLikeView(Context context) {
        super(context);
        init();
    }

    public GuessLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuessLikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        animation = new SlideAnimation();

        shadowLeft = VolleyLoader.getInstance().get(getContext(), R.drawable.book_shadow_left);
        shadowRight = VolleyLoader.getInstance().get(getContext(), R.drawable.book_shadow_right);
        shadowTop = VolleyLoader.getInstance().get(getContext(), R.drawable.book_shadow_top);
        shadowBottom = VolleyLoader.getInstance().get(getContext(), R.drawable.book_shadow_bottom);
        defaultCover = VolleyLoader.getInstance().get(getContext(), R.drawable.store_item_book_default_cover);
        paint = new Paint();
        paint.setAntiAlias(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        interpolator = new DecelerateInterpolator();
    }

    /**
     * Creates new arrays sized to data and starts one asynchronous image request per book. Each
     * slot stays null until its callback arrives, and dispatchDraw shows defaultCover in its place
     * meanwhile. A null or empty list clears both arrays, so nothing is drawn.
     */
    private void loadCovers() {
        loading.set(true);
        if (data != null && data.size() != 0) {
            bitmaps = new Bitmap[data.size()];
            iconPaths = new String[data.size()];
            for(int i = 0; i < data.size(); i++){
                final int index = i;
                String url = data.get(index).mCover;
                // The key comes from the cover URL, so two books with the same URL share one key.
                final String key = FileDownloadConfig.getDownloadFullIconPathHashCode(url);
                iconPaths[index] = key;
                // Errors are ignored. A failed slot stays null and keeps showing the default
                // cover.
                VolleyLoader.getInstance().get(url, key, new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        // reset, recycleBitmaps or a newer loadCovers can null or shrink the
                        // arrays before this callback arrives. An index that falls outside them is
                        // dropped.
                        if(bitmaps == null || iconPaths == null || index >= bitmaps.length || index >= iconPaths.length){
                            return;
                        }
                        if(BitmapUtil.isRecycled((response.bitmap))){
                            return;
                        }
                        // Keeps the bitmap only if the response is for this key and the slot still
                        // expects it. This stops a reply from an older list from filling a slot
                        // that now belongs to a different book.
                        if(response.cacheKey.equals(key) && key.equals(iconPaths[index]) ){
                            bitmaps[index] = response.bitmap;
                            // postInvalidate can be called from a thread other than the UI thread.
                            postInvalidate();
                        }
                    }

                });
            }
            loading.set(false);
        } else {
            bitmaps = null;
            iconPaths = null;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (bitmaps == null || itemWidth == 0 || itemHeight == 0) {
            return;
        }
        canvas.save();
        // 截取有效部分
        canvas.clipRect(0, topPadding, getWidth(), getHeight() - bottomPadding);
        {
            canvas.save();
            // 从上方滑入的下一组封面
            canvas.translate(0, -itemHeight);
            drawCovers(canvas, offset + visibleCount, offset + visibleCount + visibleCount, progress, itemHeight, false);
            canvas.restore();
        }
        {
            // 当前可见的封面
            drawCovers(canvas, offset, offset + visibleCount, progress, itemHeight, true);
        }
        canvas.restore();

        // 阴影
        canvas.translate(sideShadow, 0);
        // Draws frames for at most visibleCount columns and never for more columns than there are
        // bitmaps, which matches drawCovers when the list is short. The frames do not move during
        // a slide.
        for (int i = 0; i < visibleCount && i < bitmaps.length; i++) {
            int offset = i * (itemWidth + itemMargin * 2);

            // 左右阴影宽度sideShadow, 高度是View高度
            // 左侧阴影
            canvas.drawBitmap(shadowLeft, null, new Rect(offset, 0, offset + sideShadow, getHeight()), null);
            // 右侧阴影
            canvas.drawBitmap(shadowRight, null, new Rect(offset + sideShadow + itemWidth, 0, offset + sideShadow * 2
                    + itemWidth, getHeight()), null);

            // 上下阴影的宽度是itemWidth
            // 上方阴影
            canvas.drawBitmap(shadowTop, null, new Rect(offset + sideShadow, 0, offset + sideShadow
                    + itemWidth, topPadding), null);
            // 下方阴影
            canvas.drawBitmap(shadowBottom, null,
                    new Rect(offset + sideShadow, topPadding + itemHeight, offset + sideShadow
                            + itemWidth, getHeight()), null);
        }

    }

    public ArrayList<BookDetailBean> getData() {
        return data;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs. The width is the display width minus 16 dp. For example, with
        // 48 px subtracted from 1080 px and an itemMargin of 24 px, viewWidth is 1032 and
        // itemWidth is 1032/3 - 48 = 296.
        int viewWidth = DeviceInfor.DisplayWidth() - Util.dipToPixel(getContext(), 16); // 给出了padding的宽度
        itemWidth = (viewWidth / visibleCount) - itemMargin*2;
        // Gives a 3:4 cover shape using integer division, so 296 * 4 / 3 = 394.
        itemHeight = itemWidth * 4 / 3;
        setMeasuredDimension(viewWidth, itemHeight + topPadding + bottomPadding); // 高度多加bottomPadding给出给书籍加的阴影
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            // Falling through to return true consumes the down event, which the view needs in
            // order to get the later move and up events.
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                moveDistance = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // moveDistance keeps the largest distance from downX seen so far. Once it reaches
                // touchSlop the gesture is handed on.
                moveDistance = Math.max(moveDistance, Math.abs(x - downX));
                // 已经被slide了
                if (moveDistance >= touchSlop)
                    return false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // An up event is ignored if no down was seen, if the finger moved at least
                // touchSlop, or if there are no books.
                if (downX == -1 || moveDistance >= touchSlop || data == null || data.isEmpty()) {
                    return false;
                }
                // The view is split into thirds, and each third opens the cover at offset,
                // offset+1 or offset+2, taken modulo the list size. For example, with offset 6 and
                // 5 books, a tap in the middle opens book 2. The left edges passed on are
                // column*(itemWidth+2*itemMargin)+itemMargin, the same x at which drawCovers
                // places each cover.
                if (downX < getWidth() / 3) {
                    openBook(offset % data.size(), itemMargin, topPadding);
                } else if (downX < getWidth() * 2 / 3) {
                    openBook((offset + 1) % data.size(), itemWidth + itemMargin * 3, topPadding);
                } else if (downX < getWidth()) {
                    openBook((offset + 2) % data.size(), 2 * (itemWidth + itemMargin * 2) + itemMargin, topPadding);
                }
                break;
            }
            // Any other action, including cancel, is not consumed.
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Once the window is hidden, the slide is stopped and progress returns to 0, so the covers
        // are drawn without any shift.
        if (visibility != VISIBLE) {
            progress = 0;
            clearAnimation();
            invalidate();
        }
    }

    /**
     * If a load is marked as running, the new list is applied 10 ms later on the app handler, and
     * that delayed run does not check the flag again. offset and progress are left unchanged.
     */
    public void setData(final ArrayList<BookDetailBean> books) {
        if (loading.get()) {
            IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    data = books;
                    loadCovers();
                }
            }, 10);
        } else {
            data = books;
            loadCovers();
        }
    }

    public void setParentBookId(String parentBookId) {
        this.parentBookId = parentBookId;
    }

    /**
     * A call while a slide is running is ignored. Each call installs a new listener in place of
     * the old one.
     */
    public void startSlide() {
        if (progress != 0)
            return;

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted to the view's queue, so it runs after the end callback returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The covers that slid in were drawn at virtual positions offset+3 to
                        // offset+5. Advancing offset by 3, with progress at 0, draws the same
                        // covers in the same columns with no shift, so they do not jump.
                        offset += 3;
                        progress = 0;
                        invalidate();
                    }
                });
            }
        });
        clearAnimation();
        startAnimation(animation);
    }

    /**
     * Drops the data and covers without recycling them, and leaves offset as it is. Any callback
     * still pending then finds the arrays null and returns.
     */
    public void reset() {
        data = null;
        bitmaps = null;
        iconPaths = null;
        clearAnimation();
        progress = 0;
    }

    /**
     * from and to are virtual positions. j modulo bitmaps.length picks the cover, and j modulo
     * visibleCount picks the column. For example, with offset 3 and 5 covers, j 3 to 5 gives
     * covers 3, 4, 0 in columns 0, 1, 2.
     */
    private void drawCovers(Canvas canvas, int from, int to, float progress, int height, boolean drawBorder) {
        // With fewer than three covers, the range is replaced so each cover is drawn once from 0.
        // Both calls in dispatchDraw then draw the same covers.
        if (bitmaps.length < visibleCount) {
            from = 0;
            to = bitmaps.length;
        }
        for (int j = from; j < to; j++) {
            canvas.save();
            int index = j % bitmaps.length;
            int pos = j % visibleCount;
            int offset = pos * (itemWidth + itemMargin*2);

            float translateProgress = 0;
            // Each column moves during its own 0.8-long part of progress: column 0 from 0 to 0.8,
            // column 1 from 0.1 to 0.9, column 2 from 0.2 to 1. That part is scaled to 0..1 and
            // eased. For example, at progress 0.5 column 1 gets (0.5-0.1)/0.8 = 0.5, which eases
            // to 1-(1-0.5)^2 = 0.75 of the height.
            switch (pos) {
                case 0: {
                    if (progress > 0f && progress <= 0.8f) {
                        translateProgress = interpolator.getInterpolation(progress / 0.8f);
                        canvas.translate(0, height * translateProgress);
                    } else if (progress > 0.8f) {
                        canvas.translate(0, height);
                        translateProgress = 0f;
                    }
                    break;
                }
                case 1: {
                    if (progress >= 0.1f && progress <= 0.9f) {
                        translateProgress = interpolator.getInterpolation((progress - 0.1f) / 0.8f);
                        canvas.translate(0, height * translateProgress);
                    } else if (progress > 0.9f) {
                        canvas.translate(0, height);
                        translateProgress = 0f;
                    }
                    break;
                }
                case 2: {
                    // This column's part ends at 1, the largest value progress takes, so no later
                    // branch is needed.
                    if (progress >= 0.2f && progress <= 1f) {
                        translateProgress = interpolator.getInterpolation((progress - 0.2f) / 0.8f);
                        canvas.translate(0, height * translateProgress);
                    }
                    break;
                }
            }
            Rect rect = new Rect(offset + itemMargin, topPadding, offset + itemWidth + itemMargin, height
                    + topPadding);
            // 防止Bitmap回收了触发异常
            if (bitmaps[index] != null && !bitmaps[index].isRecycled()) {
                canvas.drawBitmap(bitmaps[index], null, rect, null);
            } else {
                canvas.drawBitmap(defaultCover, null, rect, null);
            }

            // The overlay is drawn only on the current group and only while a cover is moving. For
            // example, translateProgress 0.75 gives an alpha of 112.
            if (translateProgress > 0 && translateProgress < 1 && drawBorder) {
                // 滑动过程中在封面上叠加白色和黑色的半透明矩形, alpha随进度从0增长到150
                int alpha = (int) (translateProgress * 150);
                paint.setARGB(alpha, 255, 255, 255);
                canvas.drawRect(offset + itemMargin, topPadding, offset + itemWidth + itemMargin, height
                        + topPadding, paint);
                // The black rectangle is drawn on top of the white one, over the same area and
                // with the same alpha.
                paint.setARGB(alpha, 0, 0, 0);
                canvas.drawRect(offset + itemMargin, topPadding, offset + itemWidth + itemMargin, height
                        + topPadding, paint);
            }

            // The corner mark uses the book at the same index as the cover, so data and bitmaps
            // have to keep the same length.
            CoverDrawer.drawCorner(canvas, rect, data.get(index).corner);

            canvas.restore();
        }
    }

    /**
     * Does nothing during a slide. It stores the tapped cover's left, top and width as tags on
     * this view, passes the view to openBookDetail, and then logs one event with the 1-based
     * position, one with the book id and one with the parent book id.
     */
    private void openBook(int position, int offsetLeft, int offsetTop) {
        if (progress != 0)
            return;
        if(position >= data.size())
            return;
        BookDetailBean book = data.get(position);
        this.setTag(R.id.book_detail_tag_offset_left, offsetLeft);
        this.setTag(R.id.book_detail_tag_offset_top, offsetTop);
        this.setTag(R.id.book_detail_tag_width, itemWidth);

        BookStoreFragmentManager.getInstance().openBookDetail(book.mId, book.mCover, book.mName, book.mAuthor, book.mIsKrForbid,
                this);

        BEvent.gaEvent("NativeStoreActivity", "bookdetail_maylike", "bookdetail_maylike_" + (position + 1),
                null);
        BEvent.gaEvent("NativeStoreActivity", "bookdetail_maylike",
                "bookdetail_maylike_" + book.mId, null);
        BEvent.umEvent("book_detail_operation",
                EventParams.build("operation", "click_like_book", "click_book_id", book.mId, "book_id", parentBookId));
    }

    /**
     * Recycles every cover that is not yet recycled and drops the array. After this, dispatchDraw
     * draws nothing and pending callbacks return early, until loadCovers runs again.
     */
    public void recycleBitmaps() {
        if (bitmaps != null && bitmaps.length > 0) {
            for (Bitmap bitmap : bitmaps) {
                if(BitmapUtil.isRecycled(bitmap) == false){
                    bitmap.recycle();
                }
            }
        }
        bitmaps = null;
    }
}
