package com.torbedor.iReader.nativeBookStore.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.ui.window.WindowControl;

/**
 * Base of the book store pages and of the home tabs. It keeps the page's root view, a main-thread
 * handler whose messages reach {@link #handleMessage}, the window control for the page's popup
 * windows, and the page's visibility as the host reports it (tab switches, pager selection).
 * Pages register with {@link BookStoreFragmentManager} while they exist, so the manager can find
 * the current page by its tag and forward messages and keys to the pages it opened.
 */
public class BookStoreFragmentBase extends CommonFragmentBase {

    /** Main-thread handler. Runnables run as posted; messages go to {@link #handleMessage}. */
    public Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });
    /** Created on demand by the page or its presenter for popup windows (catalog, comment input). */
    public WindowControl windowControl;
    /** Whether the host currently shows this page. Changed only through {@link #setPageVisible}. */
    public boolean pageVisible;
    /** Level of the store activity that hosts this page (see BookStoreFragmentManager). */
    public int level;
    /** When true, a page that does not wait for its host becomes visible on its first resume. */
    public boolean autoLoad = true;
    /** When true, the page waits for the host's {@link #setFragmentVisible} before it counts as visible. */
    public boolean delayInit = true;
    /** Whether the host activity should show its title bar above this page. */
    public boolean showTitleBar = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookStoreFragmentManager.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BookStoreFragmentManager.getInstance().onPageResumed(this);
        if (!delayInit && autoLoad && !isHidden()) {
            setPageVisible(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        BookStoreFragmentManager.getInstance().unregister(this);
    }

    /**
     * Looks a view up in the page's root view. Returns null before a root view is set.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    /**
     * Makes the given content the page's root view and returns it as the view for the fragment.
     */
    public View wrapRootView(View content) {
        rootView = content;
        return content;
    }

    /**
     * Shows the page's root view once its data (or its error view) is ready, or hides it.
     */
    public void showContent(boolean show) {
        if (rootView != null) {
            rootView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Messages from the page handler and from the host. By default they are passed on to the
     * store pages nested in this one.
     */
    public void handleMessage(Message msg) {
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BookStoreFragmentBase) {
                ((BookStoreFragmentBase) child).handleMessage(msg);
            }
        }
    }

    /**
     * A key forwarded by the host. The nested pages that are shown get it first, then this page's
     * {@link #onKeyDown}.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BookStoreFragmentBase && child.isVisible()
                        && ((BookStoreFragmentBase) child).handleKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        return onKeyDown(keyCode, event);
    }

    /**
     * Called by the host activity when it shows or hides this page.
     */
    public void setFragmentVisible(boolean visible) {
        delayInit = false;
        setPageVisible(visible);
    }

    /**
     * Records the page's visibility and reports a real change to {@link #onVisibleChanged}.
     * Nested store pages follow their parent.
     */
    public void setPageVisible(boolean visible) {
        if (pageVisible == visible) {
            return;
        }
        pageVisible = visible;
        onVisibleChanged(visible);
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BookStoreFragmentBase && !child.isHidden()) {
                    ((BookStoreFragmentBase) child).setPageVisible(visible);
                }
            }
        }
    }

    /**
     * Hook for pages that act when they are shown or hidden.
     */
    public void onVisibleChanged(boolean show) {
    }

    /**
     * True while the page cannot refresh its views: no view yet (or any more), or the activity is
     * going away.
     */
    public boolean shouldSkip() {
        return isViewDestroyed() || isFinishing();
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setDelayInit(boolean delayInit) {
        this.delayInit = delayInit;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Parameters handed over by the host. They are added to the page's arguments.
     */
    public void setHostParams(Bundle params) {
        if (params == null) {
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            setArguments(new Bundle(params));
        } else {
            args.putAll(params);
        }
    }

    /**
     * The store tab that hosts this page, or null when the page is not inside the store tab.
     */
    public HomePageView getHostFragment() {
        Fragment parent = getParentFragment();
        while (parent != null) {
            if (parent instanceof HomePageView) {
                return (HomePageView) parent;
            }
            parent = parent.getParentFragment();
        }
        return null;
    }

    /**
     * Whether this page is the one the store fragment manager regards as current.
     */
    public boolean isCurrentFragment() {
        return BookStoreFragmentManager.getInstance().getCurrentFragment() == this;
    }

    /**
     * Whether the page is on screen: shown, and every store page around it is shown too.
     */
    public boolean isCurrentPage() {
        if (!isVisible()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof BookStoreFragmentBase) {
            return ((BookStoreFragmentBase) parent).isCurrentPage();
        }
        return parent == null || parent.isVisible();
    }

    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    public boolean isViewDestroyed() {
        return getView() == null;
    }

    /**
     * True when a late result can no longer be shown: the activity is going or the view is gone.
     */
    public boolean isInvalid() {
        return isFinishing() || isViewDestroyed();
    }

    /**
     * True once the page was destroyed or detached from its activity.
     */
    public boolean isStopped() {
        return isDestroyed() || getActivity() == null;
    }

    public boolean isPageDestroyed() {
        return isDestroyed() || getActivity() == null;
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageId() {
        return getPageName();
    }

    public String getPageKey() {
        return getPageId();
    }

    /** Screen name reported for statistics while this page is current. */
    public String getStatsPageName() {
        return getPageName();
    }

    /** Page name for the page-start and page-end statistics. */
    public String getUmengPageName() {
        return getPageId();
    }

    /** Tag of the page's fragment transaction. */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }
}
