package app.scroll;

import android.widget.AbsListView;

import com.torbedor.iReader.cache.VolleyLoader;

/**
 * List scroll listener that holds back image loading while the list moves: loading pauses during
 * a drag when pauseOnScroll is set and during a fling when pauseOnFling is set, and resumes when
 * the list comes to rest. Every event is also passed on to the wrapped listener.
 */
public class ImageScrollListener implements AbsListView.OnScrollListener {
    public VolleyLoader loader;
    public boolean pauseOnScroll;
    public boolean pauseOnFling;
    public AbsListView.OnScrollListener customListener;

    public ImageScrollListener(VolleyLoader loader, boolean pauseOnScroll, boolean pauseOnFling,
                               AbsListView.OnScrollListener customListener) {
        this.loader = loader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.customListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                loader.resume();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    loader.pause();
                }
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    loader.pause();
                }
                break;
        }
        if (customListener != null) {
            customListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (customListener != null) {
            customListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
