/*
 * A fragment that shows store channel tabs above a ViewPager, with loading and error states around
 * it. onCreate reads its arguments and creates a HomeCartoonPresenter for channel type 2, and
 * onViewCreated asks that presenter to load. The StorePageView callbacks then switch between the
 * loading view, the error view and the tab content. showHomePage builds a fresh pager adapter,
 * parses channels into tabs and hands them to bindTabs, which wires the adapter, tab labels,
 * titles and a page-change listener for analytics and read marking. The inner adapter picks a
 * fragment class per tab type and fills its arguments.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.BookStoreMainActivity;
import com.torbedor.iReader.nativeBookStore.model.HomePageBean;
import com.torbedor.iReader.nativeBookStore.model.StorePopADBean;
import com.torbedor.iReader.nativeBookStore.model.StoreTabBean;
import com.torbedor.iReader.nativeBookStore.ui.view.LabelTabLayout;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.read.R;
import com.torbedor.read.kt.fragment.PagedChannelFragment;

import java.util.ArrayList;
import java.util.List;

import pc.StorePageView;

import tabs.TabUtil;

import app.bookstore.presenter.HomeCartoonPresenter;

import tracker.ActivityResultTracker;

/**
 * @description: 首页tab栏单独页面
 */
public class HomeCartoonView extends BookStoreFragmentBase implements StorePageView, View.OnClickListener {

    /**
     * Created in onCreate with this fragment as its view; it loads data and also supplies nav data
     * and per-channel JSON to the pager adapter.
     */
    public HomeCartoonPresenter presenter;
    /**
     * Replaced with a new adapter on every showHomePage, so channel views looked up through it
     * belong to the current tab list only.
     */
    public HomeTabPagerAdapter pagerAdapter;
    public View tabContent;
    public LabelTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Captured from the pager just before the adapter is rebuilt, so bindTabs can reselect the
     * same tab afterwards.
     */
    public int savedTabIndex = 0;
    public ViewGroup loadingView;
    public View errorView;
    /**
     * Set from arguments; when false, initViews paints page_root_view white, and onResume then
     * always sends the GA screen if this is the current page.
     */
    public boolean isBookShelfStore;
    /**
     * A key prefix from arguments; showHomePage selects the tab whose key starts with it.
     */
    public String tabPosition;
    public boolean isSinglePage;
    /**
     * Kept so bindTabs can remove the previous listener before adding a new one; without that,
     * each rebind would stack another listener and every page selection would report several
     * times.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    /**
     * Called from onCreateView right after the root is wrapped, so every lookup runs against the
     * newly inflated layout.
     */
    private void initViews() {
        // Top padding of IMenu.MENU_HEAD_HEI is applied only for the standalone page on API 19 or
        // newer; otherwise the root keeps its layout padding.
        if (isSinglePage && Build.VERSION.SDK_INT >= 19) {
            LinearLayout llRoot = (LinearLayout) findView(R.id.home_page_root_layout);
            int statusHeight = IMenu.MENU_HEAD_HEI;
            llRoot.setPadding(0, statusHeight, 0, 0);
        }

        if (!isBookShelfStore) {
            View header = findView(R.id.page_root_view);
            header.setBackgroundColor(Color.WHITE);
        }
        tabContent = findView(R.id.home_tab_content);
        tabLayout = (LabelTabLayout) findView(R.id.home_tab);
        viewPager = (ViewPager) findView(R.id.home_viewpager);
        loadingView = (ViewGroup) findView(R.id.home_loading_progress);
        View iv_search = findView(R.id.iv_search);
        iv_search.setOnClickListener(this);
    }

    public static HomeCartoonView newInstance() {
        return new HomeCartoonView();
    }

    @Override
    public String getStatsPageName() {
        // Falls back to the generic name whenever the adapter, tabs or pager are not ready, or the
        // current item lies past the tab list, e.g. 3 tabs with current item 3.
        if (pagerAdapter == null || pagerAdapter.getTabs() == null || viewPager == null || viewPager.getCurrentItem() >= pagerAdapter.getTabs().size()) {
            return "HomePageView";
        }
        int position = viewPager.getCurrentItem();
        StoreTabBean tabBean = pagerAdapter.getTabs().get(position);
        // All category tabs share one name, while other tabs use their id, e.g. id 12 gives
        // ChannelPage_12.
        if ("category".equals(tabBean.getType())) {
            return "ChannelPage_Category";
        } else {
            return "ChannelPage_" + tabBean.getId();
        }
    }

