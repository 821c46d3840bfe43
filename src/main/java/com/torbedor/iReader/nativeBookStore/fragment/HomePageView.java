/*
 * Builds the store screen's tabbed pager from the home page data that HomeCartoonPresenter loads,
 * and takes the presenter's StorePageView callbacks for loading, errors, tabs and a pop-up ad. The
 * presenter is made in onCreate, starts its first load once the view exists, and is asked to check
 * for a refresh on every resume. Each showHomePage remembers the selected position; bindTabs then
 * installs a fresh StorePagerAdapter and selects that position again if it still exists. The
 * adapter picks a fragment class for each tab type and records the pages that are alive, so page
 * selection can tell the chosen page it is visible. A sort dialog lets the tab order be changed
 * and hands a changed order to the presenter.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.adapter.SortListAdapter;
import com.torbedor.iReader.nativeBookStore.helper.SimpleItemTouchHelperCallback;
import com.torbedor.iReader.nativeBookStore.model.HomePageBean;
import com.torbedor.iReader.nativeBookStore.model.StorePopADBean;
import com.torbedor.iReader.nativeBookStore.model.StoreTabBean;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.read.R;
import com.torbedor.read.databinding.StoreHomepageLayoutBinding;
import com.torbedor.read.databinding.StorePopAdLayoutBinding;
import com.torbedor.read.kt.fragment.PagedChannelFragment;

import java.util.ArrayList;
import java.util.List;

import app.backup.DeepLinkHandler;
import app.bookstore.presenter.HomeCartoonPresenter;
import pc.StorePageView;
import quamevo.QuameVoManager;
import tabs.TabUtil;

/**
 * The store tab of the home screen: the store's navigation as tabs over a pager, one page per
 * tab (channel, category, chat stories, weekly updates, activity list or paged channel), with a
 * search entry, the chat story entry and the store's floating icon.
 */
public class HomePageView extends BookStoreFragmentBase implements StorePageView, View.OnClickListener {

    /** Position of the store in the floating icon and banner slots. */
    public static final int FLOAT_POSITION_STORE = 2;

