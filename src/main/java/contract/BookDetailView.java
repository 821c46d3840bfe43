package contract;

import com.torbedor.iReader.nativeBookStore.model.BookDetailBean;
import com.torbedor.iReader.nativeBookStore.model.ChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The book detail page as BookDetailPresenter drives it.
 */
public interface BookDetailView {

    /** The detail request started. */
    void showLoading();

    /** The detail request failed. */
    void showNetError();

    void showBookDetail(BookDetailBean book);

    /** The other volumes of a boxed set (Korean store); null or empty removes them. */
    void setKrVolumes(boolean isMore, List<BookDetailBean> volumes);

    /**
     * One page of the chapter list: the chapters, the book's chapter count, the page size and the
     * page index.
     */
    void setChapterList(List<ChapterBean> chapters, int totalChapterCount, int chapterPages, int selectedChapterIndex);

    void setRecommendBooks(ArrayList<BookDetailBean> books);

    /** Shows (true) or hides the chapter list's "load failed, retry" footer. */
    void updateBottomBar(boolean show);

    /** Sets the read and buy button texts for the book's state. */
    void updateBottomButtons(BookDetailBean book);

    /** The user's state changed (login): refresh what depends on it. */
    void refreshBookState();
}
