/*
 * Shows a voucher record screen with two swipeable tabs, each a paged list loaded from the same
 * coupon endpoint with a different sort_type. The pager adapter builds each page the first time it
 * is shown, through createPage, which stores the page view, its list adapter and its
 * LoadingErrorView in three SparseArrays keyed by tab position. loadPage reads the next page
 * number from the page view's tag and requests that page. Parsed vouchers go to showPageData and
 * failures go to showLoading, and both switch to the UI thread. The tag starts at 1, is reset to 1
 * by pull-to-refresh and goes up by one after each non-empty page; a result for page 1 replaces
 * the adapter, so a refresh drops the old rows.
 */
package com.torbedor.iReader.nativeBookStore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.PullToRefresh.ZYSwipeRefreshLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.nativeBookStore.model.VoucherItemBean;
import com.torbedor.iReader.nativeBookStore.ui.view.ViewLoadMorePinned;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

import comment.VoucherListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.LoadingErrorView;

import tabs.TabUtil;

import analytics.EventParams;

public class ActivityVoucherRecoder extends ActivityBase {

    public ZYTitleBar titleBar;  // 自定义标题
    public ViewPager viewPager;
    public TabLayout viewTab;
    /**
     * Maps a tab position to the sort_type query value that loadPage sends; onCreate fills it with
     * 0 for TAB_EXPIRED and 1 for TAB_GET.
     */
    public SparseArray<Integer> sortTypes = new SparseArray<>();

    /**
     * Per-tab state keyed by position, all written together in createPage; loadPage, showLoading
     * and showPageData expect the entry for their position to exist already.
     */
    public SparseArray<View> pageViews = new SparseArray();
    public SparseArray<VoucherListAdapter> pageAdapters = new SparseArray();
    public SparseArray<LoadingErrorView> pageLoadingViews = new SparseArray();

    /**
     * Tab positions, used as pager positions, keys of the SparseArrays and sortTypes keys; the tab
     * titles are added in this same order.
     */
    public static final int TAB_EXPIRED = 0;
    public static final int TAB_GET = 1;

