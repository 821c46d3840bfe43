/*
 * Hosts a header above its content, hidden by negative top padding, that the user drags down to
 * reveal and releases to trigger a refresh. onInterceptTouchEvent claims a vertical drag only when
 * the refreshable child is at its edge. onTouchEvent then moves the header through moveHeader and
 * on release either refreshes or scrolls back. Every animated move runs through smoothScrollTo and
 * HeaderScroller on the shared handler. The state field goes from idle to release-to-refresh, then
 * to refreshing or settling. A completed pull calls onRefresh and an animation landing at zero
 * calls onReset, so a listener must be set first.
 */
package com.torbedor.iReader.PullToRefresh;

import app.common.BookNode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.read.R;
import com.torbedor.read.kt.floatviewandbanner.view.ImageWithDelete;

public class BookShelfPullLayout extends LinearLayout {

	/**
	 * Interface that allows you to listen for Refresh events.
	 */
	public interface RefreshListener {

		/**
		 * Called when the Pull-to-Refresh View has been pulled and released, so
		 * wants to refresh.
		 */
		public void onRefresh();
		
		/**
		 * Called when the header has scrolled back up.
		 */
		public void onReset();
	}
	/**
	 * These set which edges can be pulled; with MODE_BOTH the direction of each drag picks
	 * currentMode.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_HEADER = 1;
	public static final int MODE_FOOTER = 2;
	public static final int MODE_BOTH = 3;
	/**
	 * Finger travel is divided by this before it becomes scroll, so a 100 px pull moves the header
	 * 50 px.
	 */
	public static final float DRAG_RATIO = 2.0F;
	public static final int STATE_RELEASE_TO_REFRESH = 1;
	public static final int STATE_REFRESHING = 2;
	/**
	 * isInRefreshState treats both STATE_REFRESHING and STATE_SETTLING as refreshing; a user
	 * release ends in the former, setRefreshing in the latter.
	 */
	public static final int STATE_SETTLING = 3;
	public boolean dragging = false;
	// 0: idle, header pulled less than half of its height
	public int state = 0;
	public int mode = MODE_HEADER;
	public int headerHeight;
	public boolean disableScrollingWhileRefreshing = true;
	public boolean pullToRefreshEnabled = true;
	public int currentMode;
	/**
	 * Created with the constructing thread's looper, so HeaderScroller frames run on that thread
	 * every FRAME_DELAY ms.
	 */
	public final Handler handler = new Handler();
	public RefreshListener onRefreshListener;
	public float lastMotionY;
	/**
	 * This is the Y at ACTION_DOWN; moveHeader measures the whole pull from it to the latest
	 * lastMotionY.
	 */
	public float initialMotionY;
	public float initialMotionX;
	/**
	 * Reference Y used only while refreshing, to decide whether an upward drag should cancel the
	 * refresh.
	 */
	public int lastMotionY_;
	public View refreshableView;
	/**
	 * Field initializers run after the LinearLayout constructor, so getContext is usable here. The
	 * value is the display width minus two dp_20 margins, and it feeds headerHeight.
	 */
	public int contentWidth = (int) (DeviceInfor.DisplayWidth()
			- getContext().getResources().getDimension(R.dimen.dp_20) * 2.0F);
	public int touchSlop;
	public ImageWithDelete headerView;
	public Paint paint;
	public int dragAccumulator;
	public boolean gestureEnabled = true;

	/**
	 * gestureEnabled stays as set. justGestureEnabled is turned back on by onInterceptTouchEvent
	 * at the next non-move event, so turning it off lasts only for the current gesture.
	 */
	public boolean justGestureEnabled = true;

	public BookShelfPullLayout(Context context) {
		super(context);
		init(context, null);
	}

	public BookShelfPullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public static RefreshListener getRefreshListener(BookShelfPullLayout layout) {
		return layout.onRefreshListener;
	}

	/**
	 * 布局重置
	 */
	public void switchRefreshState(boolean endRefresh) {
		// findViewById returns null when the inflated layout lacks the header id, and the rest of
		// this method needs the header.
		if(headerView == null){
			return;
		}
		// true keeps the header hidden behind top padding in header mode, re-enables pulling and
		// enters STATE_SETTLING scrolled to show the header. false disables pulling and scrolls
		// back to 0.
		if (endRefresh) {
			if(mode == MODE_HEADER){
				if(getPaddingTop() != -headerHeight){
					setPadding(0, -headerHeight, 0, 0);
				}
			}
			setPullToRefreshEnabled(true);
			startRefreshing();
		} else {
			setPullToRefreshEnabled(false);
			resetState();
			// Once the header is hidden, the negative top padding is dropped so content starts at
			// the top edge.
			if (headerView.getVisibility() != View.VISIBLE){
				setPadding(0, 0, 0, 0);
			}
		}
	}

