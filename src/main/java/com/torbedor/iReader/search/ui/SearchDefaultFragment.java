/*
 * Builds the search home screen: a search box, a history list, a suggestion overlay, a weighted
 * random set of hot words and a grid of campaigns, and hands each query to a SearchResultFragment.
 * Typing posts a delayed MSG_SUGGEST message to a main-thread handler. That handler either
 * switches the overlay back to history when the box is empty, or shows local books at once and
 * asks SearchEngine for remote suggestions, dropping replies whose query no longer matches the
 * box. onCreate must run before onCreateView, because the init methods need appContext, platform
 * and handler, and onCreateView builds the views only once. Keyboard, history and suggestion
 * searches go through doSearch, hot words through showResultPage; both replace the content
 * container and push a back-stack entry.
 */
package com.torbedor.iReader.search.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import be.PlatformUtil;

import ce.SuggestAdapter;
import ce.UiUtils;

import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.Plug.Search.LocalSearchBookInfo;
import com.torbedor.iReader.search.R;
import com.torbedor.iReader.ui.extension.view.FlowLayout;
import com.torbedor.iReader.ui.general.LimitGridView;
import com.torbedor.iReader.ui.general.ListLayoutView;

import de.OnDispatchTouchListener;
import de.BackPressHandler;

import analytics.EventParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ra.HotSearchResult;
import ra.HotSearchResult.HotCampaign;
import ra.HotSearchResult.HotWord;
import ra.SearchTag;
import ra.BookSuggestion;

import sa.SearchChannels;
import sa.SearchEngine;

/**
 * Lint is silenced for the constructor that takes an IPlatform; when the framework recreates the
 * fragment it uses the no-argument constructor, which takes the platform from the SearchEngine
 * singleton instead.
 */
@SuppressLint("ValidFragment")
public class SearchDefaultFragment extends Fragment implements BackPressHandler {
    public static final String TAG = "SearchDefaultFragment";
    /**
     * Passed unchanged to platform.sendMessage when a query is typed, the refresh button is
     * tapped, a campaign is opened or a hot word is tapped.
     */
    public static final int REFRESH_HOT_WORD_DELAY = 180;

    public View rootView = null;
    public Context appContext;

    public Handler handler = null;
    public IPlatform platform = null;

    /**
     * 显示多少热词
     */
    public int maxHotWords = 9;
    /**
     * Sets the length of the three channel arrays; initChannels writes fixed slots 0 to 7, so a
     * value below 8 would make it throw ArrayIndexOutOfBoundsException.
     */
    public int channelCount = 8;
    /**
     * hotWordList is the full list from the last hot-search reply; displayedHotWords is the subset
     * currently drawn, and each hot word view's tag is an index into it.
     */
    public ArrayList<HotWord> hotWordList = new ArrayList<>();
    public ArrayList<HotWord> displayedHotWords = new ArrayList<>();
    /**
     * Parallel arrays filled by initChannels: index i gives the id, title and icon of the same
     * channel.
     */
    public String[] channelTitles = new String[0];
    public String[] channelIds = new String[0];
    /**
     * Backs the campaign grid adapter, which reads this field on every call, so assigning a new
     * array and notifying the adapter redraws the grid.
     */
    public HotCampaign[] hotCampaigns = new HotCampaign[0];
    public int[] channelIcons = new int[0];

    public ImageView refreshButton;
    public EditText searchEdit;
    public FlowLayout hotWordFlow;
    public LimitGridView campaignGrid;
    public View hotSearchView, hotCampaignView;
    public ListLayoutView historyListView;
    public ListView suggestListView;
    public InterceptFocusRelativeLayout interceptLayout;
    public View suggestView = null;
    public View loadingView = null;
    public View errorView = null;
    public View clearButton, backButton, clearHistoryButton;
    /**
     * Becomes true only when a hot word is tapped; onDetach reports a "searchcom_no" event while
     * it is still false.
     */
    public boolean hasSearched = false;

    public View placeholderView;