    @Override
    public String getUmengPageName() {
        return "cartoon_home_page";
    }


    @Override
    public void setPageVisible(boolean visible) {
        // Only a change of state sends an event, so calling this twice with true does not start a
        // second page session.
        if (visible && !pageVisible) {
            BEvent.umOnPageStart(getUmengPageName());
        } else if (!visible && pageVisible) {
            BEvent.umOnPageEnd(getUmengPageName());
        }
        pageVisible = visible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isBookShelfStore = bundle.getBoolean("isBookShelfStore", false);
            tabPosition = bundle.getString("tabPosition");
            isSinglePage = bundle.getBoolean("isSinglePage", false);
        }
        presenter = new HomeCartoonPresenter(this);
        presenter.setChannelType(2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused when the view is recreated; it is detached from its old parent
        // first because a view can have only one parent. initViews is not run again, so the view
        // fields keep pointing at the same views.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            return rootView;
        }
        View contentView = inflater.inflate(R.layout.store_home_cartoon_layout, container, false);
        rootView = wrapRootView(contentView);
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initial load passes false, unlike the retry button, which passes true.
        if (rootView != null) {
            presenter.loadData(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment sends neither page end nor page start, so time while hidden is not
        // counted.
        if (!isHidden()) {
            BEvent.umOnPageEnd(getUmengPageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            BEvent.umOnPageStart(getUmengPageName());
        }
        // The refresh check is skipped when the tracker reports a return from an activity result.
        if (!ActivityResultTracker.isReturningFromResult()) {
            presenter.checkRefresh(true);
        }
        // The GA screen is sent when the store activity is in the foreground or this is not the
        // bookshelf store, and only if this is the current page.
        boolean needSendGa = BookStoreMainActivity.isForeground || !isBookShelfStore;
        if (needSendGa && isCurrentPage()) {
            String curScreen = BookStoreFragmentManager.getInstance().getCurrentScreen();
            BEvent.gaSendScreen(curScreen);
        }
    }

    @Override
    public void showHomePage(HomePageBean data) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getSupportFragmentManager();
        if (errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
        }
        // Must be read before the adapter is replaced, because bindTabs restores it once the new
        // adapter is attached.
        savedTabIndex = viewPager.getCurrentItem();
        pagerAdapter = new HomeTabPagerAdapter(getChildFragmentManager());
        // parseTabs may give null; bindTabs then returns early and the new adapter stays
        // unattached.
        List<StoreTabBean> tabList = presenter.parseTabs(data.getChannels());
        bindTabs(tabList);
        // The loop does not break, so the last matching tab wins: keys a1 and a2 with tabPosition
        // a select index 1. Because it runs after bindTabs, it overrides the restored saved index.
        if (!TextUtils.isEmpty(tabPosition)) {//跳转到指定漫画分类
            if (tabList != null) {
                for (int i = 0; i < tabList.size(); i++) {
                    if (tabList.get(i) != null && tabList.get(i).getKey() != null && tabList.get(i).getKey().startsWith(tabPosition)) {
                        if (i < pagerAdapter.getCount()) {
                            viewPager.setCurrentItem(i);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void bindTabs(List<StoreTabBean> tabBeans) {
        // Skips all binding once the view is gone, since the pager and tab layout would no longer
        // be on screen.
        if (isViewDestroyed()) return;
        if (tabBeans == null) return;
        tabContent.setVisibility(View.VISIBLE);
        // Tabs are set before the adapter is attached so getCount already reflects the new list
        // when the pager first asks.
        pagerAdapter.setTabs(tabBeans);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setVisibility(View.VISIBLE);
        TabUtil.bindViewPager(tabLayout, viewPager);
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any exception from a bad index or a tab without a type is printed instead of
                // crashing tab selection.
                try {
                    if (pagerAdapter != null && pagerAdapter.getTabs() != null) {
                        if (pagerAdapter.getTabs().get(position).getType().equals("category")) {
                            String key = "class1";//分类一级点击
                            String pageId = "ChannelPage_Category";
                            BEvent.gaEvent("NativeStoreActivity", key, key + "_enter", null);
                            BEvent.gaSendScreen(pageId);
                            BookStoreFragmentManager.getInstance().setCurrentScreen(pageId);
                        } else {
                            String id = pagerAdapter.getTabs().get(position).getId();
                            String key = "home_3";
                            BEvent.gaEvent("NativeStoreActivity", key, key + "_" + id, null);
                            String pageId = "ChannelPage_" + id;
                            BEvent.gaSendScreen(pageId);
                            BookStoreFragmentManager.getInstance().setCurrentScreen(pageId);
                        }
                    }
                    // Selecting a tab clears its label; a highlighted tab is also reported read to
                    // the presenter by name and position.
                    tabLayout.removeLabel(position);
                    // tabBeans is the list captured when this listener was made, the same list
                    // passed to setTabs.
                    if (tabBeans.get(position).isLight()) {
                        presenter.markTabRead(tabBeans.get(position).getName(), position);
                    }
                    // Only default-type tabs have a channel view, so other tab types skip the
                    // visibility call.
                    if (pagerAdapter.getChannelView(position) != null) {
                        pagerAdapter.getChannelView(position).setPageVisible(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Labels are rebuilt from scratch; the first tab's light flag is cleared first, so flags
        // true, true, false give a label only at index 1.
        tabLayout.clearLabels();
        if (tabBeans.size() >= 1) {
            tabBeans.get(0).setIsLight(false);
        }
        for (int i = 0; i < tabBeans.size(); i++) {
            if (tabBeans.get(i).isLight()) {
                tabLayout.addLabel(i);
            }
        }

        List<String> names = new ArrayList<String>();
        for (StoreTabBean info : tabBeans) {
            names.add(info.getName());
        }
        View tabMask = findView(R.id.v_tab_mask);
        // The mask is shown only when there are two or more tabs.
        if (names.size() >= 2) {
            tabMask.setVisibility(View.VISIBLE);
        } else {
            tabMask.setVisibility(View.GONE);
        }
        TabUtil.setTabTitles(tabLayout, names, 12, 18, false);
        // The saved tab is restored only if its index is within the tab list, otherwise selection
        // goes to 0. With 5 tabs, a saved index of 4 is restored and a saved index of 5 resets to
        // 0.
        if (savedTabIndex < tabBeans.size()) {
            viewPager.setCurrentItem(savedTabIndex);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void showPopAd(StorePopADBean info) {

    }

    @Override
    public void showLoading() {
        // Hides any error view before showing the loading container and its progress bar.
        if (isViewDestroyed()) return;
        if (errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
        }
        loadingView.setVisibility(View.VISIBLE);
        MaterialProgressBar progressBar = (MaterialProgressBar) findView(R.id.md_progress);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (isViewDestroyed()) return;
        loadingView.setVisibility(View.GONE);
        MaterialProgressBar progressBar = (MaterialProgressBar) findView(R.id.md_progress);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError() {
        if (isViewDestroyed()) return;
        loadingView.setVisibility(View.GONE);
        // The error view is inflated lazily from the ViewStub on the first error; a stub can
        // inflate only once, so later errors just make the same view visible again.
        if (errorView == null) {
            ViewStub stub = (ViewStub) findView(R.id.store_loading_error);
            errorView = stub.inflate();
            errorView.findViewById(R.id.online_error_btn_retry).setOnClickListener(this);

            TextView text = (TextView) errorView.findViewById(R.id.online_error_btn_retry);
            String showStr = APP.getString(R.string.cartoon_chapter_load_error);
            SpannableStringBuilder textSpannable = new SpannableStringBuilder(showStr);
            // The span colors the text after the first full-width comma; if there is none, indexOf
            // gives -1, the span starts at 0 and the whole string takes the span color instead of
            // the base color set next.
            textSpannable.setSpan(new ForegroundColorSpan(APP.getAppContext().getResources().getColor(R.color.md_text_color)), showStr.indexOf('，') + 1, showStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setTextColor(getResources().getColor(R.color.cartoon_bookmark_page));
            text.setText(textSpannable);

            text.setOnClickListener(this);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Both search ids log an event tagged with the current tab before opening search; the
        // retry id reloads with force set to true.
        if (view.getId() == R.id.title_search_icon) {
            BEvent.gaEvent("NativeStoreActivity", "search_", "search_" + presenter.getTabTag(viewPager.getCurrentItem()), null);
            PluginFactory.openSearch(getActivity());
        } else if (view.getId() == R.id.online_error_btn_retry) {
            presenter.loadData(true);
        } else if (view.getId() == R.id.store_chat_write_fab) {
            PluginFactory.openZaldaVan(getActivity(), 2, null);
            BEvent.gaEvent("ZaldaVan", "clickpersonal", null, null);
        } else if (view.getId() == R.id.iv_search) {
            BEvent.gaEvent("NativeStoreActivity", "search_", "search_" + presenter.getTabTag(viewPager.getCurrentItem()), null);
            PluginFactory.openSearch(getActivity());
        }
    }

    /**
     * A FragmentStatePagerAdapter, so off-screen fragments can be destroyed with their state saved
     * and recreated through getItem.
     */
    public class HomeTabPagerAdapter extends FragmentStatePagerAdapter {
        public List<StoreTabBean> tabs;
        /**
         * Keyed by pager position and filled only for default-type tabs; each showHomePage starts
         * with an empty map because it builds a new adapter.
         */
        public SparseArray<StoreChannelView> channelViews = new SparseArray<>();

        public HomeTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        private Fragment createFragment(int position) {
            Fragment fragment;
            String type = tabs.get(position).getType();
            final StoreTabBean currentTab = tabs.get(position);
            Bundle args = new Bundle();
            // The tab type picks the fragment class, and every branch sets TITLE to false; e.g. an
            // fb_ads tab with key k gets LABEL k.
            if (type.equals("category")) {
                CategoryHomeFragment categoryHomeFragment = new CategoryHomeFragment();
                args.putString("KEY", currentTab.getKey());
                args.putBoolean("STORE_CHANNEL", true);
                args.putBoolean("TITLE", false);
                fragment = categoryHomeFragment;
            } else if (type.equals("zaldavan")) {
                StoryPageFragment chatView = new StoryPageFragment();


                args.putBoolean("TITLE", false);

                // If the channel JSON cannot be read, the error is printed and the fragment is
                // created without DATA.
                try {
                    //传入json数据，给后续渲染使用
                    String dataJson = presenter.getChannelData(position);
                    args.putString("DATA", dataJson);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                fragment = chatView;
            } else if (type.equals("weekupdate")) {
                WeekUpdateFragment weekUpdateFragment = new WeekUpdateFragment();
                args.putBoolean("TITLE", false);
                try {
                    args.putSerializable("NAV_DATA", presenter.getNavData());
                    args.putString("ID", currentTab.getId());
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                fragment = weekUpdateFragment;
            } else if (type.equals("inner") && currentTab.getKey().startsWith("native://activitylist")) {
                HomePage subjectHomePage = new HomePage();
                args.putBoolean("TITLE", false);
                fragment = subjectHomePage;

            } else if (type.equals("fb_ads")) {
                PagedChannelFragment ct = new PagedChannelFragment();
                args.putBoolean("TITLE", false);
                args.putString("LABEL", currentTab.getKey());
                fragment = ct;
            } else {
                StoreChannelView channelView = new StoreChannelView();
                // Registered when created so onPageSelected can later mark this page visible.
                channelViews.put(position, channelView);
                BookStoreFragmentBase fragmentBase = channelView;
                try {
                    args.putSerializable("NAV_DATA", presenter.getNavData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                args.putString("ID", currentTab.getId());

                args.putBoolean("TITLE", false);

                try {
                    //传入json数据，给后续渲染使用
                    String dataJson = presenter.getChannelData(position);
                    // The default channel receives its JSON through a setter on the instance
                    // rather than through the arguments bundle.
                    channelView.setDataJson(dataJson);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                fragment = fragmentBase;
            }

            fragment.setArguments(args);

            return fragment;
        }


        /**
         * With POSITION_NONE, every notifyDataSetChanged makes the pager drop each live page and
         * ask getItem again.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // 数据更新时重建所有页面
            return POSITION_NONE;
        }

        public StoreChannelView getChannelView(int position) {
            return channelViews.get(position);
        }

        public void setTabs(List<StoreTabBean> tabs) {
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            // Reports 0 until setTabs is called, so an attached but empty adapter shows no pages.
            return tabs != null ? tabs.size() : 0;
        }

        public List<StoreTabBean> getTabs() {
            return tabs;
        }

    }
}
