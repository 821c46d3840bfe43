package channel;

import java.util.List;

/**
 * A paged list page as its presenter drives it. The boolean of showLoading, showError and
 * showData tells whether the request is for the first page (which replaces the list) rather than
 * for the next page.
 */
public interface BookStoreChannel {

    void showLoading(boolean isFirst);

    void hideLoading();

    void clearError();

    void showData(int page, boolean isFirst, List list);

    void addData(List list);

    void showError(boolean isFirst);
}