    /**
     * Set once in onCreateView; a view kept from earlier is returned without inflating again.
     * Presenter callbacks touch it only after isViewDestroyed returns false.
     */
    public StoreHomepageLayoutBinding binding;
    public HomeCartoonPresenter presenter;
    public StorePagerAdapter pagerAdapter;
    public View errorView;
    public View popAdView;
    /**
     * Pager position read in showHomePage before the tabs are rebuilt. For example, with position
     * 3 selected, a reload that returns 5 tabs selects 3 again, but one that returns only 3 tabs
     * falls back to 0.
     */
    public int savedTabIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HomeCartoonPresenter(this);
        // Set before any load, since the first loadData call only happens in onViewCreated.
        presenter.setChannelType(2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The page keeps its views while the tab is switched away; a view that comes back is taken
        // off its old parent first.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            return rootView;
        }
        // Inflated without attaching to the container; the root goes through wrapRootView, whose
        // result becomes the fragment's view.
        binding = StoreHomepageLayoutBinding.inflate(inflater, container, false);
        binding.tvSearch.setOnClickListener(this);
        binding.storeChatWriteFab.setOnClickListener(this);
        binding.getRoot().findViewById(R.id.iv_tab_sort).setOnClickListener(this);
        return wrapRootView(binding.getRoot());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load after the view exists; the retry button on the error view calls the same
        // method with true.
        presenter.loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to the store can trigger a
        // reload.
        presenter.checkRefresh(true);
        if (binding != null) {
            // Shows the floating icon for the store slot; binding is null if no view was made yet.
            QuameVoManager.INSTANCE.showFloat(FLOAT_POSITION_STORE, binding.floatImageView);
        }
    }

    @Override
    public void onVisibleChanged(boolean show) {
        // A screen event is sent only when the page is shown and it is the current page.
        if (show && isCurrentPage()) {
            BEvent.gaSendScreen(getStatsPageName());
        }
    }

    @Override
    public String getPageName() {
        return "HomePageView";
    }

    @Override
    public String getStatsPageName() {
        // Gives the same names as the page listener in bindTabs: a "category" tab gives
        // "ChannelPage_Category", a tab with id "7" gives "ChannelPage_7", and "HomePageView" is
        // used while no tab can be found.
        StoreTabBean tab = getCurrentTab();
        if (tab == null) {
            return getPageName();
        }
        return "category".equals(tab.getType()) ? "ChannelPage_Category" : "ChannelPage_" + tab.getId();
    }

    /**
     * Id of the channel whose tab is selected, or "" before the tabs are shown.
     */
    public String getCurrentChannelId() {
        StoreTabBean tab = getCurrentTab();
        return tab == null || tab.getId() == null ? "" : tab.getId();
    }

    private StoreTabBean getCurrentTab() {
        // Null until bindTabs has run or while there is no view.
        if (pagerAdapter == null || pagerAdapter.tabs == null || binding == null) {
            return null;
        }
        int position = binding.homeViewpager.getCurrentItem();
        // The bounds check covers a pager position that is no longer inside the adapter's tab
        // list.
        if (position < 0 || position >= pagerAdapter.tabs.size()) {
            return null;
        }
        return pagerAdapter.tabs.get(position);
    }

    @Override
    public void showHomePage(HomePageBean data) {
        if (isViewDestroyed()) {
            return;
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // Read before bindTabs installs a new adapter, so the user's tab can be selected again
        // after the rebuild.
        savedTabIndex = binding.homeViewpager.getCurrentItem();
        bindTabs(presenter.parseTabs(data.getChannels()));
    }

    @Override
    public void bindTabs(final List<StoreTabBean> tabs) {
        if (isViewDestroyed() || tabs == null) {
            return;
        }
        // A new adapter on each call; with getItemPosition returning POSITION_NONE, no page is
        // carried over from the previous tab list.
        pagerAdapter = new StorePagerAdapter(getChildFragmentManager(), tabs);
        binding.homeViewpager.setAdapter(pagerAdapter);
        binding.homeViewpager.setVisibility(View.VISIBLE);
        TabUtil.bindViewPager(binding.homeTab, binding.homeViewpager);
        binding.homeViewpager.clearOnPageChangeListeners();
        binding.homeViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions past the list this listener captured are ignored.
                if (position >= tabs.size()) {
                    return;
                }
                StoreTabBean tab = tabs.get(position);
                String screen = "category".equals(tab.getType()) ? "ChannelPage_Category" : "ChannelPage_" + tab.getId();
                BEvent.gaSendScreen(screen);
                BookStoreFragmentManager.getInstance().setCurrentScreen(screen);
                if (tab.isLight()) {
                    presenter.markTabRead(tab.getName(), position);
                }
                // getPage returns only pages that are instantiated and not yet destroyed, so a
                // page that does not exist yet gets no visibility call.
                Fragment page = pagerAdapter.getPage(position);
                if (page instanceof BookStoreFragmentBase) {
                    ((BookStoreFragmentBase) page).setPageVisible(true);
                }
            }
        });
        List<String> names = new ArrayList<>();
        for (StoreTabBean tab : tabs) {
            names.add(tab.getName());
        }
        TabUtil.setTabTitles(binding.homeTab, names);
        // The tab mask is shown only with two or more tabs; a single tab hides it.
        binding.vTabMask.setVisibility(names.size() >= 2 ? View.VISIBLE : View.GONE);
        binding.getRoot().findViewById(R.id.iv_tab_sort).setVisibility(View.VISIBLE);
        // Restores the position saved in showHomePage, or the first tab when that position is past
        // the new list.
        binding.homeViewpager.setCurrentItem(savedTabIndex < tabs.size() ? savedTabIndex : 0);
    }

    @Override
    public void showPopAd(StorePopADBean ad) {
        if (isViewDestroyed() || ad == null) {
            return;
        }
        // The stub is inflated on the first ad only; later ads reuse the view and rebind its
        // children.
        if (popAdView == null) {
            popAdView = binding.storePopAd.inflate();
        }
        final StorePopAdLayoutBinding popBinding = StorePopAdLayoutBinding.bind(popAdView);
        popAdView.setVisibility(View.VISIBLE);
        // The loading image stays visible until the image callback hides it.
        popBinding.ivLoadingAd.setVisibility(View.VISIBLE);
        popBinding.ivStoreAd.setImageUrl(ad.imageUrl, () -> popBinding.ivLoadingAd.setVisibility(View.GONE));
        // A tap hides the ad before opening its link with the source "storePopAd"; the close
        // button only hides it.
        popBinding.ivStoreAd.setOnClickListener(v -> {
            popAdView.setVisibility(View.GONE);
            DeepLinkHandler.openDeepLink(ad.url, "storePopAd");
        });
        popBinding.ivStoreAdClose.setOnClickListener(v -> popAdView.setVisibility(View.GONE));
    }

    @Override
    public void showLoading() {
        if (isViewDestroyed()) {
            return;
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        // Both progress views are shown together and cleared together in hideLoading.
        binding.homeLoadingProgress.setVisibility(View.VISIBLE);
        binding.mdProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (isViewDestroyed()) {
            return;
        }
        binding.homeLoadingProgress.setVisibility(View.GONE);
        binding.mdProgress.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError() {
        if (isViewDestroyed()) {
            return;
        }
        binding.homeLoadingProgress.setVisibility(View.GONE);
        // The error stub is inflated on the first failure only. Its retry button goes through
        // onClick, which reloads with loadData(true).
        if (errorView == null) {
            ViewStub stub = binding.storeLoadingError;
            errorView = stub.inflate();
            TextView retry = errorView.findViewById(R.id.online_error_btn_retry);
            retry.setText(R.string.cartoon_chapter_load_error);
            retry.setOnClickListener(this);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for the four views that register this listener: search, chat write
        // button, retry button and tab sort icon.
        int id = view.getId();
        if (id == R.id.tv_search) {
            PluginFactory.openSearch(getActivity(), "store");
        } else if (id == R.id.store_chat_write_fab) {
            PluginFactory.openZaldaVan(getActivity(), 2, null);
        } else if (id == R.id.online_error_btn_retry) {
            presenter.loadData(true);
        } else if (id == R.id.iv_tab_sort) {
            showTabSort();
        }
    }

    /** The tab order dialog while it is open. */
    public Dialog tabSortDialog;
    /**
     * Adapter of the list in the tab order dialog; both the drag callback and the dismiss listener
     * read this field rather than a local.
     */
    public SortListAdapter tabSortAdapter;

    /**
     * Lets the user drag the store tabs into another order and switch tabs off; when the dialog
     * closes after a change, the order is kept and the tabs are shown in it.
     */
    public void showTabSort() {
        // Needs loaded home page data and an attached activity; otherwise nothing opens.
        if (presenter.homePage == null || getActivity() == null) {
            return;
        }
        // A new list built from arrangeTabs; this same list object goes to the adapter and later
        // to saveTabOrder.
        final List<StoreTabBean> tabs = new ArrayList<>(presenter.arrangeTabs(presenter.homePage.getChannels()));
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter needs a way to start drags before the ItemTouchHelper exists, and the
        // helper's callback needs the adapter; the one-slot array lets the lambda reach the helper
        // that is assigned after it.
        final ItemTouchHelper[] helper = new ItemTouchHelper[1];
        tabSortAdapter = new SortListAdapter(holder -> helper[0].startDrag(holder), tabs);
        helper[0] = new ItemTouchHelper(new SimpleItemTouchHelperCallback(
                (from, to) -> tabSortAdapter.onItemMove(from, to), () -> { }));
        helper[0].attachToRecyclerView(list);
        list.setAdapter(tabSortAdapter);
        tabSortDialog = new Dialog(getActivity());
        tabSortDialog.setTitle(R.string.store_tab_sort);
        tabSortDialog.setContentView(list);
        // The order is saved only when the adapter reports a change, so closing without a change
        // writes nothing.
        tabSortDialog.setOnDismissListener(dialog -> {
            if (tabSortAdapter.isChanged()) {
                presenter.saveTabOrder(tabs);
            }
        });
        tabSortDialog.show();
        // Sized after show() so the dialog takes the full width and wraps the list's height.
        tabSortDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * One page per tab, made from the tab's type. Pages are made again whenever the tabs change.
     */
    public class StorePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The list passed to bindTabs; getCount and HomePageView.getCurrentTab both read it.
         */
        public final List<StoreTabBean> tabs;
        /**
         * Pages that exist at the moment, keyed by position; filled in instantiateItem and cleared
         * in destroyItem.
         */
        public final SparseArray<Fragment> pages = new SparseArray<>();

        public StorePagerAdapter(FragmentManager fm, List<StoreTabBean> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // A null type becomes "", which matches no type constant, so such a tab falls through
            // to a StoreChannelView.
            StoreTabBean tab = tabs.get(position);
            String type = tab.getType() == null ? "" : tab.getType();
            Bundle args = new Bundle();
            // Every page gets TITLE false; the branches below add their own keys.
            args.putBoolean("TITLE", false);
            Fragment page;
            if (StoreTabBean.TYPE_TAB_CATEGORY.equals(type)) {
                args.putString("KEY", tab.getKey());
                args.putBoolean("STORE_CHANNEL", true);
                page = new CategoryHomeFragment();
            } else if (StoreTabBean.TYPE_TAB_STORY.equals(type)) {
                args.putString("DATA", presenter.getChannelData(position));
                page = new StoryPageFragment();
            } else if (StoreTabBean.TYPE_WEEK_UPDATE.equals(type)) {
                args.putSerializable("NAV_DATA", presenter.getNavData());
                args.putString("ID", tab.getId());
                page = new WeekUpdateFragment();
            } else if (StoreTabBean.TYPE_INNER.equals(type) && tab.getKey() != null
                    && tab.getKey().startsWith(StoreTabBean.TYPE_TAB_SUBJECT)) {
                page = new HomePage();
            } else if (StoreTabBean.TYPE_FB_ADS.equals(type)) {
                args.putString("LABEL", tab.getKey());
                page = new PagedChannelFragment();
            } else {
                // Every type not matched above, including "", becomes a channel page. It gets the
                // presenter's nav data and the channel JSON for the same position.
                StoreChannelView channel = new StoreChannelView();
                args.putSerializable("NAV_DATA", presenter.getNavData());
                args.putString(StoreChannelView.KEY_ID, tab.getId());
                args.putString(StoreChannelView.KEY_NAME, tab.getName());
                args.putInt(StoreChannelView.KEY_POSITION, position);
                args.putString(StoreChannelView.KEY_TYPE, type);
                channel.setDataJson(presenter.getChannelData(position));
                page = channel;
            }
            page.setArguments(args);
            return page;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            pages.put(position, (Fragment) page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            pages.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate every page whenever the
            // adapter's data set changes.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        public Fragment getPage(int position) {
            return pages.get(position);
        }
    }
}
