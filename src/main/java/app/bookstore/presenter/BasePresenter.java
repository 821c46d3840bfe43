package app.bookstore.presenter;

import android.app.Activity;

import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;

/**
 * Base of the store presenters. It holds the page it works for until the page detaches it, so
 * results that arrive late can check whether there is still a page to show them on.
 */
public class BasePresenter {
    /** The page this presenter works for; null once detached. */
    public BookStoreFragmentBase fragment;
    /** Id of what the page shows (a channel or list id), when the page has one. */
    public String mID;

    public BasePresenter(BookStoreFragmentBase fragment) {
        this.fragment = fragment;
    }

    public BookStoreFragmentBase getView() {
        return fragment;
    }

    public BookStoreFragmentBase getFragment() {
        return fragment;
    }

    public Activity getActivity() {
        return fragment == null ? null : fragment.getActivity();
    }

    /**
     * True while the page is attached and neither destroyed nor detached from its activity.
     */
    public boolean isAttached() {
        return fragment != null && !fragment.isPageDestroyed();
    }

    /**
     * True while the page is attached and its view exists.
     */
    public boolean isViewAttached() {
        return isAttached() && !fragment.isViewDestroyed();
    }

    public void detachView() {
        fragment = null;
    }

    public void onDestroy() {
        detachView();
    }
}