    /**
     * Caps how many history rows SearchHistoryAdapter reports; historyList itself may hold more
     * entries.
     */
    public static final int MAX_HISTORY_SIZE = 30;
    /**
     * Replaced with SearchEngine.getHistory() in refreshHistory and after each single delete, and
     * read by SearchHistoryAdapter.
     */
    public LinkedList<String> historyList = new LinkedList<>();
    public final SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter();
    public SuggestAdapter suggestAdapter;
    /**
     * Local books matching the current key, reloaded synchronously for each debounced query.
     */
    public LocalSearchBookInfo[] localBooks = new LocalSearchBookInfo[0];
    /**
     * Set back to true when the box is emptied, and flipped each time the expand/collapse row of
     * the suggestion list is clicked.
     */
    public boolean allBooks = true;//本地书籍结果是否折叠为一条
    /**
     * suggestions and suggestExtras are emptied before each remote request, so the local results
     * for a new key never appear next to remote suggestions left over from the previous key.
     */
    public SearchTag[] suggestions = new SearchTag[0];
    public BookSuggestion[] suggestExtras = new BookSuggestion[0];
    public String[] moduleIds = new String[0];
    /**
     * Only one message with this code is pending at a time, because afterTextChanged removes the
     * earlier one before queuing a new one.
     */
    public static final int MSG_SUGGEST = 1;
    public FrameLayout searchRootLayout;
    /**
     * Stays empty until refreshHint picks a word. It is used as the query when the box is
     * submitted empty, and put into the box by initSearchEdit when it is not empty.
     */
    public String hintWord = "";

    /**
     * The field initializer has just left platform null, so the platform comes from the
     * SearchEngine singleton; onCreate tries again if this gives null.
     */
    public SearchDefaultFragment() {
        if (platform == null) {
            platform = SearchEngine.getInstance().getPlatform();
        }
    }

    /**
     * A null argument is allowed; onCreate then falls back to SearchEngine and finishes the
     * activity if no platform can be found.
     */
    public SearchDefaultFragment(IPlatform platform) {
        this.platform = platform;
    }

