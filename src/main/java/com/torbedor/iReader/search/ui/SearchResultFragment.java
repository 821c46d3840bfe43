/*
 * Runs a paged book search and shows it as a list screen: a keyword from the edit box, a label, a
 * hot word or a history entry goes through searchWithMode, which resets paging state and either
 * asks SearchEngine for the next page or replays a stored response. Replies are posted to the main
 * thread and accepted only if they still match the current keyword and the next page number.
 * Accepted replies grow the result adapter, refresh the recommendation grid and hot words, and
 * send analytics. The first page of each new search is pushed onto paired keyword and response
 * deques, which the back button and onBackPressed pop to step back through earlier searches
 * without a network call. Scrolling to the bottom of the list fetches further pages until the
 * reported total is reached.
 */
package com.torbedor.iReader.search.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import be.PlatformUtil;

import ce.SearchHotWordView;
import ce.SearchTipsView;
import ce.UiUtils;

import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.search.R;
import com.torbedor.iReader.ui.general.LimitGridView;

import de.BackPressHandler;
import de.OnDispatchTouchListener;

import analytics.EventParams;
import ee.SearchTrackUtil;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ra.SearchBookInfo;
import ra.SearchBookItem;
import ra.SearchResultData2;
import ra.SearchResultWrapper;
import ra.SuggestBook;
import ra.SearchPageResult;
import ra.SearchTag;

import sa.SearchEngine;

/**
 * The non-default constructor below is why the lint check is suppressed; a fragment rebuilt
 * through the no-arg constructor starts with no keyword and takes its platform from SearchEngine.
 */
@SuppressLint({"ValidFragment"})
public class SearchResultFragment extends Fragment implements BackPressHandler {
    public static final String TAG = "SearchResultFragment";
    public static final String TAG_ID = "SearchResultFragment#1";
    public static final int MODE_USER_INPUT = 0;
    public static final int MODE_SUGGEST = 1;
    public static final int MODE_HISTORY = 2;
    public static final int PAGE_SIZE = 20;
    public static final int NO_SOURCE = -1;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_AUTHOR = 2;
    public static final int TYPE_TAG = 3;
    public static final int TYPE_RECOMMEND = 4;
    // Keywords of accepted first pages, oldest first; the last entry is the search on screen and
    // pairs with the last entry of resultHistory.
    private Deque<String> keywordHistory = new LinkedList<String>();
    // Whole responses for the keywords in keywordHistory, kept so that going back can redraw an
    // earlier search without asking SearchEngine again.
    private Deque<SearchPageResult<?>[]> resultHistory = new LinkedList<SearchPageResult<?>[]>();
    private Handler mainHandler = null;
    private Context appContext;
    private EditText searchEditText;
    private LinearLayout reconnectView;
    private View contentView = null;
    private View progressView = null;
    private View footView = null;
    private View backButton;
    private View clearButton;
    private ListView resultListView;
    private SearchHotWordView hotWordView;
    private ce.SearchTipsView tipsView;
    // Most recent accepted response array, replaced on every accepted page and emptied by
    // resetSearchState.
    private SearchPageResult<?>[] currentResults = new SearchPageResult<?>[]{};
    private LinkedList<ra.SearchResultItem> resultItems = new LinkedList<ra.SearchResultItem>();
    private LinkedList<ra.SearchDisplayItem> displayItems = new LinkedList<ra.SearchDisplayItem>();
    private InterceptFocusLinearLayout rootLayout;
    private TextView topTextView;
    private TextView bottomTextView;
    private String keyword;
    private String hintWord = "";
    // Number of the last page shown, 0 before any page has arrived; requests always ask for
    // pageIndex + 1 and replies are matched against that number.
    private int pageIndex = 0;
    private int searchMode;
    // Cleared once an accepted page reports page >= totalPage, which stops the scroll listener
    // from fetching more.
    private boolean hasMore = true;
    // True while a request is in flight; requestSearch returns at once when it is set, so only one
    // page is fetched at a time.
    private boolean loading = false;
    private IPlatform platform;
    private String fromPage;
    private String sourceName = "";

    private ce.SearchResultAdapter resultAdapter = null;
    private SearchTag[] tagItems = new SearchTag[0];
    private SuggestBook[] suggestBooks = new SuggestBook[0];

    private View suggestView;
    private View errorView;
    private FrameLayout suggestFooter;
    private LimitGridView suggestGrid;
    private FrameLayout suggestContainer;
    private View emptyView;
    private View refreshButton;
    // Fetches the next page when the list is scrolled to its end, unless a fetch is already
    // running, no pages remain, or the reconnect footer is showing after a failure.
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        public void onScroll(AbsListView absListView, int first, int visible, int total) {
            // An empty list has no end to reach, so nothing is loaded here; the first page comes
            // from searchWithMode.
            if (total == 0)
                return;
            // The end is reached when the rows on screen run up to the total; for example first 15
            // plus visible 5 equals total 20 and a load starts, while 14 + 5 does not.
            if (first + visible == total &&
                    hasMore && !loading && reconnectView.getVisibility() == View.GONE) {

                // Jumps the selection to the last visible row so the list stays where the user
                // stopped before the loading footer shows.
                resultListView.setSelection(resultListView.getLastVisiblePosition());
                loadNextPage();
            }
        }

