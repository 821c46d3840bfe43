package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.PinnedSectionListView;
import com.torbedor.read.R;

/**
 * A pinned-section list that asks for the next page when scrolled to its end. Load-more is off
 * until {@link #enableLoadMore()}; then a loading footer shows and the listener set with
 * {@link #setILoadMoreListener} is called once each time the end comes into view, until the
 * adapter's data changes (the page arrived) or {@link #setLoadComplete()} says there is no more.
 * A thin shadow under the top edge shows while the list is scrolled, unless turned off with
 * {@link #setShadowVisible(boolean)}.
 */
public class ViewLoadMorePinned extends PinnedSectionListView {

    /** Asks for the next page. */
    public interface ILoadMoreListener {
        void onLoadMore();
    }

    public ILoadMoreListener loadMoreListener;
    public boolean loadMoreEnabled;
    public boolean loading;
    public boolean loadComplete;
    public boolean shadowVisible = true;
    public View footerView;
    private final Paint shadowPaint = new Paint();
    private final int shadowHeight;
    private ListAdapter observedAdapter;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            loading = false;
        }

        @Override
        public void onInvalidated() {
            loading = false;
        }
    };

    public ViewLoadMorePinned(Context context) {
        this(context, null);
    }

    public ViewLoadMorePinned(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ViewLoadMorePinned(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowHeight = Util.dipToPixel(context, 4);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    requestMore();
                }
            }
        });
    }

    public void setILoadMoreListener(ILoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Turns load-more on and shows the loading footer.
     */
    public void enableLoadMore() {
        loadMoreEnabled = true;
        loadComplete = false;
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.book_detail_list_footer, this, false);
        }
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
    }

    /**
     * No more pages: the footer goes and the listener is no longer called.
     */
    public void setLoadComplete() {
        loadComplete = true;
        loading = false;
        if (footerView != null && getFooterViewsCount() > 0) {
            removeFooterView(footerView);
        }
    }

    /**
     * A page failed; the next time the end comes into view it is asked for again.
     */
    public void setLoadFailed() {
        loading = false;
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    private void requestMore() {
        if (!loadMoreEnabled || loadComplete || loading || loadMoreListener == null) {
            return;
        }
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= getHeaderViewsCount() + getFooterViewsCount()) {
            return;
        }
        loading = true;
        post(() -> loadMoreListener.onLoadMore());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        loading = false;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowVisible && canScrollVertically(-1)) {
            if (shadowPaint.getShader() == null) {
                shadowPaint.setShader(new LinearGradient(0, 0, 0, shadowHeight, 0x22000000, 0x00000000, Shader.TileMode.CLAMP));
            }
            canvas.drawRect(0, 0, getWidth(), shadowHeight, shadowPaint);
        }
    }
}
