package contract;

import com.torbedor.iReader.nativeBookStore.model.BaseStoreItemBean;

import java.util.List;

/**
 * A store channel page as StoreListPresenter drives it.
 */
public interface StorePageView {

    /** The channel's rows arrived (from the cache first, then from the server). */
    void showChannelData(List<BaseStoreItemBean> list);

    /** A request to the server started. */
    void startRefresh();

    /** No further result is coming for the current request. */
    void stopRefresh();

    /** The request failed with the given error code. */
    void showLoadError(String errorCode);

    /** The channel needs the user's certification first; the url opens that page. */
    void showAuthRequired(String url);

    /** The channel has a comment area: set up its input bar. */
    void initCommentBottom();
}
