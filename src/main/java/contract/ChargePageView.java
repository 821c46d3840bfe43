package contract;

import android.content.res.Resources;
import android.view.View;

import com.torbedor.iReader.nativeBookStore.model.ChargeBean;

import java.util.List;

/**
 * A coin top-up page as RechargePresenter drives it.
 */
public interface ChargePageView {

    /** The package list is being loaded. */
    void showRefreshing();

    /** Loading the package list failed. */
    void showError();

    void showChargeList(List<ChargeBean> list);

    /**
     * The running promotion: seconds left (0 for none), start and end times as text.
     */
    void showActiveTime(long countDown, String start, String end);

    /** The view that holds the page's tip texts; null before the page has views. */
    View getRootView();

    Resources getPageResources();
}