	@Deprecated
	public void setActiveBean(BookNode bean){

	}

	public final View getAdapterView() {
		return this;
	}

	/**
	 * This is positive while the header is pulled down: a scroll of -50 gives 50.
	 */
	public int getCurrentOffset() {
		return -getScrollY();
	}

	public void resetState() {
		state = 0;
		dragging = false;
		// Landing at 0 through HeaderScroller fires onReset; if the scroll is already 0, nothing
		// is posted and no onReset fires.
		smoothScrollTo(0);
	}

	public final void startRefreshing() {
		setRefreshing(true);
	}

	public void setEnableGesture(boolean enableGesture) {
		gestureEnabled = enableGesture;
	}

	public void setJustEnableGesture(boolean enable) {
		justGestureEnabled = enable;
	}	

	/**
	 * Zero height with weight 1 makes the child take all vertical space left below the header.
	 */
	public void addChild(Context context, View child) {
        this.addView(child, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1));
    }

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		// This uses the unscaled platform slop, while shouldInterceptDrag uses the density-scaled
		// one.
		touchSlop = ViewConfiguration.getTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.bookshelf_pull_active_layout,this,true);
		headerView =   findViewById(R.id.active_content);
		// This must follow the inflate, since it reads headerView's layout params.
		updateHeaderLayout();
		// With MODE_BOTH, currentMode stays 0 until a drag picks a direction.
		if (mode != MODE_BOTH) {
			currentMode = mode;
		}
		paint = new Paint();
		paint.setARGB(255,238,238,238);
	}

	private void updateHeaderLayout() {
		// Hide the header behind the padding according to the pull mode
		if(canPullRefresh()) {
	        MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
	        // headerHeight is computed only here, once from init, and stays 0 if no pull is
	        // possible then. Its value is whatever headerView.quarter returns for contentWidth,
	        // plus the header's top and bottom margins.
	        headerHeight = headerView.quarter(contentWidth) +
					lp.topMargin + lp.bottomMargin;
	        // Negative padding pushes the header outside the visible area: at the top for header
	        // mode, at the bottom for footer mode.
	        switch (mode) {
	            case MODE_BOTH:
	                setPadding(0, -headerHeight, 0, -headerHeight);
	                break;
	            case MODE_FOOTER:
	                setPadding(0, 0, 0, -headerHeight);
	                break;
	            case MODE_HEADER:
	            default:
	                setPadding(0, -headerHeight, 0, 0);
	                break;
	        }
	        // A scroll of -headerHeight brings a hidden top header fully into view; +headerHeight
	        // does the same for a bottom one.
	        if (isInRefreshState()) {
	            smoothScrollTo(currentMode == MODE_HEADER ? -headerHeight : headerHeight);
	        } else {
	            smoothScrollTo(0);
	        }
		}
    }

	public final boolean isDisableScrollingWhileRefreshing() {
		return disableScrollingWhileRefreshing;
	}

	public final boolean isInRefreshState() {
		return state == STATE_REFRESHING || state == STATE_SETTLING;
	}

	public final boolean isPullToRefreshEnabled() {
		return pullToRefreshEnabled;
	}

	private boolean shouldInterceptDrag(int y) {
		int cachePixels = ViewConfiguration.get(getContext())
				.getScaledTouchSlop();
		// Each move adds the current distance from lastMotionY_ rather than a per-event step, and
		// upward finger travel counts as positive. Once the sum passes the scaled slop, it clears
		// and the drag is claimed.
		dragAccumulator += y;
		if (dragAccumulator > cachePixels) {
			dragAccumulator = 0;
			return true;
		}
		return false;
	}

	public boolean isReadyToPullDown() {
		// With no child registered, the layout's own scroll decides.
		if (refreshableView == null) {
			return getScrollY() == 0;
		} else if (refreshableView instanceof ListView) {
			ListView list = (ListView) refreshableView;
			int pos = list.getFirstVisiblePosition();
			// A list is at its top only when item 0 is first visible and its view is flush with
			// the top; an empty list falls through to false.
			if (pos == 0) {
				View v = list.getChildAt(pos);
				if (null != v) {
					return v.getTop() == 0;
				}
			} else {
				return false;
			}
		} else {
			return refreshableView.getScrollY() == 0;
		}
		return false;
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		getScrollY();
	    super.dispatchDraw(canvas);
	}

	public boolean isReadyToPullUp() {
		// Without a child, any non-negative own scroll counts as ready.
		if (refreshableView == null) {
			int scrollY = getScrollY();
			if(scrollY < 0){
				return false;
			}
		} else if (refreshableView instanceof WebView) {
			WebView web = (WebView) refreshableView;
			int contentHeight = web.getContentHeight();
			// A web view counts as ready only once scrollY reaches contentHeight minus the view
			// height.
			if (refreshableView.getScrollY() < contentHeight - refreshableView.getHeight()) {
				return false;
			}
		} else {
			if(refreshableView.getScrollY() < 0){
				return false;
			}
		}
		return true;
	}

	public final boolean isPullDownMode() {
		return currentMode != MODE_FOOTER;
	}

	private boolean moveHeader() {
		int oldScrollY = getScrollY();
		int newScrollY;
		// Header pulls keep only downward travel and footer pulls only upward; the result is
		// halved and rounded. Example: down at 300 and now at 420 gives min(-120, 0) / 2 = -60.
		if (currentMode != MODE_FOOTER) {
			newScrollY = Math
					.round(Math
							.min(initialMotionY - lastMotionY, 0)
							/ DRAG_RATIO);
		} else {
			newScrollY = Math
					.round(Math
							.max(initialMotionY - lastMotionY, 0)
							/ DRAG_RATIO);
		}
		setHeaderScroll(newScrollY);
		if (newScrollY != 0) {
			// With headerHeight 100, the state flips to release-to-refresh once the offset exceeds
			// 50, and back to idle when it returns to 50 or less.
			if (state == 0
					&& headerHeight / 2 < Math.abs(newScrollY)) {
				state = STATE_RELEASE_TO_REFRESH;
				return true;
			} else if (state == STATE_RELEASE_TO_REFRESH
					&& headerHeight / 2 >= Math.abs(newScrollY)) {
				state = 0;
				return true;
			}
		}
		// It also reports whether the scroll moved, but onTouchEvent ignores the result.
		return (oldScrollY != newScrollY);
	}

	private boolean canRefreshableViewScrollUp() {
		if (refreshableView == null) {
			return false;
		}
		// Direction -1 asks whether the child can still scroll toward its top; while it can, this
		// layout leaves touches to the child.
		return ViewCompat.canScrollVertically(refreshableView, -1);
	}

	private boolean canPullRefresh() {
		switch (mode) {
		case MODE_FOOTER:
			return isReadyToPullUp();
		case MODE_HEADER:
			return isReadyToPullDown();
		case MODE_BOTH:
			return isReadyToPullUp() || isReadyToPullDown();
		default:
			return false;
		}
	}

	public final void resetIfActive() {
		if (state != 0) {
			resetState();
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// With gestures off, the base class decides, and any down, up or cancel re-arms
		// justGestureEnabled for the next gesture.
		if (!gestureEnabled || !justGestureEnabled) {
			if (event.getAction() != MotionEvent.ACTION_MOVE) {
				justGestureEnabled = true;
			}
			return super.onInterceptTouchEvent(event);
		}
		if (!isPullToRefreshEnabled() || canRefreshableViewScrollUp()) {
			return false;
		}
		// While refreshing, an upward drag beyond the slop scrolls the header away, returns state
		// to idle and claims the gesture.
		if (isInRefreshState() && isDisableScrollingWhileRefreshing()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				lastMotionY_ = (int) event.getY();
				dragAccumulator = 0;
			}
			int dragDelta = (int) (lastMotionY_ - event.getY());
			if (shouldInterceptDrag(dragDelta)) {
				resetState();
				lastMotionY_ = (int) event.getY();
				return true;
			}
			return super.onInterceptTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragging = false;
			return false;
		case MotionEvent.ACTION_DOWN:
			// Positions are recorded only when a pull is currently possible.
			if (canPullRefresh()) {
				lastMotionY = initialMotionY = event.getY();
				initialMotionX = event.getX();
				dragging = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging || !canPullRefresh()) {
				break;
			}
			float yDx = event.getY() - lastMotionY;
			float absDy = Math.abs(yDx);
			float xDx = event.getX() - initialMotionX;
			float absDx = Math.abs(xDx);
			// A drag starts only when vertical travel beats both the touch slop and horizontal
			// travel, so sideways swipes pass through to children.
			if (absDy > touchSlop && absDy > absDx) {
				if ((mode == MODE_HEADER || mode == MODE_BOTH) && yDx >= 0.0001f
						&& isReadyToPullDown()) {
					// lastMotionY moves here but initialMotionY keeps the down position, so the
					// first moveHeader already includes the slop distance.
					lastMotionY = event.getY();
					dragging = true;
					if (mode == MODE_BOTH) {
						currentMode = MODE_HEADER;
					}
				} else if ((mode == MODE_FOOTER || mode == MODE_BOTH)
						&& yDx <= 0.0001f && isReadyToPullUp()) {
					lastMotionY = event.getY();
					dragging = true;
					if (mode == MODE_BOTH) {
						currentMode = MODE_FOOTER;
					}
				}
			}
			break;
		default:
			break;
		}
		// Once this returns true, the rest of the gesture is delivered to onTouchEvent.
		return dragging;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!gestureEnabled || !justGestureEnabled) {
			return false;
        }
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		if (isInRefreshState() && isDisableScrollingWhileRefreshing()) {
			return super.onTouchEvent(event);
		}

		// A touch that starts with edge flags set is not handled.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				// A release past half the header height starts refreshing with the header fully
				// shown; onRefreshListener must be set or this call throws NullPointerException.
				if (state == STATE_RELEASE_TO_REFRESH) {
					setRefreshingInternal(true);
					onRefreshListener.onRefresh();
				} else {
					smoothScrollTo(0);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			if (canPullRefresh()) {
				lastMotionY = initialMotionY = event.getY();
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				lastMotionY = event.getY();
				moveHeader();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	public final void setDisableScrollingWhileRefreshing(
			boolean disableScrollingWhileRefreshing) {
		this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
	}

    public final void setHeaderScroll(int value) {
        scrollTo(0, value);
    }

    public final void setOnRefreshListener(RefreshListener listener) {
        this.onRefreshListener = listener;
    }
    
    public final void setPullToRefreshEnabled(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

	public final void setRefreshing(boolean doScroll) {
        // This is ignored while a refresh is already showing. Unlike a user release, it leaves
        // state at STATE_SETTLING and calls no listener.
        if (!isInRefreshState()) {
            setRefreshingInternal(doScroll);
            state = STATE_SETTLING;
        }
    }

    public void setRefreshingInternal(boolean doScroll) {
        state = STATE_REFRESHING;
        if (doScroll) {
            smoothScrollTo(currentMode == MODE_HEADER ? -headerHeight : headerHeight);
        }
    }

	public void setRefreshView(View refreshableView) {
		this.refreshableView = refreshableView;
	}

	@Override
    public void setLongClickable(boolean longClickable) {
        // This goes to the refreshable view rather than this layout, so setRefreshView must have
        // been called first.
        getRefreshableView().setLongClickable(longClickable);
    }

	public final int getCurrentMode() {
        return currentMode;
    }

    public final int getHeaderHeight() {
        return headerHeight;
    }
    
    public final int getMode() {
        return mode;
    }

    public final View getRefreshableView() {
        return refreshableView;
    }

    public interface HeaderCallback {
        public void onComplete();
    }

	private void measureChild(android.view.View child) {
		android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (null == lp) {
			lp = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Animates scrollY from startY to targetY over ANIMATION_DURATION ms on an
	 * accelerate-decelerate curve, reposting itself until it lands or stop is called.
	 */
	public final class HeaderScroller implements Runnable {
		public static final int ANIMATION_DURATION = 190;
		public static final int FRAME_DELAY = 16;
		public final int targetY;
		public final Handler handler;
		public final Interpolator interpolator;
		public boolean running = true;
		public final int startY;
		public int currentY = -1;
		public long startTime = -1;

		public HeaderScroller(Handler handler, int startY, int targetY) {
			this.handler = handler;
			this.startY = startY;
			this.targetY = targetY;
			this.interpolator = new AccelerateDecelerateInterpolator();
		}

		public void stop() {
			running = false;
			handler.removeCallbacks(this);
		}

		@Override
		public void run() {
			// The first frame only records the start time and moves nothing.
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {
				// Elapsed time is mapped to 0..1000 and clamped. Example: 95 ms gives 500, the
				// curve gives 0.5, so a move from -120 to 0 lands at -60.
				long normalizedTime = 1000
						* (System.currentTimeMillis() - startTime)
						/ ANIMATION_DURATION;
				normalizedTime = Math.max(
						Math.min(normalizedTime, 1000), 0);

				final int deltaY = Math
						.round((startY - targetY)
								* interpolator
										.getInterpolation(normalizedTime / 1000f));
				this.currentY = startY - deltaY;
				setHeaderScroll(currentY);

				// Fires once the header has scrolled back to the rest position. It needs
				// onRefreshListener to be set.
				if(targetY == 0 && currentY == 0){
					getRefreshListener(BookShelfPullLayout.this).onReset();
				}
			}
			// At 1000 the curve returns 1, so currentY equals targetY exactly and the loop ends.
			if (running && targetY != currentY) {
				handler.postDelayed(this, FRAME_DELAY);
			}
		}
	}

	public final void smoothScrollTo(int yScroll) {
        // Stopping the old scroller first keeps two animations from driving the scroll at once.
        if (null != scrollRunnable) {
            scrollRunnable.stop();
        }

        // No animation is posted when the scroll is already at the target.
        if (this.getScrollY() != yScroll) {
            scrollRunnable = new HeaderScroller(handler,
                    this.getScrollY(), yScroll);
            handler.post(scrollRunnable);
        }
    }

	public HeaderScroller scrollRunnable;
}