    /**
     * Has exactly two pages; destroyItem only detaches a page, so a revisited page reuses its
     * cached view, adapter and page-number tag.
     */
    public PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the page key.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pageViews.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pageViews.get(position);
            if (view == null) {
                view = createPage(position);
            }
            container.addView(view);
            // Runs on every attach, not just the first, and shows the spinner; the request uses
            // whatever page number the tag holds at that moment.
            loadPage(true, position);
            return view;
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_layout);
        // The view lookups done here must follow setContentView and come before setAdapter below,
        // which uses viewPager.
        clearCurrentActivity();
        viewPager.setAdapter(pagerAdapter);
        sortTypes.put(TAB_EXPIRED, 0);
        sortTypes.put(TAB_GET, 1);
        BEvent.umEvent("page_show", EventParams.of("page_name", "me_account_voucher_page"));
    }

    /**
     * Starts the screen with no extras, since it needs no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityVoucherRecoder.class);
        context.startActivity(intent);
    }

    /**
     * Binds the title bar, pager and tab layout, reports page selections to analytics and links
     * the tabs to the pager.
     */
    public void clearCurrentActivity() {
        titleBar = findViewById(R.id.public_top);
        viewPager = findViewById(R.id.vouncher_viewpager);
        viewTab = findViewById(R.id.public_tablayout);
        titleBar.setTitleText(R.string.account_detail_voucher_record);

        List<String> titles = new ArrayList<>();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 sends a different analytics action from the other tab.
                if (position == TAB_EXPIRED) {
                    BEvent.gaEvent("homepage", "myvoucher", "get", null);
                } else {
                    BEvent.gaEvent("homepage", "myvoucher", "noused", null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Titles are added in position order, so index 0 labels TAB_EXPIRED and index 1 labels
        // TAB_GET.
        titles.add(APP.getString(R.string.vouncher_expired_tab));
        titles.add(APP.getString(R.string.vouncher_get_tab));
        TabUtil.setTabTitles(viewTab, titles);
        TabUtil.bindViewPager(viewTab, viewPager);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with the slide-right pair after the finish just
        // requested.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is started here and ended in onPause, so each resume/pause pair yields one
        // page span.
        BEvent.umOnPageStart("me_account_voucher_page");
        BEvent.umOnPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BEvent.umOnPageEnd("me_account_voucher_page");
        BEvent.umOnPagePause(this);
    }

    /**
     * Builds one tab page and registers it in the caches before returning, because instantiateItem
     * calls loadPage straight after, and loadPage reads pageViews.
     */
    private View createPage(int position) {
        View view = getLayoutInflater().inflate(R.layout.voucher_page_layout, null);
        VoucherListAdapter adapter = new VoucherListAdapter(this);
        // tag 保存下一次请求的页码
        view.setTag(1);
        ViewLoadMorePinned listView = view.findViewById(R.id.listview_pinned);
        listView.enableLoadMore();
        // Load-more passes false, so the pull spinner stays hidden while the next page, read from
        // the tag, is fetched.
        listView.setILoadMoreListener(() -> loadPage(false, position));

        // The retry callback reloads the page's current tag page with the spinner shown.
        LoadingErrorView loadingErrorView = LoadingErrorView.create((ViewStub) view.findViewById(R.id.loading_error_view_stub),
                v -> loadPage(true, position));

        ((SwipeRefreshLayout) view.findViewById(R.id.refresh)).setOnRefreshListener(() -> {
            // Pull-to-refresh resets the page number of this page to 1 and reloads it.
            view.setTag(1);
            loadPage(true, position);
        });
        // The list stays hidden until showPageData gets a non-empty page.
        listView.setVisibility(View.INVISIBLE);
        pageLoadingViews.put(position, loadingErrorView);
        pageAdapters.put(position, adapter);
        pageViews.put(position, view);
        ((ViewLoadMorePinned) view.findViewById(R.id.listview_pinned)).setAdapter(adapter);
        // Image and text shown when updateEmptyState is given a row count of zero.
        loadingErrorView.setEmptyContent(R.drawable.no_asset_voucher, R.string.voucher_empty);
        return view;
    }

    /**
     * Requests page number view.getTag(), size 10, for this tab's sort type, and handles the reply
     * on the callback's thread. requestCode 0 and a null body go to showLoading, and so do a
     * non-zero "code" or malformed JSON. A requestCode of 5 with code 0 is parsed, and any other
     * requestCode is ignored. Example: data holding two entries with 3 and 4 coupon_details gives
     * a flat list of 7 vouchers for showPageData.
     */
    public void loadPage(boolean isStartLoading, int position) {
        View view = pageViews.get(position);
        if (isStartLoading) {
            ZYSwipeRefreshLayout refresh = view.findViewById(R.id.refresh);
            // Posted through the refresh layout's own queue, so the spinner is started on the UI
            // thread.
            refresh.post(() -> {
                refresh.setRefreshing(true);
            });
        }
        RequestUtil.onGetData(true, false, "https://api.bookapp.example/account/coupon/info" +
                "?current_page=" +
                view.getTag() + "&page_size=10&sort_type=" + sortTypes.get(position), (isSuccess, requestCode, obj) -> {
            if (requestCode == 0) {
                showLoading(position, isStartLoading);
            } else if (requestCode == 5) {
                if (obj == null) {
                    showLoading(position, isStartLoading);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject((String) obj);
                    if (jsonObject.getInt("code") == 0) {
                        ArrayList<VoucherItemBean> list = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("data");
                        // Each data entry's coupon_details array is flattened into one list, in
                        // order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray details = jsonArray.getJSONObject(i).optJSONArray("coupon_details");
                            for (int j = 0; j < details.length(); j++) {
                                list.add(VoucherItemBean.parse(details.getJSONObject(j)));
                            }
                        }
                        showPageData(list, position);
                    } else {
                        showLoading(position, isStartLoading);
                    }
                } catch (JSONException e) {
                    showLoading(position, isStartLoading);
                }
            }
        });
    }

    /**
     * Can be called from a request callback, so the work runs on the UI thread; it stops this
     * tab's spinner and puts its LoadingErrorView in the error state.
     */
    public void showLoading(int index, boolean isLoadStart) {
        runOnUiThread(() -> {
            ((ZYSwipeRefreshLayout) pageViews.get(index).findViewById(R.id.refresh)).setRefreshing(false);
            pageLoadingViews.get(index).showError();
        });
    }

    /**
     * Called from the request callback, so it runs on the UI thread. It returns early once the
     * activity is finishing, since the page views may be on their way out.
     */
    private void showPageData(List<VoucherItemBean> data, int position) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            View view = pageViews.get(position);
            SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.refresh);
            ViewLoadMorePinned listView = view.findViewById(R.id.listview_pinned);
            swipeRefreshLayout.setRefreshing(false);
            // A page with fewer than the requested 10 rows is taken as the last, so load-more is
            // turned off.
            if(data.size() < 10){
                listView.setLoadComplete();
            }
            // An empty page keeps the existing rows and does not advance the tag; the empty view
            // only gets a count from the current adapter.
            if (data.isEmpty()) {
                pageLoadingViews.get(position).updateEmptyState(pageAdapters.get(position).getCount());
                return;
            }
            if (!listView.isShown()) {
                listView.setVisibility(View.VISIBLE);
            }
            // Page 1 means a first load or a pull-to-refresh, so a new adapter replaces the old
            // rows before the data is added.
            if ((Integer) view.getTag() == 1) {
                VoucherListAdapter freshAdapter = new VoucherListAdapter(this);
                pageAdapters.put(position, freshAdapter);
                listView.setAdapter(freshAdapter);
            }
            // Advances the page only after a non-empty success. Example: tag 1 with 10 rows goes
            // to 2, so load-more asks for page 2 next.
            view.setTag((Integer) view.getTag() + 1);
            pageAdapters.get(position).addData(data);
            pageLoadingViews.get(position).updateEmptyState(pageAdapters.get(position).getCount());

        });
    }
}
