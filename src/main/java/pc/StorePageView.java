package pc;

import com.torbedor.iReader.nativeBookStore.model.HomePageBean;
import com.torbedor.iReader.nativeBookStore.model.StorePopADBean;
import com.torbedor.iReader.nativeBookStore.model.StoreTabBean;

import java.util.List;

/**
 * A tabbed store home as HomeCartoonPresenter drives it.
 */
public interface StorePageView {

    /** The store navigation arrived. */
    void showHomePage(HomePageBean data);

    /** Shows the given tabs, keeping the selected one when it still exists. */
    void bindTabs(List<StoreTabBean> tabs);

    /** A popup ad to show over the store. */
    void showPopAd(StorePopADBean ad);

    void showLoading();

    void hideLoading();

    void showLoadError();
}
