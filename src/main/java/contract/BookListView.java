package contract;

import com.torbedor.iReader.nativeBookStore.model.BookItemBean;

import java.util.List;

/**
 * A paged book list as BookListPresenter drives it. The calls may come from a network thread.
 */
public interface BookListView {

    void showLoading();

    void hideLoading();

    /** A page arrived that replaces the list, with the tags the list can be filtered by. */
    void onBooksLoaded(List<BookItemBean> books, List<String> tags);

    /** A further page arrived, to be appended. */
    void onBooksRefreshed(List<BookItemBean> books);

    void showLoadError();

    /** Whether a load of the next page is running. */
    void setLoadingMore(boolean isLoadingMore);

    /** Whether there are further pages. */
    void setLoadMoreVisible(boolean visible);
}
