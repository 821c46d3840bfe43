/*
 * Presenter for one book-store channel page, holding the channel, a tag and a loading flag.
 */
package store.fragment;

import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;

import java.util.concurrent.atomic.AtomicBoolean;

import app.bookstore.presenter.BasePresenter;

import channel.BookStoreChannel;

public class BookStoreChannelView extends BasePresenter {

    public BookStoreChannelView(BookStoreFragmentBase owner) {
        super(owner);
    }

    /**
     * Atomic so a load in progress can be claimed with compareAndSet from more than one thread.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    public String tag;
    public BookStoreChannel channel;


    public void refresh(boolean noAnim) {
        // Always reloads from page 1 as a fresh load, not an append.
        requestPage(1, false, noAnim);
    }

    public void requestPage(int page, boolean loadMore, boolean noAnim) {

    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
