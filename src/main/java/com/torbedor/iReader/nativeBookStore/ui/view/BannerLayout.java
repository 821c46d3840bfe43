/*
 * Shows a horizontally paging banner of images with a row of indicator dots, automatic advancing
 * and an optional white arc cut at the bottom. setDatas builds one framed image view per item
 * (four views for two items), then setViews wraps them in a looping adapter, rebuilds the
 * indicators, picks a start position and installs the page listener. A Handler message posted
 * every autoPlayInterval milliseconds moves the pager one page forward. Touches, window visibility
 * and detaching stop or restart it. Exposure and click events for StoreImageBean items go through
 * trackBannerEvent, which maps the pager position back to a data index.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.model.StoreImageBean;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

import analytics.SensorsTracker;

import app.dialog.StoreImageLoader;

/**
 * 头部广告，图片自动切换
 */
public class BannerLayout extends FrameLayout {
    /**
     * Carries currentPosition through instance state saving; the int is written after the
     * superclass state and must be read back in the same order.
     */
    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel parcel) {
                return new BannerLayout.SavedState(parcel);
            }

            public BannerLayout.SavedState[] newArray(int size) {
                return new BannerLayout.SavedState[size];
            }
        };
        public int savedPosition;

        public SavedState(Parcel parcel) {
            super(parcel);
            this.savedPosition = parcel.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(this.savedPosition);
        }
    }

    /**
     * Fakes an endless pager: with two or more views it reports 1000 positions and maps each one
     * to views.get(position % size), so a single view serves many positions.
     */
    public class LoopPagerAdapter extends PagerAdapter {
        @NonNull
        public List<View> views;

        public LoopPagerAdapter(@NonNull List<View> views) {
            this.views = views;
        }

        public void updateViews(@NonNull List<View> views) {
            this.views = views;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With 0 or 1 view only one position exists, so it can't be swiped; with 2 or more,
            // the 1000 positions let the pager scroll far in both directions from a middle start.
            return this.views.size() < 2 ? 1 : 1000;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A view can still be attached from another position, because the same view is reused
            // for every position with the same remainder and destroyItem leaves views in the
            // container. It is detached first because addView needs a view without a parent. With
            // an empty list a blank placeholder view is returned.
            if (this.views.size() > 0) {
                View view = (View) this.views.get(position % this.views.size());
                if (container.equals(view.getParent())) {
                    container.removeView(view);
                }

                container.addView(view);
                return view;
            } else {
                return new View(BannerLayout.this.getContext());
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }
    }

    /**
     * Tells horizontal swipes, which it keeps, from vertical drags, which it leaves to the
     * scrolling parent.
     */
    public class BannerViewPager extends ViewPager {
        public BannerViewPager(Context context) {
            super(context);
        }

        public float lastX = 0f;
        public float lastY = 0f;
        /**
         * Half the system touch slop, so the direction is settled after a shorter drag than the
         * default.
         */
        public float touchSlop = ViewConfiguration.get(APP.getAppContext()).getScaledTouchSlop() / 2f;
        public float totalDeltaX = 0f;
        public float totalDeltaY = 0f;
        public float totalDistance = 0f;

        private void resetTouch() {
            totalDeltaX = 0f;
            totalDeltaY = 0f;
            totalDistance = 0f;
        }

        /**
         * 是否需要拦截事件
         */
        public boolean shouldIntercept(MotionEvent ev) {
            // Distances are summed as absolute values over the whole gesture since ACTION_DOWN,
            // and the threshold test runs before the current move is added. Once the path is
            // longer than touchSlop, 12 px sideways and 20 px down counts as horizontal because 12
            // > 20 / 2, and the pager claims the gesture. 6 px sideways and 20 px down hands it
            // back.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    lastY = ev.getY();
                    resetTouch();
                    break;
                default:
                    if (totalDistance > touchSlop) {
                        if (totalDeltaX > totalDeltaY / 2f) {
                            // 左右滑动的距离大于上下滑动距离的一半,拦截事件不交给上层布局
                            getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        } else {
                            // 上下滑动，将事件交给上层布局
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    float deltaX = lastX - ev.getX();
                    float deltaY = lastY - ev.getY();
                    totalDeltaX += Math.abs(deltaX);
                    totalDeltaY += Math.abs(deltaY);
                    // totalDistance sums the straight-line step lengths, so it grows for movement
                    // in any direction and is what gates the decision above.
                    totalDistance += Math.hypot(deltaX, deltaY);
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
            }
            return false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                shouldIntercept(ev);
            }
            // 禁止外层左右滑动
            APP.setEnableScrollToLeft(false);
            APP.setEnableScrollToRight(false);
            // For a horizontal gesture super.onInterceptTouchEvent is still called so ViewPager
            // keeps its own drag tracking, but true is returned whatever it answers, so children
            // such as the image click handlers lose the gesture.
            if (shouldIntercept(ev)) {
                // 如果需要拦截不需要传递给Child处理,返回True,
                getParent().requestDisallowInterceptTouchEvent(true);
                super.onInterceptTouchEvent(ev);
                return true;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        }
    }

    public Drawable normalIndicator;
    public Drawable selectedIndicator;
    public int itemHorizontalMargin;
    public int arcHeight;
    public int cornerRadius;
    public boolean showArc = false;
    public Paint arcPaint;
    public Paint arcBackgroundPaint;
    public RectF arcRect;
    public final int loopCount = 1000;
    public int pageCount;
    /**
     * Serves as the Handler message code for auto play, not as a pager position.
     */
    public int startPosition = 1000;
    public boolean autoPlay = true;
    public ViewPager viewPager;
    public LinearLayout indicatorLayout;
    public BannerLayout.LoopPagerAdapter adapter;
    public int currentPosition;
    public List<? extends BannerLayout.BannerItem> datas;
    public BannerLayout.OnPageSelectedListener onPageSelectedCallback;
    /**
     * Milliseconds between automatic page changes.
     */
    public int autoPlayInterval = 4000;
    // 自动播放：每隔 autoPlayInterval 切换到下一页
    public final Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            // The next message is queued before advancing so playback continues. A message with
            // another code, a missing pager or autoPlay turned off ends the chain, because nothing
            // is queued again.
            if (msg.what == BannerLayout.this.startPosition && BannerLayout.this.viewPager != null && BannerLayout.this.autoPlay) {
                BannerLayout.this.handler.sendEmptyMessageDelayed(BannerLayout.this.startPosition, (long) BannerLayout.this.autoPlayInterval);
                BannerLayout.this.viewPager.setCurrentItem(BannerLayout.this.viewPager.getCurrentItem() + 1, true);
            }
            return false;
        }
    });
    public BannerLayout.OnBannerItemClickListener onItemClickListener;
    public String channelId;


    public BannerLayout(Context context) {
        super(context);
        this.initAttributes(context, null, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        int bannerMarginBottom = 0;
        if (attrs != null) {
            // Attributes are read by index within the BannerLayout styleable: 0 is the pager's
            // bottom margin, 1 the image corner radius, 2 the horizontal image margin, 3 the
            // selected and 4 the normal indicator drawable. Without attrs, as in the code-only
            // constructor, the 15 dp margin and 5 dp radius defaults are used directly.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout, defStyleAttr, 0);
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                // From API 29, keeps the attribute data available to view inspection tools.
                saveAttributeDataForStyleable(context, R.styleable.BannerLayout, attrs, ta, defStyleAttr, 0);
            }
            bannerMarginBottom = ta.getDimensionPixelOffset(0, 0);
            int dp_15 = getResources().getDimensionPixelOffset(R.dimen.dp_15);
            this.itemHorizontalMargin = ta.getDimensionPixelOffset(2, dp_15);

            int defaultCornerRadius = getResources().getDimensionPixelOffset(R.dimen.dp_5);
            this.cornerRadius = ta.getDimensionPixelOffset(1, defaultCornerRadius);

            this.selectedIndicator = ta.getDrawable(3);
            this.normalIndicator = ta.getDrawable(4);
            ta.recycle();
        } else {
            this.itemHorizontalMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
            this.cornerRadius = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        }
        this.arcHeight = Util.dipToPixel(getContext(), 15);
        this.viewPager = new BannerLayout.BannerViewPager(this.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the pager's bottom margin leaves a strip
        // below it for the indicators.
        LayoutParams params = new LayoutParams(-1, -2);
        params.bottomMargin = bannerMarginBottom;
        this.addView(this.viewPager, params);
        this.indicatorLayout = new LinearLayout(this.getContext());
        // 16 is Gravity.CENTER_VERTICAL; the 81 below is BOTTOM | CENTER_HORIZONTAL.
        this.indicatorLayout.setGravity(16);
        params = new LayoutParams(-2, -2);
        params.gravity = 81;
        // Centers the indicators vertically in the strip below the pager: a 30 px margin and a 10
        // px high selected indicator give a 10 px bottom margin. Otherwise they sit 10 dp above
        // the bottom, over the images.
        if (bannerMarginBottom > 0 && this.selectedIndicator != null) {
            params.bottomMargin = (bannerMarginBottom - this.selectedIndicator.getIntrinsicHeight()) / 2;
        } else {
            params.bottomMargin = Util.dipToPixel(this.getContext(), 10);
        }
        this.addView(this.indicatorLayout, params);
        // Runs after the margin calculation, so when no selected drawable was given the 10 dp
        // margin is kept, even though a default drawable is created here.
        this.initDefaultDrawables(context);
    }

    private void initDefaultDrawables(Context context) {
        int smallSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        int width = context.getResources().getDimensionPixelOffset(R.dimen.dp_15);
        float radius = context.getResources().getDimension(R.dimen.dp_2_5);
        // Defaults fill only the drawables the layout attributes left null: a translucent white 5
        // dp dot, and a white 15 by 5 dp bar with rounded ends.
        if (this.normalIndicator == null) {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setColor(0x88ffffff);
            gd.setSize(smallSize, smallSize);
            this.normalIndicator = new LayerDrawable(new Drawable[]{gd});
        }

        if (this.selectedIndicator == null) {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(0xffffffff);
            gd.setCornerRadius(radius);
            gd.setSize(width, smallSize);
            this.selectedIndicator = new LayerDrawable(new Drawable[]{gd});
        }
    }

    /**
     * The click listener captures position, so the duplicated views of the two-item case report
     * data index 0 or 1, not the pager position. The click is tracked only when a listener is set.
     */
    private FrameLayout createBannerItem(String imageUrl, int position) {
        FrameLayout itemView = new FrameLayout(this.getContext());
        ShapeableImageView imageView = new ShapeableImageView(this.getContext());
        imageView.setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCornerSizes(cornerRadius).build());
        imageView.setOnClickListener((v) -> {
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onItemClick(position);
                this.trackBannerEvent(this.datas, "banner_click", position);
            }
        });
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        StoreImageLoader.loadImageWithPlaceholder(imageView, imageUrl, R.drawable.img_store_banner_default);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-1, -1);
        // The margins inset the rounded image inside the full-width page frame, leaving a gap
        // between neighboring pages.
        layoutParams.rightMargin = layoutParams.leftMargin = itemHorizontalMargin;
        itemView.addView(imageView, layoutParams);
        return itemView;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the arc lies on top of the images.
        super.dispatchDraw(canvas);
        try {
            if (showArc) {
                int savedCount;
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    // Drawing into a separate layer makes the CLEAR circle below erase only the
                    // white strip, not the banner images already on the canvas.
                    savedCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                } else {
                    savedCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                }
                arcRect.set(0f, getMeasuredHeight() - arcHeight, getMeasuredWidth(), getMeasuredHeight());
                canvas.drawRect(arcRect, arcBackgroundPaint);

                // The circle's chord spans the full width at arcHeight above the bottom, and the
                // circle just touches the bottom edge: r = ((w/2)^2 + h^2) / (2h). For w = 1080
                // and h = 45, r = (291600 + 2025) / 90 = 3262.5, with the center at height minus
                // 3262.5. Clearing this circle leaves white only in the two bottom corners outside
                // the curve.
                float r = (getMeasuredWidth() / 2f * (getMeasuredWidth() / 2f) + arcHeight * arcHeight) / (2 * arcHeight);
                canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() - r, r, arcPaint);

                canvas.restoreToCount(savedCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto play pauses while a finger is down and restarts on release or cancel, so the page
        // doesn't change under a drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<? extends BannerLayout.BannerItem> getDatas() {
        return this.datas;
    }

    public ViewPager getPager() {
        return this.viewPager;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Needs a non-null list. An empty list builds no views, and a single item gets one page that
     * can't scroll.
     */
    public void setDatas(List<? extends BannerLayout.BannerItem> datas) {
        this.datas = datas;
        List<View> views = new ArrayList<>();
        this.pageCount = datas.size();
        if (pageCount < 1) {

        } else if (pageCount < 2) {
            views.add(this.createBannerItem(datas.get(0).getUrl(), 0));
        } else if (pageCount < 3) {
            // 两个页面的情况，补齐四个页面
            views.add(this.createBannerItem(datas.get(0).getUrl(), 0));
            views.add(this.createBannerItem(datas.get(1).getUrl(), 1));

            // The two items are added again, giving four views. With only two views, the pages on
            // both sides of the current one would map to the same view, and instantiateItem would
            // pull it from one slot into the other. pageCount stays 2, so the indicators and
            // tracking still see two items.
            views.add(this.createBannerItem(datas.get(0).getUrl(), 0));
            views.add(this.createBannerItem(datas.get(1).getUrl(), 1));
        } else {
            for (int i = 0; i < datas.size(); ++i) {
                views.add(this.createBannerItem(datas.get(i).getUrl(), i));
            }
        }
        // 只有一个页面不显示指示符
        setIndicatorShow(pageCount > 1);
        this.setViews(views);
    }

    /**
     * Rebuilds the indicators, adapter and page listener on every call, using the pageCount and
     * datas that setDatas set beforehand.
     */
    public void setViews(@NonNull List<View> views) {
        this.indicatorLayout.removeAllViews();

        // One indicator per data item, so the two-item case gets two indicators even though it has
        // four views.
        for (int i = 0; i < this.pageCount; ++i) {
            ImageView imageView = new ImageView(this.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(this.normalIndicator);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.leftMargin = Util.dipToPixel(this.getContext(), 3);
            params.rightMargin = Util.dipToPixel(this.getContext(), 3);
            this.indicatorLayout.addView(imageView, params);
        }

        this.adapter = new BannerLayout.LoopPagerAdapter(views);
        this.viewPager.setAdapter(this.adapter);
        // Starts near the middle of the 1000 positions, on a multiple of pageCount, so the first
        // item shows and both directions have room. For 3 items, 500 - 500 % 3 = 498 and 498 % 3 =
        // 0. For two items, 500 % 4 = 0 too. With fewer than two views the adapter has a single
        // position, so 0 is used.
        int startItem = this.pageCount > 0 ? 500 - 500 % this.pageCount : 0;
        if (views.size() < 2) {
            startItem = 0;
        }

        this.currentPosition = startItem;
        // Old listeners are removed, and the new one is added only after setCurrentItem, so the
        // jump to startItem fires no onPageSelected. The first exposure is tracked explicitly
        // instead.
        this.viewPager.clearOnPageChangeListeners();
        if (this.pageCount > 0) {
            trackBannerEvent(datas, "banner_expose", this.currentPosition % pageCount);
        }
        this.viewPager.setCurrentItem(startItem, false);
        if (this.pageCount > 0) {
            this.updateIndicators(this.currentPosition % this.pageCount);
        }
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                currentPosition = position;
                int index = position % pageCount;
                BannerLayout.this.updateIndicators(index);
                // The raw pager position is passed; trackBannerEvent reduces it modulo the data
                // size itself.
                BannerLayout.this.trackBannerEvent(datas, "banner_expose", position);

                if (onPageSelectedCallback != null) {
                    // datas.get(index) holds for the two-item case because index is taken modulo
                    // pageCount (2), not the view count (4).
                    onPageSelectedCallback.onPageSelected(datas.get(index), index);
                }
            }
        });
        if (this.autoPlay) {
            this.startAutoPlay();
        }

    }

    public void startAutoPlay() {
        // Clearing first keeps a single pending message, so repeated calls don't stack timers and
        // speed up the rotation.
        this.stopAutoPlay();
        if (this.autoPlay) {
            this.handler.sendEmptyMessageDelayed(this.startPosition, (long) this.autoPlayInterval);
        }

    }

    public void stopAutoPlay() {
        // A null token removes every pending message and callback of this handler.
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopAutoPlay();
    }

    /**
     * Only the position field is restored; the pager's current item is not set here.
     */
    public void onRestoreInstanceState(Parcelable state) {
        BannerLayout.SavedState ss = (BannerLayout.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.currentPosition = ss.savedPosition;
        this.requestLayout();
    }

    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        BannerLayout.SavedState ss = new BannerLayout.SavedState(superState);
        ss.savedPosition = this.currentPosition;
        return ss;
    }

    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 0 is View.VISIBLE. Auto play runs only while both the window and this view are visible,
        // so it stops when the screen is covered or the view is hidden.
        if (visibility == 0 && this.getVisibility() == 0) {
            this.startAutoPlay();
        } else {
            this.stopAutoPlay();
        }

    }

    private void updateIndicators(int currentPageIndex) {
        // Highlights only the child whose index equals currentPageIndex, so callers pass a data
        // index already reduced modulo pageCount.
        for (int i = 0; i < this.indicatorLayout.getChildCount(); ++i) {
            ((ImageView) this.indicatorLayout.getChildAt(i)).setImageDrawable(i == currentPageIndex ? this.selectedIndicator : this.normalIndicator);
        }

    }

    public void setIndicatorShow(boolean isShow) {
        if (indicatorLayout != null) {
            // INVISIBLE keeps the space of the indicator row in the layout.
            indicatorLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setOnPageSelectedCallback(OnPageSelectedListener listener) {
        this.onPageSelectedCallback = listener;
    }

    public void clearViews() {
        if (viewPager != null) {
            // Detaches the pager's page views but leaves the adapter and the indicators in place.
            viewPager.removeAllViews();
        }
    }

    public interface OnPageSelectedListener {
        void onPageSelected(BannerItem item, int position);
    }

    /**
     * The rect and paints are created once and reused; turning the arc off keeps them and only
     * skips drawing. arcPaint's color has no visible effect, since CLEAR erases whatever it
     * covers.
     */
    public void setShowArc(boolean show) {
        this.showArc = show;
        if (this.showArc) {
            if (this.arcRect == null) {
                this.arcRect = new RectF();
            }
            if (arcBackgroundPaint == null){
                this.arcBackgroundPaint = new Paint();
                this.arcBackgroundPaint.setColor(Color.WHITE);
                this.arcBackgroundPaint.setStyle(Paint.Style.FILL);
                this.arcBackgroundPaint.setAntiAlias(true);
            }
            if (arcPaint == null){
                this.arcPaint = new Paint();
                this.arcPaint.setColor(Color.BLUE);
                this.arcPaint.setStyle(Paint.Style.FILL);
                this.arcPaint.setAntiAlias(true);
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                this.arcPaint.setXfermode(xfermode);
            }

        }
    }

    public void setChannelID(String channelID) {
        this.channelId = channelID;
    }

    /**
     * Maps a pager or data position to a data index with position % size; position 498 with 3
     * items gives 0. Only StoreImageBean items are reported. The exposure event omits
     * bean.getValue(), and the click event adds it as banner_url. channelId is sent as set by
     * setChannelID, or null if that was never called.
     */
    public void trackBannerEvent(List<? extends BannerLayout.BannerItem> datas, String event, int position) {
        if (datas == null) {
            return;
        }

        int index = position % datas.size();
        if (datas.size() > index && datas.get(index) instanceof StoreImageBean) {
            StoreImageBean bean = (StoreImageBean) datas.get(index);
            if ("banner_expose".equals(event)) {
                SensorsTracker.INSTANCE.trackEvent(event, new Object[]{"banner_id", bean.getID(), "banner_channel", channelId, "position", String.valueOf(index)});
            } else {
                SensorsTracker.INSTANCE.trackEvent(event, new Object[]{"banner_id", bean.getID(), "banner_url", bean.getValue(), "banner_channel", channelId, "position", String.valueOf(index)});
            }
        }
    }


    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public interface BannerItem {
        String getUrl();
    }
}
