/*
 * Stacks three full-size children, with the third laid out one view height below the first two,
 * and slides between them by changing this group's own vertical scroll between 0 (cover shown) and
 * the measured height (third child in view). dispatchTouchEvent sees every touch before the
 * children do. Move events drag the scroll position, and the up event chooses an end position from
 * drag distance, fling speed and the current cover state, then hands it to the OverScroller.
 * computeScroll plays that animation frame by frame, sends one analytics event the first time it
 * lands fully hidden, and tells the listener when either end is reached. Pulling down past the top
 * while the cover shows can dismiss the group, after which it ignores all touches.
 */
package com.torbedor.iReader.ZaldaVan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

import com.chaozh.iReader.ZaldaVan.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;

import java.util.HashMap;
import java.util.Map;

import app.zaldavan.StatEvents;

public class ChatDetailCoverGroup extends ViewGroup {
    public static final int scrollDuration = 300;
    /**
     * Compared with the negated y velocity after it is divided by the display density, so only an
     * upward swipe faster than this counts as a fling.
     */
    public static int flingThreshold = 2500;
    public OnCoverStoryViewChangeListener changeListener;
    /**
     * Quintic ease-out, f(x) = (x - 1)^5 + 1, which starts fast and slows to zero speed at the
     * end; for example, input 0.5 gives 1 - 0.03125 = 0.96875.
     */
    public Interpolator interpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            input -= 1.0F;
            return input * input * input * input * input + 1.0F;
        }
    };
    public String coverId;
    public String coverType;
    /**
     * Target state, flipped as soon as a hide or reset is decided and before the animation ends;
     * coverAtTop tracks the position actually reached.
     */
    public boolean coverShown = true;
    /**
     * Overwritten on every move, so it holds the previous y and makes each dy a per-event delta.
     */
    public float touchDownY;
    public VelocityTracker velocityTracker = VelocityTracker.obtain();
    public GestureDetectorCompat gestureDetector;
    public OverScroller scroller;

    // 是否处于 scroll to x 状态, 或 touch move 引起的scrolling
    public boolean scrolling = false;
    /**
     * Sum of absolute per-move deltas since the down event; it is compared with the touch slop to
     * tell taps from drags.
     */
    public int totalDragDistance = 0;
    /**
     * Collects downward movement while the scroll is pinned at 0; a large enough total on release
     * triggers dismissal.
     */
    public int overscrollDistance = 0;

    // 是否处于拖动状态
    public boolean dragging = false;
    public int maxFlingVelocity;
    /**
     * Never cleared in this class, so the analytics event fires at most once per instance.
     */
    public boolean eventReported = false;
    public boolean coverAtTop = true;
    /**
     * Looked up lazily on the first dispatched touch; while it is null, isContentAtTop returns
     * false.
     */
    public ReadRecycleView recycleView;
    public boolean dismissed;

    public ChatDetailCoverGroup(Context context) {
        super(context);
        initView(context);
    }

    public ChatDetailCoverGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatDetailCoverGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new OverScroller(context, interpolator);
        maxFlingVelocity = ViewConfiguration.get(APP.getAppContext()).getScaledMaximumFlingVelocity();
    }

    /**
     * True when the list cannot scroll further up. With no list it returns false, so downward
     * drags are then passed straight to the children.
     */
    private boolean isContentAtTop() {
        if (recycleView != null) {
            return !recycleView.canScrollVertically(-1);
        }
        return false;
    }

    public boolean isCoverShown() {
        return coverShown;
    }

    /**
     * Animates from the current scroll back to 0 over scrollDuration. Setting scrolling makes
     * onInterceptTouchEvent take touches until computeScroll sees the scroller finish.
     */
    public void animateToReset() {
        coverShown = true;
        scrolling = true;
        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), scrollDuration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Runs on each redraw. Drag-driven scrollTo calls also reach the end checks below, not only
     * scroller animations.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Exact equality matches only when a frame lands on the measured height; a startScroll
            // that ends there reports it on its final frame.
            if (scroller.getCurrY() == getMeasuredHeight() && !eventReported) {
                eventReported = true;
                String currentCover = "cover_" + coverId;
                BEvent.gaEvent("ZaldaVan", "cover_details" + StatEvents.addUnderscorePrefix(coverType), currentCover, null);
                Map<String, String> values = new HashMap<>();
                values.put("af_content_id", coverId);
                values.put("af_content_type", coverType);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (scroller.isFinished()) {
            scrolling = false;
        }
        // Comparing against coverAtTop makes each end fire the listener once per arrival. For
        // example, when a hide ends at scrollY == height with coverAtTop true,
        // onCoverStateChanged(false) is sent once.
        if (!coverAtTop && getScrollY() == 0) {
            if (changeListener != null) changeListener.onCoverStateChanged(true);
            coverAtTop = true;
        } else if (coverAtTop && getScrollY() == getMeasuredHeight()) {
            if (changeListener != null) changeListener.onCoverStateChanged(false);
            coverAtTop = false;
        }
    }

    /**
     * Same as animateToReset but with zero duration, so the jump to 0 happens on the next
     * computeScroll.
     */
    public void snapToReset() {
        coverShown = true;
        scrolling = true;
        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Moves the cover here rather than in onTouchEvent, so it sees events even when a child would
     * consume them. Most paths still fall through to super, so the children keep receiving the
     * gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (recycleView == null) {
            recycleView = (ReadRecycleView) findViewById(R.id.message_recycleview);
        }
        if (dismissed) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDragDistance = 0;
                velocityTracker.addMovement(ev);
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves down. Because newScrollY = scrollY - dy,
                // moving the finger up raises the scroll and brings the third child into view.
                float dy = ev.getY() - touchDownY;
                touchDownY = ev.getY();
                totalDragDistance += Math.abs(dy);
                velocityTracker.addMovement(ev);
                int newScrollY = (int) (getScrollY() - dy);

                // The list is scrolled away from its top and the finger moves down, so the list
                // scrolls back before the cover moves.
                if (!isContentAtTop() && dy > 0) {
                    // 当前列表已经滚动
                    return super.dispatchTouchEvent(ev);
                } else if (totalDragDistance < ViewConfiguration.get(APP.getAppContext()).getScaledTouchSlop()) {
                    return super.dispatchTouchEvent(ev);
                } else if (newScrollY <= 0) {
                    scrollTo(0, 0);
                    overscrollDistance += dy;
                } else if (newScrollY > getMeasuredHeight()) {
                    scrollTo(0, getMeasuredHeight());
                } else {
                    // Setting dragging makes onInterceptTouchEvent take the rest of the gesture
                    // away from the children.
                    dragging = true;
                    scrollBy(0, (int) (-dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                // Under the slop the gesture counts as a tap, so no snapping happens and the
                // children handle it.
                if (totalDragDistance < ViewConfiguration.get(APP.getAppContext()).getScaledTouchSlop()) {
                    scrolling = false;
                    return super.dispatchTouchEvent(ev);
                }
                // 根据滑动状态处理
                if (isContentAtTop() && getScrollY() != 0) {
                    scrolling = true;
                }
                dragging = false;
                // Units of 1000 give pixels per second, capped at the system maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity() / DeviceInfor.displayDensity(getContext());
                // An upward swipe has negative y velocity, hence the negation; a fling only counts
                // while the cover is shown.
                boolean isFling = (-velocity > flingThreshold) & coverShown;
                if (coverShown) {
                    // The threshold is eight touch slops; with a slop of 16 px, that is a pull
                    // past 128 px. The flag and callback are applied only when a listener is set.
                    if (overscrollDistance > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 8) {
                        if (changeListener != null) {
                            dismissed = true;
                            changeListener.onDismissed();
                        }
                        return super.dispatchTouchEvent(ev);
                    }
                    // Hides when dragged past a fifth of the height or flung; with height 2000,
                    // that is past 400 px.
                    if (getScrollY() > getMeasuredHeight() / 5 || isFling) {
                        // 隐藏 cover
                        coverShown = false;
                        scroller.startScroll(0, getScrollY(), 0, getMeasuredHeight() - getScrollY(), scrollDuration);
                    } else {
                        // 继续显示
                        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), scrollDuration);
                    }
                } else {
                    // Here isFling is already false because it requires coverShown, so only
                    // distance decides. With height 2000, any scroll under 1500 returns to the
                    // cover.
                    if (getScrollY() < getMeasuredHeight() * 3 / 4 || isFling) {
                        // reset
                        coverShown = true;
                        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), scrollDuration);
                    } else {
                        // 继续隐藏
                        scroller.startScroll(0, getScrollY(), 0, getMeasuredHeight() - getScrollY(), scrollDuration);
                    }
                }
                // Cleared so the next gesture starts counting from zero.
                overscrollDistance = 0;
                totalDragDistance = 0;
                ViewCompat.postInvalidateOnAnimation(this);
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                overscrollDistance = 0;
                totalDragDistance = 0;
                // Animates back to whichever end coverShown currently names.
                scroller.startScroll(0, getScrollY(), 0, (coverShown ? 0 : getMeasuredHeight()) - getScrollY(), scrollDuration);
                ViewCompat.postInvalidateOnAnimation(this);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes events while dragging or animating, so children do not act on a gesture the cover is
     * handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dismissed) {
            return false;
        }
        if (scrolling || dragging) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Needs at least three children. The first two overlap at the top and the third sits just
     * below, so a scroll of exactly the height shows the third child in full.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(0, 0, getWidth(), getHeight());
        getChildAt(1).layout(0, 0, getWidth(), getHeight());
        getChildAt(2).layout(0, getHeight(), getWidth(), getHeight() * 2);
    }

    /**
     * Each child gets the group's own specs, so all three match the group's size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getChildAt(0).measure(widthMeasureSpec, heightMeasureSpec);
        getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);
        getChildAt(2).measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returning true keeps the rest of the gesture coming to this group when no child takes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    public void setOnCoverStoryViewChangeListener(OnCoverStoryViewChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * Does nothing when dismissed or already hidden. The non-animated path jumps straight to the
     * measured height.
     */
    public void hideCover(boolean animate) {
        if (dismissed || !coverShown) {
            return;
        }
        coverShown = false;
        if (animate) {
            scroller.startScroll(0, getScrollY(), 0, getMeasuredHeight() - getScrollY(), scrollDuration);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            scrollTo(0, getMeasuredHeight());
        }
    }

    /**
     * onDismissed follows a large downward overscroll; onCoverStateChanged(true) fires on reaching
     * scroll 0 and false on reaching the measured height.
     */
    public interface OnCoverStoryViewChangeListener {
        void onDismissed();

        void onCoverStateChanged(boolean coverVisible);
    }
}