    /**
     * The suggestion ListView switches between historyAdapter and suggestAdapter, so this listener
     * first checks which one is attached before reading the row.
     */
    public AdapterView.OnItemClickListener suggestItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            String keyword;
            SearchTag tag = null;
            //搜历 正常文本搜索单独统计
            if (suggestListView.getAdapter() == historyAdapter) {
                // History rows store their keyword under R.string.history_tag (set in
                // SearchHistoryAdapter.getView), so the text comes from the view rather than the
                // position.
                platform.gaEvent("SearchDefaultFragment", "search", "searchhis_have", null);
                keyword = (String) view.getTag(R.string.history_tag);
            } else {
                //搜索自动补全
                Object o = suggestAdapter.getItem(position);
                // SuggestAdapter rows are either a SearchTag for a remote suggestion or a Boolean
                // for the row that expands or folds local books; any other item falls through with
                // tag left null.
                if (o instanceof SearchTag) {
                    tag = (SearchTag) o;
                } else if (o instanceof Boolean) {
                    //查看全部作品
                    final Boolean[] isSelect = {!allBooks};
                    // When folded, the full array is passed to expand the list; otherwise it is
                    // cut back to the first book. Example: with 3 local books and allBooks true,
                    // the click shows all 3 and allBooks becomes false; the next click shows 1 and
                    // sets it back to true.
                    if (allBooks) {
                        suggestAdapter.setLocalBooks(searchEdit.getText().toString(), localBooks, isSelect);
                    } else {
                        // Arrays.copyOf with length 1 keeps only the first book; arrays of length
                        // 0 or 1 are passed as they are.
                        suggestAdapter.setLocalBooks(searchEdit.getText().toString(), localBooks.length > 1 ? Arrays.copyOf(localBooks, 1) : localBooks, isSelect);
                    }
                    allBooks = !allBooks;
                    // The toggle only changes the list, so no search or analytics event follows.
                    return;
                }
                platform.gaEvent("SearchDefaultFragment", "search", "searchass_have", null);
                // Suggestion rows keep the keyword as the plain view tag, unlike history rows,
                // which use the R.string.history_tag key.
                keyword = (String) view.getTag();
                platform.event("search_operation",
                        EventParams.of("operation", "click_search",
                                "search_type", "recommend", "keyword", keyword));
            }
            // tag.index is passed when a SearchTag row was clicked, otherwise 0.
            doSearch(keyword, tag == null ? 0 : tag.index, "history");
        }
    };

    /**
     * Attached to the separate history ListLayoutView on the home screen, not to the suggestion
     * overlay.
     */
    public AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            //搜历 正常文本搜索单独统计
            platform.gaEvent("SearchDefaultFragment", "search", "searchhis_have", null);
            String keyword = (String) view.getTag(R.string.history_tag);
            doSearch(keyword, 0, "history");
            platform.event("search_operation",
                    EventParams.of("operation", "click_search",
                            "search_type", "history", "keyword", keyword));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is needed for the base context and for finishing; without it none of the
        // setup is done.
        if (getActivity() == null) {
            return;
        }
        // The base context is used for resources and inflation throughout, including inside the
        // adapters.
        appContext = getActivity().getBaseContext();
        if (null == platform) {
            platform = SearchEngine.getInstance().getPlatform();
        }
        // Later code calls platform without null checks, so the activity is closed rather than
        // showing a screen that would fail on the first event.
        if (platform == null) {
            getActivity().finish();
            return;
        }
        // Must follow the appContext assignment, because every channel title is read from its
        // resources.
        initChannels();
        // Bound to the main looper so SearchEngine callbacks, which may arrive on any thread, can
        // post their UI work here.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The message comes from searchTextWatcher and carries the box text under the
                // "key" entry of its data bundle.
                if (msg.what == MSG_SUGGEST) {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return;
                    }
                    final String key = bundle.getString("key");
                    //置空时切换为搜历
                    if (TextUtils.isEmpty(key)) {
                        // Resetting the fold state means the next non-empty query starts with
                        // local books folded to one row.
                        allBooks = true;
                        clearButton.setVisibility(View.GONE);
                        suggestListView.setAdapter(historyAdapter);
                    } else {
                        // 展开联想列表
                        if (!suggestListView.isShown()) {
                            // The overlay may have been hidden by the clear button, a tap on the
                            // overlay, a back press or refreshHistory, so it is shown again here.
                            searchRootLayout.setVisibility(View.VISIBLE);
                            suggestListView.setVisibility(View.VISIBLE);
                        }
                        platform.sendMessage(REFRESH_HOT_WORD_DELAY, "");
                        // 显示文本搜索
                        clearButton.setVisibility(View.VISIBLE);
                        suggestListView.setAdapter(suggestAdapter);
                        // Local books and module ids come back synchronously and are shown at once
                        // with empty remote arrays; the remote reply fills in the rest.
                        localBooks = SearchEngine.getInstance().getLocalBooks(key);
                        moduleIds = SearchEngine.getInstance().getModuleIds(key);
                        suggestions = new SearchTag[]{};
                        suggestExtras = new BookSuggestion[]{};
                        updateSuggestList(false);
                        // The callback thread is not fixed, so onSuccess posts to the main handler
                        // before touching fields or views.
                        SearchEngine.getInstance().requestSuggestions(key, new SearchEngine.SuggestCallback() {
                            @Override
                            public void onSuccess(final String query, final SearchTag[] suggest, BookSuggestion[] extra) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The comparison ignores case, so a reply for "ABC" is
                                        // still shown while the box holds "abc".
                                        if (!query.equalsIgnoreCase(searchEdit.getText().toString())) {
                                            //搜索词变化了就废弃无效数据
                                            return;
                                        }
                                        suggestions = suggest;
                                        suggestExtras = extra;
                                        updateSuggestList(false);
                                    }
                                });
                            }

                            // On failure nothing changes, so the local books already shown stay in
                            // the list.
                            @Override
                            public void onFailure(int code, String message) {
                            }
                        });
                    }
                }
            }
        };
        // Reports the page view once per creation, before the views are built.
        platform.event("page_show",
                EventParams.of("page_name", "search_home_page"));
        if (this.getArguments() != null) {
            // The search_from argument becomes source, which is copied into every result
            // fragment's arguments and into the tracking events.
            source = this.getArguments().getString("search_from");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated view hierarchy reuses the existing root; it is detached first because a view
        // can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.search_default_view, container, false);
        }
        placeholderView = new View(getContext());
        // suggestView holds the loading and error views for the hot-search request, toggled by
        // showLoadingView, showErrorView and hideSuggestView.
        suggestView = rootView.findViewById(R.id.search_view__content_loading_root);
        loadingView = suggestView.findViewById(R.id.search_view__content_loading);
        // The order matters: initSuggestView attaches listeners to the searchEdit found by
        // initSearchEdit, and loadHotWords uses the loading, error and hot-search views found by
        // the earlier init methods.
        initSearchEdit();
        initTouchDispatch();
        initSuggestView();
        initHotSearchView();
        initHistoryView();
        loadHotWords();
        return rootView;
    }

    /**
     * Fills the eight channel slots in a fixed order; only slot 2 changes, holding the comic
     * channel in comic mode and the discover channel otherwise.
     */
    private void initChannels() {
        channelIds = new String[channelCount];
        channelTitles = new String[channelCount];
        channelIcons = new int[channelCount];

        channelIds[0] = SearchChannels.getMonthlyChannel();
        channelTitles[0] = appContext.getResources().getString(
                R.string.search_default_view__channel_title_baoyue);
        channelIcons[0] = R.drawable.search_view__recommend_item_view_baoyue;

        channelIds[1] = SearchChannels.getMagazineChannel();
        channelTitles[1] = appContext.getResources().getString(
                R.string.search_default_view__channel_title_zazhi);
        channelIcons[1] = R.drawable.search_view__recommend_item_view_zazhi;

        if (!PlatformUtil.isComicMode()) {
            channelIds[2] = SearchChannels.getDiscoverChannel();
            channelTitles[2] = appContext.getResources().getString(
                    R.string.search_default_view__channel_title_faxian);
            channelIcons[2] = R.drawable.search_view__recommend_item_view_faxian;
        } else {
            channelIds[2] = SearchChannels.getComicChannel();
            channelTitles[2] = appContext.getResources().getString(
                    R.string.search_default_view__channel_title_manhua);
            channelIcons[2] = R.drawable.search_view__recommend_item_view_manhua;
        }

        channelIds[3] = SearchChannels.getBookListChannel();
        channelTitles[3] = appContext.getResources().getString(
                R.string.search_default_view__channel_title_shudan);
        channelIcons[3] = R.drawable.search_view__recommend_item_view_shudan;

        channelIds[4] = SearchChannels.getCompletedChannel();
        channelTitles[4] = appContext.getResources().getString(
                R.string.search_default_view__channel_title_quanben);
        channelIcons[4] = R.drawable.search_view__recommend_item_view_quanben;

        channelIds[5] = SearchChannels.getSerialChannel();
        channelTitles[5] = appContext.getResources().getString(
                R.string.search_default_view__channel_title_lianzai);
        channelIcons[5] = R.drawable.search_view__recommend_item_view_lianzai;

        channelIds[6] = SearchChannels.getPublishedChannel();
        channelTitles[6] = appContext.getResources().getString(
                R.string.search_default_view__channel_title_chuban);
        channelIcons[6] = R.drawable.search_view__recommend_item_view_chuban;

        channelIds[7] = SearchChannels.getFreeChannel();
        channelTitles[7] = appContext.getResources().getString(
                R.string.search_default_view__channel_title_mianfei);
        channelIcons[7] = R.drawable.search_view__recommend_item_view_mianfei;
    }

    private void initSearchEdit() {
        searchEdit = ((EditText) rootView
                .findViewById(R.id.searching_main_view__edit_text));
        // Sets a private TextView field by reflection to change the cursor drawable; if the field
        // is missing or cannot be set, the exception is swallowed and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchEdit, R.drawable.cursor);
        } catch (Exception ignored) {
        }
        backButton = rootView.findViewById(R.id.searching_view__header_view__back);
        clearButton = rootView.findViewById(R.id.searching_view__head_view__clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box fires the text watcher, which after its delay switches the
                // overlay list back to the history adapter.
                searchEdit.setText("");
                if (searchRootLayout != null) {
                    searchRootLayout.setVisibility(View.GONE);
                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                platform.gaEvent("SearchDefaultFragment", "search", "searchback_button", null);
            }
        });

        // Putting the hint into the box also fires the text watcher, so a suggestion request for
        // it follows.
        if (!TextUtils.isEmpty(hintWord)) {
            searchEdit.setText(hintWord);
        }

        // Focus is requested on a later pass of the message queue, after the view is attached,
        // while the keyboard is asked for straight away.
        searchEdit.post(new Runnable() {
            @Override
            public void run() {
                searchEdit.requestFocus();
            }
        });
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    private void initTouchDispatch() {
        interceptLayout = (InterceptFocusRelativeLayout) rootView.findViewById(R.id.search_main_view__firstrootview);
        // Any touch dispatched through the root layout hides the keyboard; getContext() is cast to
        // Activity, so the fragment must be hosted by an activity.
        interceptLayout.setOnDispatchTouch(new OnDispatchTouchListener() {
            @Override
            public void onDispatchTouch(MotionEvent event) {
                UiUtils.hideSoftInput((Activity) getContext(), searchEdit);
            }
        });
    }

    private void initHotSearchView() {
        errorView = suggestView.findViewById(R.id.search_view__content_loading_error);
        hotSearchView = rootView.findViewById(R.id.search_view__hot_search_view);
        refreshButton = rootView.findViewById(R.id.search_view__hot_search_view__refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh reshuffles the hot words already loaded and makes no new request.
                platform.event("search_switchword");
                refreshHotWords();
                platform.sendMessage(REFRESH_HOT_WORD_DELAY, "");
                platform.event("search_operation",
                        EventParams.of("operation", "click_for_a_heat_exchange_search"));
            }
        });
        hotWordFlow = rootView.findViewById(R.id.search_view__hot_search_view__content);
        hotWordFlow.setLineSpacing(UiUtils.dipToPixel(appContext, 10));
        hotCampaignView = rootView.findViewById(R.id.search_view__hot_campaign_view);
        campaignGrid = rootView.findViewById(R.id.search_view__hot_campaign_view__content);
        campaignGrid.setGridViewMode(1);
        campaignGrid.setFixedLineCount(2);
        campaignGrid.setSplitMode(3);
        campaignGrid.setSplitColor(getResources().getColor(R.color.search_general_share__splite_color));
        campaignGrid.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes hotCampaigns directly, matching the adapter below,
                // which draws the same array.
                platform.openWebView2Url(hotCampaigns[position].url, -1, "");
                platform.sendMessage(REFRESH_HOT_WORD_DELAY, "");
            }
        });
        // The adapter reads hotCampaigns on every call, so loadHotWords only has to assign the new
        // array and notify.
        campaignGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return hotCampaigns.length;
            }

            @Override
            public Object getItem(int position) {
                return hotCampaigns[position];
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new item view is inflated on every call; convertView is not reused.
                View view = LayoutInflater.from(appContext).inflate(
                        R.layout.search_view__hot_campaign_item_view, parent, false);
                TextView title = view.findViewById(R.id.search_view__hot_campaign_item_view__title);
                title.setText(hotCampaigns[position].title);
                TextView desc = view.findViewById(R.id.search_view__hot_campaign_item_view__description);
                desc.setText(hotCampaigns[position].description);
                ImageView icon = view.findViewById(R.id.search_view__hot_campaign_item_view__icon);
                if ((position & 0x01) == 1) {
                    icon.setImageDrawable(platform.getCoverDrawable(appContext, R.drawable.search_view__hot_campaign_item_view__icon2,
                            "", "", hotCampaigns[position].iconUrl));
                } else {
                    icon.setImageDrawable(platform.getCoverDrawable(appContext, R.drawable.search_view__hot_campaign_item_view__icon2,
                            "", "", hotCampaigns[position].iconUrl));
                }
                return view;
            }
        });
        campaignGrid.getAdapter().notifyDataSetChanged();

    }

    private void initHistoryView() {
        historyListView = rootView.findViewById(R.id.search_default_view_history);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(historyItemClickListener);
        historyAdapter.notifyDataSetChanged();
        clearHistoryButton = rootView.findViewById(R.id.search_view_delete_history);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history, then notifies both adapters so the home list and the
                // suggestion overlay redraw.
                SearchEngine.getInstance().clearHistory();
                historyAdapter.notifyDataSetChanged();
                suggestAdapter.notifyDataSetChanged();
                platform.event("search_operation",
                        EventParams.of("operation", "click_delete_all_search_history"));
            }
        });
    }

    private void initSuggestView() {
        searchRootLayout = rootView.findViewById(R.id.fl_search_rootview);
        suggestListView = rootView.findViewById(R.id.searching_view__content_view);
        // Created here and used without null checks by the message handler, the clear-history
        // button and onBackPressed.
        suggestAdapter = new SuggestAdapter(getActivity(), platform);
        // Tapping the overlay outside its list closes it, leaving the text in the box unchanged.
        searchRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchRootLayout.setVisibility(View.GONE);
            }
        });
        // The adapter asks for a refresh through onRefresh, which re-sends only the local books.
        suggestAdapter.setSuggestListener(new SuggestAdapter.SuggestListener() {
            @Override
            public void onRefresh() {
                updateSuggestList(true);
            }
        });
        suggestListView.setAdapter(suggestAdapter);
        suggestListView.setOnItemClickListener(suggestItemClickListener);
        historyAdapter.notifyDataSetChanged();
        // Clicking the box makes it focusable again and shows the keyboard in case either was
        // lost.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                    }

                }
            }
        });
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEdit.getText().toString();
                    String source;
                    // An empty box searches the hint word with source "default"; if the hint is
                    // empty too, doSearch shows the "key can not be null" toast.
                    if(TextUtils.isEmpty(keyword)) {
                        keyword = hintWord;
                        source = "default";
                        platform.event("search_operation",
                                EventParams.of("operation", "click_search",
                                        "search_type", "autoinput", "keyword", keyword));
                    } else {
                        source = "userInput";
                        platform.event("search_operation",
                                EventParams.of("search_type", "input", "keyword", keyword));
                    }

                    doSearch(keyword, 0, source);
                    return true;
                }
                return false;
            }
        });
    }

    public TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Debounces typing: each change cancels the pending message and queues a new one 500
            // ms ahead. Example: typing "a", "ab" and "abc" within 500 ms leads to one suggestion
            // pass for "abc".
            handler.removeMessages(MSG_SUGGEST);
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("key", s.toString());
            msg.setData(bundle);
            msg.what = MSG_SUGGEST;
            handler.sendMessageDelayed(msg, 500);
        }
    };

    /**
     * Runs on every resume, so coming back from a result page closes the suggestion overlay and
     * shows the history that doSearch just added to.
     */
    private void refreshHistory() {
        searchRootLayout.setVisibility(View.GONE);
        suggestListView.setVisibility(View.GONE);
        historyList = SearchEngine.getInstance().getHistory();
        historyAdapter.notifyDataSetChanged();
        suggestAdapter.notifyDataSetChanged();
    }

    /**
     * Picks a random hint when any are cached. Example: with 4 hints, Math.random() * 4 is cast
     * down to an index from 0 to 3. With none, the previous hintWord stays.
     */
    private void refreshHint() {
        String[] hints = SearchEngine.getInstance().getHintWords();
        if (hints != null && hints.length > 0) {
            hintWord = hints[(int) (Math.random() * hints.length)];
        }
        searchEdit.setHint(hintWord);
    }

    private void showErrorView() {
        suggestView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideSuggestView() {
        suggestView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        suggestView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Works out which local books and fold flag to show, then passes them to the adapter, with the
     * remote data as well unless only the local part is being refreshed.
     */
    private void updateSuggestList(boolean clearModule) {
        LocalSearchBookInfo[] bs = localBooks;
        Boolean[] isSelect;
        // With zero or one local book there is nothing to fold, so the flag array is empty and the
        // adapter gets no toggle state.
        if (bs == null || bs.length == 0 || bs.length == 1) {
            isSelect = new Boolean[]{};
        } else {
            // With several books the flag carries the fold state, and only the first book is kept
            // while folded. Example: 5 books with allBooks true gives 1 book and the flag {true}.
            isSelect = new Boolean[]{allBooks};
            if (allBooks) {
                bs = Arrays.copyOf(bs, 1);
            }
        }
        // clearModule is true only from the adapter's onRefresh; setLocalBooks is then called
        // without module ids, suggestions or extras.
        if (clearModule) {
            suggestAdapter.setLocalBooks(searchEdit.getText().toString(), bs, isSelect);
        } else{
            suggestAdapter.setSuggestions(searchEdit.getText().toString(), bs, isSelect, moduleIds, suggestions,suggestExtras);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports an exit with no hot-word search; platform is looked up again because the
        // fragment may be detached before onCreate found one.
        if (!hasSearched) {
            if (null == platform) {
                platform = SearchEngine.getInstance().getPlatform();
            }
            if (platform != null) {
                platform.gaEvent("SearchDefaultFragment", "search", "searchcom_no", null);
            }
        }
        if (handler != null) {
            // The null token removes every queued message and runnable, including a pending
            // MSG_SUGGEST.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // platform is used without a null check; onCreate finishes the activity when it cannot
        // find one.
        platform.onFragmentPageEnd("search_home_page");
    }

    @Override
    public void onResume() {
        // The history is reloaded before super.onResume so the lists are already current when the
        // page-start event is sent.
        refreshHistory();
        super.onResume();
        if (platform != null) {
            platform.onFragmentPageStart("search_home_page");
            platform.trackV2("key_event_search",null);
        }
    }

    private void loadHotWords() {
        // The loading view stays up until the reply, which switches to the error view on failure
        // or hides it on success.
        showLoadingView();
        SearchEngine.getInstance().requestHotSearch(new SearchEngine.SearchCallback() {
            @Override
            public void onFailure(int status, String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorView();
                    }
                });
            }

            @Override
            public void onSuccess(final HotSearchResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideSuggestView();
                        // Hint words are saved in SearchEngine before refreshHint reads them back
                        // from there.
                        if (result.hintWords != null) {
                            //缓存搜索建议词
                            SearchEngine.getInstance().saveHintWords(result.hintWords);
                            refreshHint();
                        }
                        // The lists may be null; the visibility checks below and the null guard in
                        // refreshHotWords handle that case.
                        hotWordList = result.hotWords;
                        hotCampaigns = result.campaigns;
                        if (hotWordList == null || hotWordList.size() == 0) {
                            hotSearchView.setVisibility(View.GONE);
                        } else {
                            hotSearchView.setVisibility(View.VISIBLE);
                        }
                        if (hotCampaigns == null || hotCampaigns.length == 0) {
                            hotCampaignView.setVisibility(View.GONE);
                        } else {
                            hotCampaignView.setVisibility(View.VISIBLE);
                        }
                        refreshHotWords();
                        campaignGrid.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Chooses which hot words to show: all of them in random order when there are few enough,
     * otherwise a weighted random pick of maxHotWords entries.
     */
    private void refreshHotWords() {
        if (hotWordList == null) {
            return;
        }
        // Copies of the words are shuffled by repeatedly moving a random element into
        // displayedHotWords. Example: 4 words end up as a random ordering of all 4.
        if (hotWordList.size() <= maxHotWords) {
            List<HotWord> tmp = new ArrayList<>();
            for (HotWord word : hotWordList) {
                tmp.add(new HotWord(word.text, word.weight, word.highlight));
            }
            displayedHotWords = new ArrayList<>();
            while (tmp.size() > 0) {
                int index = (int) (Math.random() * tmp.size());
                if (index < tmp.size()) {
                    displayedHotWords.add(tmp.remove(index));
                }
            }
        } else {
            // 按权重随机挑选热词，两轮未选满则随机补齐
            displayedHotWords.clear();
            // The weights are summed so that, on each visit, a word is accepted with a chance of
            // about its weight divided by the total.
            int totalWeight = 0;

            boolean[] flag = new boolean[hotWordList.size()];
            for (int i = 0; i < hotWordList.size(); ++i) {
                totalWeight += hotWordList.get(i).weight;
            }
            int cursor = 0, retry = 0;
            while (displayedHotWords.size() < maxHotWords) {
                // Example: weights 5, 3 and 2 give a total of 10 and rand from 0 to 9, so the
                // first word is accepted when rand is below 5, about half the time.
                int rand = (int) (Math.random() * totalWeight);
                HotWord hotWord = hotWordList.get(cursor);
                if (hotWord.weight > rand && !flag[cursor]) {
                    displayedHotWords.add(hotWord);
                    flag[cursor] = true;
                }
                // Reaching the end of the list starts another pass; after the second full pass,
                // the remaining slots are filled by uniform random picks.
                if (++cursor >= hotWordList.size()) {
                    if (++retry < 2) {
                        cursor = 0;
                    } else {
                        cursor = 0;
                        while (displayedHotWords.size() < maxHotWords) {
                            // The index runs from 1 to size - 1. This branch runs only when the
                            // list holds more than maxHotWords entries, so those indices offer
                            // enough unflagged candidates for the loop to finish.
                            cursor = (int) (Math.random() * (hotWordList.size() - 1)) + 1;
                            if (!flag[cursor]) {
                                displayedHotWords.add(hotWordList.get(cursor));
                                flag[cursor] = true;
                            }
                        }
                    }
                }
            }

        }

        if(displayedHotWords == null || displayedHotWords.size() == 0) {
            hotSearchView.setVisibility(View.GONE);
        } else {
            hotSearchView.setVisibility(View.VISIBLE);
        }
        // showHotWords redraws from displayedHotWords, so it must run after the selection above.
        showHotWords();
    }

    /**
     * exposedWords grows with every call to showHotWords and is never cleared here, so each
     * exposure event carries every word shown so far.
     */
    public List<String> exposedWords = null;
    public List<String> bookModules = null;

    private void showHotWords() {
        // Old chips are removed before the new ones are added, so the flow layout never holds two
        // sets.
        hotWordFlow.removeAllViewsInLayout();
        for (int i = 0; i < displayedHotWords.size(); i++) {
            View view = LayoutInflater.from(appContext)
                    .inflate(R.layout.search_general__text_view, null, false);
            TextView text = (TextView) view
                    .findViewById(R.id.search_general__text_view_text);
            String word = displayedHotWords.get(i).text;
            text.setText(word);
            if (exposedWords == null) {
                exposedWords = new ArrayList<>();
            }
            exposedWords.add(word);
            // A non-zero highlight picks the highlight text color; zero picks the plain dark
            // color.
            if (displayedHotWords.get(i).highlight != 0) {
                text.setTextColor(appContext.getResources().getColor(
                        R.color.md_text_color));
            } else {
                text.setTextColor(appContext.getResources().getColor(
                        R.color.text_color_333333));
            }

            // The tag is the index into displayedHotWords; both are rebuilt together on each
            // refresh, so a tag always points at the word drawn in its chip.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    String query = displayedHotWords.get(position).text;
                    showResultPage(query, "hotWord");
                    platform.sendMessage(REFRESH_HOT_WORD_DELAY, "");
                    hasSearched = true;
                    // The click event sends source and a one-element search_word array; a JSON
                    // error only leaves fields out and does not stop the event.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("source", source);
                        List<String> tmp = new ArrayList<>();
                        tmp.add(query);
                        json.put("search_word", tmp);
                    } catch (Exception e) {
                    }
                    platform.track("search_sug_click", json);
                }
            });

            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each chip gets a 10 dp right margin; the 10 dp spacing between lines was set on the
            // flow layout in initHotSearchView.
            lp.rightMargin = UiUtils.dipToPixel(appContext, 10);
            view.setLayoutParams(lp);
            hotWordFlow.addView(view);
        }
        // The exposure event is sent 800 ms after the chips are added.
        hotWordFlow.postDelayed(new Runnable() {
            @Override
            public void run() {
                trackExposure();
            }
        }, 800);
    }

    /**
     * Filled from the search_from argument in onCreate; stays empty when no arguments are given.
     */
    public String source = "";

    /**
     * Empty fields are left out of the event, so it may be sent with an empty JSON object.
     */
    private void trackExposure() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(source)) {
                json.put("source", source);
            }
            if (exposedWords != null && exposedWords.size() > 0) {
                json.put("search_word", exposedWords);
            }
            if (bookModules != null && bookModules.size() > 0) {
                json.put("book_module", bookModules);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        platform.track("search_sug_expose", json);
    }

    /**
     * Draws historyList for both the home history list and the suggestion overlay when the box is
     * empty.
     */
    public class SearchHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Example: with 45 stored entries only the first 30 rows are shown. This cap is
            // checked before the detach check, so a detached fragment with more than 30 entries
            // still reports 30.
            if (historyList.size() > MAX_HISTORY_SIZE) {
                return MAX_HISTORY_SIZE;
            }
            // Reports no rows once the fragment has lost its host, so the list does not inflate
            // views with a missing activity.
            return (getContext() == null || getActivity() == null ? 0 : historyList.size());
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // While detached, the recycled view is returned as it is, or null when there is none.
            if (getActivity() == null || getContext() == null) {
                return convertView;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(appContext).inflate(
                        R.layout.search_view_content_item_view, parent, false);
            }
            TextView text = (TextView) convertView
                    .findViewById(R.id.searching_view__content_item_view__title);
            text.setText(historyList.get(position));
            ImageView delete = (ImageView) convertView
                    .findViewById(R.id.searching_view__content_item_view__delete);
            delete.setVisibility(View.VISIBLE);
            // The adapter position is stored on the delete icon and used as the index into
            // SearchEngine's history.
            delete.setTag(position);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    SearchEngine.getInstance().removeHistory(tag);
                    historyList = SearchEngine.getInstance().getHistory();
                    historyAdapter.notifyDataSetChanged();
                    String keyword = null;
                    if (historyList != null && tag < historyList.size()) {
                        keyword = historyList.get(tag);
                        platform.event("search_operation",
                                EventParams.of("operation", "click_delete_search_history",
                                        "keyword", keyword));
                    }
                }
            });
            // History rows keep their keyword under this key, which both history click listeners
            // read back.
            convertView.setTag(R.string.history_tag, historyList.get(position));
            return convertView;
        }
    }

    private void doSearch(String key, int index, String from) {
        // A null key or a detached fragment shows the empty-key toast and stops.
        if (key == null || getActivity() == null) {
            platform.showToast(getString(R.string.search_general__key_can_not_null));
            return;
        }
        // Whitespace-only input counts as empty; the trimmed text is what is stored in history and
        // searched.
        final String trim = key.trim();
        if (TextUtils.isEmpty(trim)) {
            platform.showToast(getString(R.string.search_general__key_can_not_null));
            return;
        }
        Activity activity = (Activity) getContext();
        if (activity != null) {
            UiUtils.hideKeyboard(activity);
        }
        SearchEngine.getInstance().addHistory(trim);
        // The result fragment replaces the content container and is put on the back stack, so back
        // returns to this screen; commitAllowingStateLoss lets the commit go through even after
        // the state has been saved.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        SearchResultFragment fragment = new SearchResultFragment(trim, platform);
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        transaction.replace(R.id.search_main_view__content_root_view, fragment, "SearchResultFragment#1");
        transaction.addToBackStack("SearchResultFragment#1");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Unlike doSearch, this path neither trims the key nor adds it to history, sends a page_show
     * event, gives the fragment no tag and sets arguments only when from is non-empty.
     */
    private void showResultPage(String key, String from) {
        if (TextUtils.isEmpty(key) || getActivity() == null) {
            return;
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("page_name", "search_result_page");
        params.put("keyword", key);
        platform.event("page_show", params);
        
        Activity activity = (Activity) getContext();
        if (activity != null) {
            UiUtils.hideKeyboard(activity);
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        SearchResultFragment fragment = new SearchResultFragment(key, platform);
        if (!TextUtils.isEmpty(from)) {
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            bundle.putString("source", source);
            fragment.setArguments(bundle);
        }
        transaction.replace(R.id.search_main_view__content_root_view, fragment);
        transaction.addToBackStack("SearchResultFragment#1");
        transaction.commitAllowingStateLoss();
    }

    private void searchKeyword(String key) {
        searchKeywordAt(key, 0);
    }

    private void searchKeywordAt(String key, int location) {
        doSearch(key, location, "default");
    }


    private void placeholder() {
    }

    @Override
    public boolean onBackPressed() {
    	// 返回拦截
        if (suggestListView.isShown() && suggestAdapter.getCount() > 0) {
            // Hiding both the list and its overlay and returning true stops the host from handling
            // the back press.
            suggestListView.setVisibility(View.GONE);
            searchRootLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

}