        public void onScrollStateChanged(AbsListView absListView, int i) {
        }
    };
    // Only afterTextChanged is used, to show the clear button when there is text.
    TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        // INVISIBLE rather than GONE keeps the button's space, so the edit box does not change
        // width as text is typed or removed.
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 0) {
                //删除按钮
                clearButton.setVisibility(View.INVISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };
    // Adapter for the recommended-books grid in the list footer; it reads suggestBooks directly,
    // so that array must be replaced before notifyDataSetChanged is called.
    private BaseAdapter suggestAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Returns zero while the fragment is not attached, so the grid builds no cells that
            // would need the activity.
            if (getContext() == null || getActivity() == null) {
                return 0;
            } else {
                return suggestBooks.length;

            }
        }

        @Override
        public SuggestBook getItem(int i) {
            return suggestBooks[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        // Inflates a fresh cell on every call, ignoring the recycled view, then fills in cover,
        // title and reader count.
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (getActivity() == null) {
                // A detached fragment gets the shared placeholder view made in initSuggestView.
                return emptyView;
            } else {
                LinearLayout layout;
                layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.search_result_recom_item, null);
                ImageView iv = layout.findViewById(R.id.search_result_suggest_iv);
                // Aligns each cell by its column in a three-wide grid: position 4 gives 4 % 3 = 1
                // and is centred, position 5 gives 2 and goes to the end.
                switch (position % 3) {
                    case 0:
                        layout.setGravity(Gravity.START);
                        break;
                    case 1:
                        layout.setGravity(Gravity.CENTER);
                        break;
                    case 2:
                        layout.setGravity(Gravity.END);
                        break;
                }
                Drawable drawable;
                // Platforms that pass the isNewPlatform check and report an app version of 101 or
                // more get the longer getCoverDrawable call, which also receives the book type,
                // the current drawable and the image view; others get the short form with the
                // cover only.
                if (PlatformUtil.isNewPlatform() && platform.getAppVersion() >= 101) {
                    drawable = platform.getCoverDrawable(appContext, R.drawable.book_cover_default, suggestBooks[position].bookType, "", suggestBooks[position].cover, iv.getDrawable(), iv);
                } else {
                    drawable = platform.getCoverDrawable(appContext, R.drawable.book_cover_default, "", "", suggestBooks[position].cover);
                }
                iv.setImageDrawable(drawable);
                String title = suggestBooks[position].title;
                SearchRecomMarkTextView tv = layout.findViewById(R.id.search_result_suggest_text);
                tv.setTitle(title);
                // English and Russian show counts in thousands above 1000, other languages in
                // ten-thousands above 10000, both through the same string resource.
                String language = getActivity().getResources().getConfiguration().locale.getLanguage();
                if (language.equalsIgnoreCase("en") || language.equalsIgnoreCase("ru")) {
                    // The quotient is formatted to one decimal and only the part before the dot is
                    // kept, so 25300 readers shows as "25" in the thousands string.
                    if (suggestBooks[position].readerCount > 1000) {
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        String p = decimalFormat.format(suggestBooks[position].readerCount / 1000);//format 返回的是字符串
                        p.endsWith("\\.0");
                        String[] p2 = p.split("\\.");
                        String sub = p2[0];
                        String pp = String.format(getResources().getString(R.string.search_suggest_popular_ten_thousand_num), sub);
                        tv.setReaderNum(pp);
                    } else {
                        String pp = String.format(getResources().getString(R.string.search_suggest_popular_num), suggestBooks[position].readerCount);
                        tv.setReaderNum(pp);
                    }
                } else {
                    // Same trimming with a divisor of 10000: 125000 readers is formatted as 12
                    // before the dot, and that is passed to the string.
                    if (suggestBooks[position].readerCount > 10000) {
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        String p = decimalFormat.format(suggestBooks[position].readerCount / 10000);//format 返回的是字符串
                        p.endsWith("\\.0");
                        String[] p2 = p.split("\\.");
                        String sub = p2[0];
                        String pp = String.format(getResources().getString(R.string.search_suggest_popular_ten_thousand_num), sub);
                        tv.setReaderNum(pp);
                    } else {
                        String pp = String.format(getResources().getString(R.string.search_suggest_popular_num), suggestBooks[position].readerCount);
                        tv.setReaderNum(pp);
                    }
                }
                tv.update();
                return layout;
            }
        }
    };
    private String hotWord;
    // Tapping the reconnect footer after a failed page retries that same page, since pageIndex was
    // not advanced on failure.
    private View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == reconnectView) { // 重新加载
                loadNextPage();
            }
        }
    };


    // Falls back to the SearchEngine platform; onCreate tries the same again and closes the
    // activity if it is still missing.
    public SearchResultFragment() {
        if (platform == null) {
            platform = SearchEngine.getInstance().getPlatform();
        }
    }

    // Sets the keyword that onCreateView searches for at once and the platform used for every
    // later call.
    public SearchResultFragment(String defaultKey, IPlatform startPlatform) {
        keyword = defaultKey;
        platform = startPlatform;
    }

    // Drops all results and paging state before a new search. Clearing loading lets requestSearch
    // start even if an older request is still pending; that request's reply is later dropped by
    // the keyword and page check.
    private void resetSearchState() {
        currentResults = new SearchPageResult<?>[0];
        resultAdapter.setData(new SearchResultWrapper[0]);
        resultItems.clear();
        displayItems.clear();
        pageIndex = 0;
        hasMore = true;
        loading = false;
    }

    // Asks SearchEngine for page pageIndex + 1 of the current keyword, PAGE_SIZE rows, for all
    // kinds. Both callbacks hop to the main thread through mainHandler because they touch views
    // and fragment state.
    private void requestSearch() {
        if (loading) {
            return;
        }
        // Treats the context as an Activity so the keyboard can be closed, so this must run only
        // while attached to one.
        UiUtils.hideSoftInput((Activity) (getContext()));
        loading = true;
        // When rows are already shown the full-screen progress view is hidden, leaving the footer
        // spinner from showLoadingFoot as the only indicator.
        if (resultAdapter.getCount() > 0) {
            progressView.setVisibility(View.GONE);
        }
        // The request is tagged with the keyword and page number; the reply checks compare these
        // with the fragment state at the time the reply arrives.
        SearchEngine.getInstance().search(keyword, 0, "all", pageIndex + 1, PAGE_SIZE, new SearchEngine.OnSearchResultListener() {
            @Override
            public void onError(String keyWord, int pageIndex) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressView.isShown()) {
                            progressView.setVisibility(View.GONE);
                        }
                        // Ignores failures for a keyword no longer searched or a page other than
                        // the next one. A failed first page also records a no-result event and
                        // shows the error screen.
                        if (keyword.equals(keyWord) && SearchResultFragment.this.pageIndex + 1 == pageIndex) {
                            loading = false;
                            showReconnectFoot();
                            if (SearchResultFragment.this.pageIndex == 0) {
                                trackSearchResult(false);
                                errorView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onResult(String keyWord, int pageIndex, SearchPageResult<?>[] response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressView.isShown()) {
                            progressView.setVisibility(View.INVISIBLE);
                        }
                        if (keyword.equals(keyWord) && SearchResultFragment.this.pageIndex + 1 == pageIndex) {
                            loading = false;
                            errorView.setVisibility(View.INVISIBLE);
                            // An empty reply counts as a failure: the reconnect footer appears
                            // and, on the first page, the error screen too.
                            if (response == null || response.length == 0) {
                                showReconnectFoot();
                                if (SearchResultFragment.this.pageIndex == 0) {
                                    trackSearchResult(false);
                                    errorView.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            // Every accepted non-empty first-page reply pushes one keyword and one
                            // response together, so both deques stay the same length and no stored
                            // response is ever empty. Back navigation relies on this pairing.
                            if (SearchResultFragment.this.pageIndex == 0) {
                                keywordHistory.add(keyWord);
                                resultHistory.add(response);
                            }
                            currentResults = response;
                            SearchPageResult<?> result = response[0];
                            // A page number not beyond the last one shown means nothing new; with
                            // pageIndex 2 a reply saying page 2 only shows the reconnect footer.
                            if (SearchResultFragment.this.pageIndex >= result.page) {
                                showReconnectFoot();
                                if (SearchResultFragment.this.pageIndex == 0) {
                                    trackSearchResult(false);
                                    errorView.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            handleResultPage(keyWord, result);
                            // Advances paging only after handleResultPage has seen the page; with
                            // page 3 of totalPage 3, hasMore becomes false and the scroll listener
                            // stops fetching.
                            SearchResultFragment.this.pageIndex = result.page;
                            hasMore = result.page < result.totalPage;
                            switch (result.type) {
                                case 0: { // 搜索结果
                                    SearchResultWrapper[] rows = (SearchResultWrapper[]) result.data; // items
                                    resultAdapter.addData(rows);
                                    if (rows.length == 0) {
                                        hotWordView.show(true);
                                        String keywords = searchEditText.getText().toString();
                                        tipsView.keywordView.setKeyword(keywords);
                                        tipsView.show(true);
                                    } else {
                                        hotWordView.show(false);
                                        tipsView.show(false);

                                    }
                                    break;
                                }
                            }
                            // Besides the main list, the same reply can carry a suggestion block
                            // and a hot-word block.
                            for (SearchPageResult<?> info : response) { // 遍历其他类型：搜索联想与热词
                                switch (info.type) {
                                    case 5: { // 搜索联想
                                        SuggestBook[] result1 = (SuggestBook[]) info.data;
                                        // The grid's tag holds the keyword its books came from, so
                                        // later pages of the same search do not reload the grid.
                                        if (suggestGrid.getTag() == null || !suggestGrid.getTag().equals(keyWord)) {
                                            suggestBooks = result1;
                                            suggestGrid.setTag(keyWord);
                                            suggestAdapter.notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                    case 6: {// 热词
                                        try {
                                            // Hot words are passed as the string form of the data,
                                            // and any error in setHotWords is printed and
                                            // otherwise ignored so the rest of the reply is still
                                            // applied.
                                            hotWordView.setHotWords(String.valueOf(info.data));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // On the last page the loading footer goes away and the recommendation
                            // block appears if there are books to show.
                            if (!hasMore) {
                                progressView.setVisibility(View.GONE);
                                suggestFooter.setVisibility(View.GONE);
                                if (suggestBooks.length != 0) {
                                    suggestView.setVisibility(View.VISIBLE);
                                } else {
                                    // With no suggestions and no rows at all, the block stays
                                    // visible for its hot-word text, but its bottom text and grid
                                    // section are hidden.
                                    if (resultAdapter.getCount() == 0) {
                                        suggestView.setVisibility(View.VISIBLE);
                                        bottomTextView.setVisibility(View.GONE);
                                        suggestView.findViewById(R.id.search_result_suggest_layout).setVisibility(View.GONE);
                                    } else {
                                        suggestView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // While more pages remain the recommendation block stays hidden
                                // and the loading footer stays visible.
                                suggestView.setVisibility(View.GONE);
                                suggestFooter.setVisibility(View.VISIBLE);
                            }
                            // The adapter gets the keyword that produced the rows, not what is now
                            // typed in the box.
                            resultAdapter.setKeyword(keyWord);
                            resultAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    // Builds the recommendation footer. It also fills topTextView and bottomTextView, which the
    // hot-word and tips views take in their constructors, so it has to run before those are made.
    private void initSuggestView() {
        emptyView = new View(getContext());
        suggestView = LayoutInflater.from(getActivity()).inflate(R.layout.search_result_recom_layout, null);
        topTextView = suggestView.findViewById(R.id.tv_search_result_view_top);
        bottomTextView = suggestView.findViewById(R.id.tv_search_result_view_bottom);
        suggestGrid = suggestView.findViewById(R.id.search_result_suggest_grid_view);
        suggestGrid.setGridViewMode(1);
        suggestGrid.setFixedLineCount(3);
        suggestGrid.setAdapter(suggestAdapter);
        suggestGrid.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String bookId = String.valueOf(suggestBooks[i].bookId);
                platform.gotoBookDetail(bookId, suggestBooks[i].title, suggestBooks[i].author, suggestBooks[i].cover,
                        SearchTrackUtil.buildDetailSource("recommend",
                                TextUtils.isEmpty(keyword) ? "" : keyword));
            }
        });
        // The block sits in a padded FrameLayout, 10 dp at the sides and 5 dp above and below,
        // converted to pixels for this screen.
        suggestContainer = new FrameLayout(getContext());
        int padding = UiUtils.dipToPixel(getContext(), 10);
        int paddingVer = UiUtils.dipToPixel(getContext(), 5.0F);
        suggestContainer.setPadding(padding, paddingVer, padding, paddingVer);
        suggestContainer.addView(suggestView);
        // Added after footView, so recommendations appear below the loading and reconnect footer.
        resultListView.addFooterView(suggestContainer);
        suggestView.setVisibility(View.GONE);
        suggestGrid.getAdapter().notifyDataSetChanged();
    }

    // Any touch dispatched through the root layout closes the soft keyboard for the search box.
    private void initRootTouch() {
        rootLayout = contentView.findViewById(R.id.search_main_view__lfirstrootview);
        rootLayout.setOnDispatchTouch(new OnDispatchTouchListener() {
            @Override
            public void onDispatchTouch(MotionEvent motionEvent) {
                UiUtils.hideSoftInput((Activity) (getContext()), searchEditText);
            }
        });
    }

    // Posts its view changes to the main thread, so it can be called from either thread; the
    // spinner is hidden and the reconnect row shown.
    private void showReconnectFoot() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                footView.setVisibility(View.VISIBLE);
                footView.findViewById(R.id.foot_load_More).setVisibility(View.GONE);
                reconnectView.setVisibility(View.VISIBLE);
            }
        });
    }

    // With no rows yet only the reconnect row is hidden; the full-screen progress view shows
    // loading instead of the footer.
    private void showLoadingFoot() {
        if (resultAdapter.getCount() == 0) {
            reconnectView.setVisibility(View.GONE);
            return;
        }
        footView.setVisibility(View.VISIBLE);
        footView.findViewById(R.id.foot_load_More).setVisibility(View.VISIBLE);
        reconnectView.setVisibility(View.GONE);
    }

    // The footer switches to the spinner first, so the scroll listener, which waits for the
    // reconnect row to be GONE, can fetch again once this request ends.
    private void loadNextPage() {
        showLoadingFoot();
        requestSearch();
    }

    // Clears history so a later view of this fragment cannot step back into results from this one.
    public void onDestroy() {
        keywordHistory.clear();
        resultHistory.clear();
        super.onDestroy();
    }

    // The download-status listener is removed while the page is hidden, along with the page-end
    // analytics call.
    public void onPause() {
        platform.setBookDownloadStatusChangedListener(null);
        super.onPause();
        platform.onFragmentPageEnd("search_result_page");
    }

    // Redraws the rows on return, since what they show may have changed while another screen was
    // open.
    public void onResume() {
        super.onResume();
        platform.onFragmentPageStart("search_result_page");
        resultAdapter.notifyDataSetChanged();
    }


    // Applies a stored response as if it had just arrived, without a network call, a history push
    // or analytics. The array must hold at least one entry because its first element is read at
    // once.
    public void onResultsArrived(final String inputKey, final SearchPageResult<?>[] results) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressView.isShown()) {
                    progressView.setVisibility(View.INVISIBLE);
                }
                loading = false;
                errorView.setVisibility(View.INVISIBLE);
                currentResults = results;
                // The first entry holds the paging data and main rows; after resetSearchState
                // pageIndex is 0, so any stored page number above 0 is accepted.
                SearchPageResult<?> result = results[0];
                // Only a page number not beyond pageIndex makes the reply count as empty, here
                // without the no-result event sent by requestSearch.
                if (pageIndex >= result.page) {
                    showReconnectFoot();
                    if (pageIndex == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                pageIndex = result.page;
                hasMore = result.page < result.totalPage;
                switch (result.type) {
                    case 0: { // 搜索结果
                        SearchResultWrapper[] rows = (SearchResultWrapper[]) result.data;
                        resultAdapter.addData(rows);
                        if (rows.length == 0) {
                            hotWordView.show(true);
                            String keywords = searchEditText.getText().toString();
                            tipsView.keywordView.setKeyword(keywords);
                            tipsView.show(true);
                        } else {
                            hotWordView.show(false);
                            tipsView.show(false);
                        }
                        break;
                    }
                    default:
                        //忽略其他类型搜索结果
                }
                // Only the suggestion block is taken from the stored reply; hot-word blocks are
                // not applied on replay.
                for (SearchPageResult<?> info : results) { // 遍历其他类型，目前部分
                    switch (info.type) {
                        case 5: { // 搜索联想
                            SuggestBook[] result1 = (SuggestBook[]) info.data;
                            if (suggestGrid.getTag() == null || !suggestGrid.getTag().equals(inputKey)) {
                                suggestBooks = result1;
                                suggestGrid.setTag(inputKey);
                                suggestAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                        default:
                            //忽略其他类型搜索结果
                    }
                }
                // Unlike a live reply, a replay with no suggestions always hides the
                // recommendation block, even when the list is empty.
                if (!hasMore) {
                    progressView.setVisibility(View.GONE);
                    suggestFooter.setVisibility(View.GONE);
                    if (suggestBooks.length != 0) {
                        suggestView.setVisibility(View.VISIBLE);
                    } else {
                        suggestView.setVisibility(View.GONE);
                    }
                } else {
                    suggestView.setVisibility(View.GONE);
                    suggestFooter.setVisibility(View.VISIBLE);
                }
                resultAdapter.setKeyword(inputKey);
                resultAdapter.notifyDataSetChanged();
            }
        });
    }

    // Sends a key_event_search_result event with the keyword, whether anything was found, and a
    // code derived from where the search came from.
    private void trackSearchResult(boolean hasResult) {
        if (platform != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("key_property_search_is_has_result", hasResult);
                jsonObject.put("key_property_search_key", keyword);
                int searchKeyType;
                // Maps the source to a type constant, and the next switch maps that to the sent
                // code: "history" gives TYPE_AUTHOR and then "2", "recommend" gives TYPE_RECOMMEND
                // (4) and then "5", and null or an unknown source gives NO_SOURCE and then "4".
                switch (fromPage == null ? "" : fromPage) {
                    case "suggest":
                        searchKeyType = TYPE_BOOK;
                        break;
                    case "recommend":
                        searchKeyType = TYPE_RECOMMEND;
                        break;
                    case "userInput":
                        searchKeyType = TYPE_NORMAL;
                        break;
                    case "history":
                        searchKeyType = TYPE_AUTHOR;
                        break;
                    case "hotWord":
                        searchKeyType = TYPE_TAG;
                        break;
                    default:
                        searchKeyType = NO_SOURCE;
                        break;
                }
                String searchKeyTypeV;
                switch (searchKeyType) {
                    case TYPE_BOOK:
                        searchKeyTypeV = "1";
                        break;
                    case TYPE_AUTHOR:
                        searchKeyTypeV = "2";
                        break;
                    case TYPE_TAG:
                        searchKeyTypeV = "3";
                        break;
                    case TYPE_NORMAL:
                        searchKeyTypeV = "0";
                        break;
                    case TYPE_RECOMMEND:
                        searchKeyTypeV = "5";
                        break;
                    default:
                        searchKeyTypeV = "4";
                        break;
                }

                jsonObject.put("key_property_search_key_type", searchKeyTypeV);
            } catch (JSONException exception) {
            }
            // The event is sent even if building the JSON failed part way, carrying whatever
            // fields were set before the error.
            platform.trackV2("key_event_search_result", jsonObject);
        }
    }

    // Sets up the handler, context and result adapter before any view exists, since onCreateView
    // needs all three.
    public void onCreate(Bundle inputBundle) {
        super.onCreate(inputBundle);
        if (getActivity() == null) {
            return;
        }
        // Bound to the main looper so search callbacks, which may arrive on other threads, can
        // update views.
        mainHandler = new Handler(Looper.getMainLooper());
        appContext = getActivity().getBaseContext();

        if (platform == null) {
            platform = SearchEngine.getInstance().getPlatform();
        }
        // Without a platform the screen cannot load covers, track or navigate, so the whole
        // activity is closed.
        if (platform == null) {
            getActivity().finish();
            return;
        }
        // tags
        resultAdapter = new ce.SearchResultAdapter(appContext, platform);
        // Tapping a label puts it in the box and starts a new live search that is pushed onto
        // history.
        resultAdapter.setOnLabelClickListener(new ce.SearchResultAdapter.OnLabelClickListener() {
            @Override
            public void onLabelClick(String label) {
                searchEditText.setText(label);
                searchWithMode(label, 0, false);
                platform.event("search_operation", EventParams.of("operation", "click_label", "label", label));
            }
        });

        // "from" decides the analytics word type and detail source; "source" is sent as the source
        // field of search events.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromPage = bundle.getString("from");
            sourceName = bundle.getString("source");
            SearchEngine.getInstance().setFromType(SearchTrackUtil.getFromType(fromPage));
        }
        platform.event("page_show", EventParams.of("page_name", "search_result_page"));
    }

    // Builds the screen once and runs the first search; later calls return the same view so
    // results and history survive.
    public View onCreateView(LayoutInflater inputLayoutInflater, ViewGroup inputViewGroup, Bundle inputBundle) {
        // The kept view is taken off its old parent first, since Android does not allow a view to
        // be added to a second parent.
        if (contentView != null) {
            ViewGroup layoutParent = (ViewGroup) (contentView.getParent());
            if (layoutParent != null) {
                layoutParent.removeView(contentView);
            }
            return contentView;
        }

        // Pops this fragment when no platform is set; setup below still runs.
        if (platform == null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        // Picks one hot word at random as the box's hint, which is also searched if the user
        // submits an empty box.
        String[] hotWordList = SearchEngine.getInstance().getHotWords();
        if (hotWordList != null && hotWordList.length > 0) {
            hintWord = hotWordList[(int) (Math.random() * hotWordList.length)];
        }

        contentView = inputLayoutInflater.inflate(R.layout.search_result_view, inputViewGroup, false);
        progressView = contentView.findViewById(R.id.search_more_progress);
        // The footer holds both the loading spinner and the reconnect row; it is inflated before
        // the back button so listeners can refer to it.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.search_result_foot_view, null);
        suggestFooter = footView.findViewById(R.id.search_more_progress_content);
        reconnectView = (LinearLayout) footView.findViewById(R.id.reConnection);
        reconnectView.setOnClickListener(reconnectClickListener);

        // Steps back one search inside the fragment; once history is used up the fragment is
        // popped.
        backButton = contentView.findViewById(R.id.searching_view__header_view__back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The current search is always the last pair, so it is dropped first; with three
                // searches stored, going back removes the third and redraws the second.
                if (keywordHistory.size() > 0 && resultHistory.size() > 0) {
                    keywordHistory.pollLast();
                    resultHistory.pollLast();
                    // A history replay is not pushed again, because onResultsArrived does not add
                    // to the deques, so the deques shrink by one on each press.
                    if (keywordHistory.size() > 0 && resultHistory.size() > 0 && keywordHistory.size() == resultHistory.size()) {
                        String historyKey = keywordHistory.getLast();
                        searchEditText.setText(historyKey);
                        searchWithMode(keywordHistory.getLast(), 0, true);
                        return;
                    }
                }
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        resultListView = contentView.findViewById(R.id.search_result_view__list);
        // Single-choice mode (value 1 in AbsListView).
        resultListView.setChoiceMode(1);
        resultListView.setSmoothScrollbarEnabled(true);
        resultListView.setFastScrollEnabled(true);
        resultListView.addFooterView(footView);
        footView.setVisibility(View.GONE);
        resultListView.setOnScrollListener(scrollListener);
        resultListView.setAdapter(resultAdapter);
        // Must run after resultListView is set up and before the hot-word and tips views, which
        // reuse the text views it finds.
        initSuggestView();

        //热词初始化
        hotWordView = new SearchHotWordView(getContext(), platform, topTextView);
        tipsView = new SearchTipsView(getActivity(), platform, bottomTextView);

        //清除EditText上的文字
        clearButton = contentView.findViewById(R.id.searching_view__head_view__clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });

        // The box is looked up after the clear button, whose listener refers to it only when
        // tapped.
        searchEditText = contentView.findViewById(R.id.searching_main_view__edit_text);
        /**修改光标颜色*/
        try {
            // Sets TextView's private cursor resource through reflection to use the app's cursor
            // drawable; any failure is ignored and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchEditText, R.drawable.cursor);
        } catch (Exception ignored) {
        }

        // 注册监听
        initRootTouch();
        // Submitting a search makes the box unfocusable, so a tap first makes it focusable again
        // and then forces the keyboard open.
        searchEditText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
                //弹出输入法
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
            }
        });

        //设置hint
        searchEditText.setHint(hintWord);
        // The watcher is added before the initial text is set, so the clear button matches the
        // starting keyword.
        searchEditText.addTextChangedListener(textWatcher);

        // Puts the starting keyword in the box; the search for it runs at the end of this method.
        searchEditText.setText(keyword);//初始化
        resultAdapter.setKeyword(keyword);
        // Handles the keyboard's search key by starting a live search and setting the source used
        // by analytics.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {// 搜索
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//search按钮
                    String keywords = searchEditText.getText().toString();
                    //点击手机键盘搜索按钮
                    if (TextUtils.isEmpty(keywords)) {
                        // An empty box falls back to the hint word, with source "default"; an
                        // empty hint then makes searchWithMode show a toast.
                        searchEditText.setText(searchEditText.getHint().toString());
                        searchEditText.clearFocus();
                        searchEditText.setFocusable(false);
                        keywords = hintWord;
                        platform.event("search_operation", EventParams.of("operation", "click_search",
                                "search_type", "autoinput", "keyword", keywords));
                        fromPage = "default";
                    } else {
                        searchEditText.setText(keywords);
                        searchEditText.clearFocus();
                        searchEditText.setFocusable(false);
                        platform.event("search_operation", EventParams.of("search_type", "input", "keyword", keywords));
                        fromPage = "userInput";
                    }
                    searchWithMode(keywords, 0, false);
                    return true;
                }
                return false;
            }
        });

        // Opens a book's detail page or a non-book row's URL, skipping rows whose adapter view
        // type is 2.
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions past the wrapped adapter's count, and items that come back null, are
                // ignored.
                if (i >= resultListView.getAdapter().getCount()) {
                    return;
                }
                // Reads the item through the list's own adapter, so positions include any header
                // rows.
                SearchResultWrapper row = (SearchResultWrapper) resultListView.getAdapter().getItem(i);
                if (row == null) {
                    return;
                }
                if (resultAdapter.getItemViewType(i) != 2) {
                    SearchResultData2 data = row.data;
                    if (data instanceof SearchBookItem) {//书籍类型
                        SearchBookItem book = (SearchBookItem) data;
                        String bookId = String.valueOf(book.id);
                        platform.gotoBookDetail(bookId, book.name, book.author, book.cover,
                                SearchTrackUtil.buildDetailSource(fromPage, TextUtils.isEmpty(keyword) ? "" : keyword));
                        platform.event("search_operation", EventParams.of("operation",
                                "click_book", "book_id", bookId, "book_name", book.name));
                        // Only rows of view type 0 also send a search_result_click event with the
                        // tapped position as a string.
                        if (resultAdapter.getItemViewType(i) == 0) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("source", sourceName);
                                List<String> words = new ArrayList<>();
                                words.add(keyword);
                                jsonObject.put("search_word", words);
                                jsonObject.put("search_word_type", SearchTrackUtil.getSearchWordType(fromPage));
                                jsonObject.put("position", String.valueOf(i));
                                jsonObject.put("book_id", bookId);
                                jsonObject.put("book_name", book.name);
                            } catch (Exception e) {
                            }
                            platform.track("search_result_click", jsonObject);
                        }
                    } else {//正常type
                        // Non-book data opens the row's URL in a web view.
                        platform.openWebView2Url(row.url, -1, "");
                    }
                }
            }
        });
        errorView = contentView.findViewById(R.id.search_result_view__error);
        // An empty click listener makes the error view take taps, so they do not reach the list
        // below it.
        errorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        refreshButton = errorView.findViewById(R.id.search_general_error_view__refresh);

        // Retries the current keyword and mode as a fresh live search after hiding the error
        // screen.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                searchWithMode(keyword, searchMode, false);
            }
        });
        // The first search runs only after every view and listener above exists, since its
        // callbacks use them.
        searchWithMode(keyword, searchMode, false);
        return contentView;
    }

    // Takes the count once and pops that many times; each popBackStack call queues one pop, so all
    // entries that existed at the start are removed.
    public void popAllBackStack() {
        FragmentManager manager = getActivity() != null ? getActivity().getSupportFragmentManager() : null;
        if (manager != null) {
            int count = manager.getBackStackEntryCount();
            for (int i = 0; i < count; i++) {
                manager.popBackStack();
            }
        }
    }

    // Returns true when an earlier search was redrawn in place, false when the caller should do
    // its normal back action.
    @Override
    public boolean onBackPressed() {
        if (keywordHistory.size() > 0 && resultHistory.size() > 0) {
            keywordHistory.pollLast();
            resultHistory.pollLast();
            // Redraws only when both deques still hold an entry of equal size; otherwise the last
            // entry was just removed and the caller closes the screen.
            if (keywordHistory.size() > 0 && resultHistory.size() > 0 && keywordHistory.size() == resultHistory.size()) {
                String historyKey = keywordHistory.getLast();
                searchEditText.setText(historyKey);
                searchWithMode(keywordHistory.getLast(), 0, true);
                return true;
            }
        }
        return false;
    }

    // Starts a search for trimmed text: a live request when fromHistory is false, or a replay of
    // the last stored response when true. Null or blank text shows a toast and changes nothing.
    private void searchWithMode(String text, int searchMode, boolean fromHistory) {
        if (text == null) {
            platform.showToast(getString(R.string.search_general__key_can_not_null));
            return;
        }
        String newKey = text.trim();
        if (TextUtils.isEmpty(newKey)) {
            platform.showToast(getString(R.string.search_general__key_can_not_null));
            return;
        }
        // The trimmed keyword is saved with SearchEngine before the search starts, and for history
        // replays too.
        SearchEngine.getInstance().saveKeyword(newKey);
        // State is reset before the keyword changes, so the next request asks for page 1 and the
        // reply checks compare against the new keyword.
        resetSearchState();
        keyword = newKey;
        this.searchMode = searchMode;
        progressView.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.VISIBLE);
        resultAdapter.notifyDataSetChanged();
        showLoadingFoot();
        if (!fromHistory) {//默认请求
            requestSearch();
        } else {//后退产生请求
            // Replays the last stored response, which the back handlers leave as the entry for
            // newKey.
            onResultsArrived(newKey, resultHistory.getLast());
        }
        // A search event is sent for every accepted call, live or replayed, with the new keyword
        // as a one-entry list.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", sourceName);
            List<String> words = new ArrayList<>();
            words.add(keyword);
            jsonObject.put("search_word", words);
            jsonObject.put("search_word_type", SearchTrackUtil.getSearchWordType(fromPage));
        } catch (Exception e) {
        }
        platform.track("search", jsonObject);
    }


    // Sends the exposure and result events for the first page only: page 1 is compared through
    // TYPE_BOOK, whose value is 1.
    private void handleResultPage(String keyWord, SearchPageResult<?> result) {
        if (result.page == TYPE_BOOK) {
            SearchResultWrapper[] rows = (SearchResultWrapper[]) result.data;
            boolean hasResult = rows.length > 0;
            JSONArray bookIds = new JSONArray();
            if (hasResult) {
                // Lists the type-0 rows as id and name joined by "_", so a book with id 42 and
                // name "Dune" becomes "42_Dune".
                for (int i = 0; i < rows.length; i++) {
                    SearchResultWrapper row = rows[i];
                    if (row.type == 0) { // 检验result回调的是书籍类型
                        SearchBookItem item = (SearchBookItem) (row.data);
                        bookIds.put(item.id + "_" + item.name);
                    }
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("source", sourceName);
                JSONArray words = new JSONArray();
                words.put(keyWord);
                jsonObject.put("search_word", words);
                jsonObject.put("search_word_type", SearchTrackUtil.getSearchWordType(fromPage));
                jsonObject.put("is_result", hasResult);
                jsonObject.put("search_result_list", bookIds);
            } catch (Exception e) {
            }
            // Both events go out even for an empty page, with is_result false and an empty list.
            platform.track("search_result_expose", jsonObject);
            trackSearchResult(hasResult);
        }
    }

}
