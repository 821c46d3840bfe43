/*
 * A full-screen search panel for the reader. Typing a keyword and pressing the IME search key runs
 * applySearch, which goes through searchCallback action 1 to reset the Searcher and start a new
 * search. Scrolling to the bottom or top of the list asks for more results through actions 2 and
 * 3. Results live in the SearchResultData taken from the Searcher, and SearchResultAdapter reads
 * it live, so refreshResults must be called after it changes. mSearchDoing blocks overlapping
 * paging requests, and onSearchEnded decides whether to keep searching or to mark an end. build
 * must run before any method that touches the views.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Search.SearchItem;
import com.torbedor.iReader.read.Search.SearchListView;
import com.torbedor.iReader.read.Search.SearchResultData;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.SearchTextView;
import com.torbedor.read.R;

import callback.RequestCallback;

import request.LikeRequest;

public class WindowReadSearch extends AbsWindow {


    public SearchListView mSearchResultList;
    public EditText mSearchInput;
    public View mClearView;
    public ImageView mSearchBackIcon;
    public SearchTextView mSearchStartTextView;
    public View mFooterView;
    public View mEmptyContentView;
    public Searcher mSearcher;
    public SearchResultAdapter mSearchResultAdapter;
    /**
     * Set to true each time this class issues a search request; cleared by endSearch or by the
     * final branch of onSearchEnded. While it is true, onScroll issues no paging request.
     */
    public boolean mSearchDoing;
    public InputMethodManager inputMethodManager;
    /**
     * Only the Searcher constructor fills this; the two attribute constructors leave it null,
     * which is why the adapter and the private helpers check for null and treat it as no results.
     */
    public SearchResultData resultData;

    public AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        // Handles two cases. Bottom: the last row is visible when first + visible == total (for
        // example 15 + 5 == 20), the end has not been reached and no search is running, so it asks
        // for results after the last item. Top: the first row sits exactly at the panel's top
        // padding and the start is not yet marked, so it asks for results before the first item.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View firstVisibleItemView = mSearchResultList.getChildAt(0);
            if (visibleItemCount + firstVisibleItem == totalItemCount &&
                    !isSearchEnd() &&
                    !mSearcher.isSearching() && !mSearchDoing &&
                    totalItemCount != 0) {
                mSearchResultList.setSelection(mSearchResultList.getLastVisiblePosition());
                // The last adapter item's mSearchPositionE is where action 2 continues the search.
                Object item = mSearchResultAdapter.getItem(mSearchResultAdapter.getCount() - 1);
                if (searchCallback != null && item != null) {
                    searchCallback.onRequest(2, item);
                }
            } else if (firstVisibleItem == 0 && firstVisibleItemView != null &&
                    firstVisibleItemView.getTop() == WindowReadSearch.this.getPaddingTop() && !isSearchFirst() && !mSearchDoing) {
                Object item = mSearchResultAdapter.getItem(0);
                // The first item is stored as the list's selection; refreshResults later reads it
                // back to find where that item moved after results are added.
                mSearchResultList.setSelection(item);
                if (searchCallback != null && item != null) {
                    searchCallback.onRequest(3, item);
                }
            }
        }
    };


    /**
     * Reports every point as inside, so the panel claims touches across its whole area.
     */
    @Override
    public boolean contains(float x, float y) {
        return true;
    }

    public SearchListView.SearchListViewListener listViewListener = new SearchListView.SearchListViewListener() {
        @Override
        public void onPullDown() {

        }

        @Override
        public void onPullUp() {

        }

    };
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Runs the search for the IME search action, and also for a plain Enter key sent with
            // an unspecified action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                applySearch();
            } else if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                applySearch();
            }
            // Returns true for every action, so the editor never gets default handling, including
            // for actions that were ignored.
            return true;
        }
    };
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mClearView == v) {
                mSearchInput.setText("");
                setClearButtonVisibility(View.INVISIBLE);
            } else if (v == mSearchInput) {
                setClearButtonVisibility(View.VISIBLE);
            } else if (mSearchBackIcon == v) {
                close();
            }
        }

    };
    /**
     * Action 1 starts a new search for a keyword string, action 2 continues after a SearchItem's
     * end position, and action 3 continues before a SearchItem's start position.
     */
    public LikeRequest searchCallback = new LikeRequest() {

        @Override
        public void onRequest(int action, Object obj) {
            switch (action) {
                case 1:
                    // This task is added before the keyword check, so it runs even when a blank
                    // keyword is rejected.
                    TaskMgr.getInstance().addFeatureTask(8);
                    String keyWord = (String) obj;
                    // A null, empty or whitespace-only keyword only shows a toast and leaves the
                    // list and Searcher untouched.
                    if (TextUtils.isEmpty(keyWord) || keyWord.trim().equals("")) {
                        APP.showToast(R.string.search_keywords_no_null);
                        return;
                    }
                    // The list is shown, the Searcher reset and the adapter refreshed before the
                    // new search begins, so the previous results are cleared from view first.
                    showResultList();
                    mSearcher.reset();
                    refreshResults();
                    BEvent.event("content_search", keyWord);
                    mSearcher.search(keyWord, true);
                    mSearchDoing = true;
                    break;
                case 2:
                    SearchItem nextSearchItem = (SearchItem) obj;
                    if (nextSearchItem != null) {
                        BEvent.event("SR_down_slide");
                        // Forward paging passes true with the end position; backward paging below
                        // passes false with the start position.
                        mSearcher.searchFrom(nextSearchItem.mSearchPositionE, true);
                        mSearchDoing = true;
                    }
                    break;
                case 3:
                    SearchItem previousSearchItem = (SearchItem) obj;
                    if (previousSearchItem != null) {
                        BEvent.event("SR_up_slide");
                        mSearcher.searchFrom(previousSearchItem.mSearchPositionS, false);
                        mSearchDoing = true;
                    }
                    break;
            }


        }
    };
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int visibility;
            // An empty field hides the clear button. setClearButtonVisibility also refuses to show
            // it while the text is empty.
            if (s == null || s.length() == 0) {
                visibility = View.INVISIBLE;
            } else {
                visibility = View.VISIBLE;
            }
            setClearButtonVisibility(visibility);
        }
    };


    /**
     * The attribute constructors set no Searcher, so mSearcher and resultData stay null until
     * assigned elsewhere.
     */
    public WindowReadSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSearchResultAdapter = new SearchResultAdapter();
    }

    public WindowReadSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSearchResultAdapter = new SearchResultAdapter();
    }

    public WindowReadSearch(Context context, Searcher searcher) {
        super(context);
        this.mSearcher = searcher;
        mSearchResultAdapter = new SearchResultAdapter();
        resultData = this.mSearcher.getResultData();

    }

    @Override
    public void build(int style) {
        super.build(style);
        enableAnimation();
        // Inflates the layout directly into this window, so layout is the window itself.
        ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.pop_read_search_list, this);
        // In immersive mode with the system bar hidden, a 20dp spacer is shown at the top in place
        // of the status bar.
        if (RequestCallback.isImmersiveMode() && !ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar) {
            View topStatusBarView = layout.findViewById(R.id.v_top_status_bar_view);
            topStatusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel(APP.getAppContext(), 20)));
            topStatusBarView.setVisibility(View.VISIBLE);

        }

        mSearchResultList = (SearchListView) layout.findViewById(R.id.reading__search_text_view__result);
        mSearchInput = (EditText) layout.findViewById(R.id.et_search);
        mClearView = layout.findViewById(R.id.ivDelete);

        mEmptyContentView = layout.findViewById(R.id.search_keycode_empty_content);

        mSearchStartTextView = (SearchTextView) layout.findViewById(R.id.search_keycode_start);

        mSearchStartTextView.setHighlightText(getResources().getString(R.string.search_keywords_start), "");

        mSearchStartTextView.setVisibility(View.VISIBLE);
        mEmptyContentView.setVisibility(View.VISIBLE);
        mClearView.setVisibility(View.INVISIBLE);
        mSearchBackIcon = (ImageView) layout.findViewById(R.id.search_back);
        // The footer is inflated without a parent and is attached only later, by showResultList or
        // restoreState, when no footer is present.
        mFooterView = mInflater.inflate(R.layout.pop_read_search_list_footer, null);

        // The list stays hidden, behind the start prompt, until showResultList or restoreState
        // shows it.
        mSearchResultList.setVisibility(View.INVISIBLE);

        mClearView.setOnClickListener(clickListener);
        mSearchInput.addTextChangedListener(textWatcher);
        mSearchInput.setOnClickListener(clickListener);
        mSearchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int visibility;
                    if (mSearchInput.getText().toString().equals("")) {
                        visibility = View.INVISIBLE;
                    } else {
                        visibility = View.VISIBLE;
                    }
                    setClearButtonVisibility(visibility);
                }
            }
        });
        mSearchInput.setOnEditorActionListener(editorActionListener);
        mSearchResultList.setOnScrollListener(mScrollListener);
        mSearchResultList.setSearchListViewListener(listViewListener);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mClearView.setOnClickListener(clickListener);
        mSearchInput.setOnClickListener(clickListener);
        mSearchBackIcon.setOnClickListener(clickListener);
        setBackgroundResource(R.color.color_list_bg);
        mSearchInput.setSelection(0);

        // The soft keyboard is requested 500 ms after build rather than at once.
        APP.postDelayed2(() -> UiUtil.requestVirtualKeyboard(getContext(), mSearchInput), 500L);

    }


    public int getSelect() {
        return mSearchResultList.getFirstVisiblePosition();
    }

    @Override
    public void onCloseAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(),
                R.anim.options_panel_exit);
        // The window's mAnimationListener receives the exit animation's callbacks.
        anim.setAnimationListener(mAnimationListener);
        startAnimation(anim);
    }

    @Override
    public void onEnterAnimation() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.options_panel_enter));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        mSearchResultList.setOnItemClickListener(clickListener);
    }


    /**
     * Hides the keyboard, then sends the text as action 1. Text that is not blank is also saved as
     * resultData's keywords; blank text is sent as "", which action 1 rejects with a toast.
     */
    private void applySearch() {
        hideKeyboard();
        String keywords = mSearchInput.getText().toString();
        if (keywords != null && !TextUtils.isEmpty(keywords.trim())) {
            setKeywords(keywords);
        } else {
            mClearView.setVisibility(View.INVISIBLE);
            keywords = "";
        }
        if (searchCallback != null) {
            searchCallback.onRequest(1, keywords);
        }
    }


    /**
     * With search direction 2, the selected item is looked up again after the data changes. If it
     * now sits at position 10, the list is set to 10; a result of 0 or less, including a missing
     * item, goes to 0.
     */
    public synchronized void refreshResults() {
        mSearchResultAdapter.notifyDataSetChanged();
        if (mSearcher.getSearchDirection() == 2) {
            Object item = mSearchResultList.getSelection();
            int selection = mSearchResultAdapter.getItemPosition(item);
            mSearchResultList.setSelection(selection <= 0 ? 0 : selection);
        }

    }

    /**
     * Clears the in-progress flag and removes the footer if onSearchEnded flagged an end.
     */
    public void endSearch() {
        mSearchDoing = false;
        updateSearchEndFooter();
    }

    public void beginSearch() {
        mSearchDoing = true;
    }

    /**
     * Hides the start prompt and empty view the first time, adds the footer only when none is
     * present (so it is never added twice), and sets the adapter again before showing the list.
     */
    public void showResultList() {
        if (mSearchStartTextView.getVisibility() == View.VISIBLE) {
            mSearchStartTextView.setVisibility(View.INVISIBLE);
            mEmptyContentView.setVisibility(View.INVISIBLE);
        }
        if (mSearchResultAdapter == null) {
            mSearchResultAdapter = new SearchResultAdapter();
        }
        if (mSearchResultList.getFooterViewsCount() == 0) {
            mSearchResultList.addFooterView(mFooterView, null,
                    true);
        }
        mSearchResultList.setAdapter(mSearchResultAdapter);
        mSearchResultList.setVisibility(View.VISIBLE);
    }


    private void updateSearchEndFooter() {
        // Acts only once per flag. The flag is cleared here, and the footer must still be
        // attached.
        if (resultData.isNeedSetSearchEnd() && mSearchResultList.getFooterViewsCount() > 0) {
            mSearchResultList.removeFooterView(mFooterView);
            resultData.setNeedSetSearchEnd(false);
            // The jump to the last result is posted to the main looper, so it runs after the
            // footer removal has been handled.
            Handler mHandler = new Handler(getContext().getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    mSearchResultList.setSelection(resultData.getSize() - 1);
                }

            });
        }
    }

    /**
     * Changes visibility only when it actually differs, and shows the button only while the input
     * holds text, whatever is requested.
     */
    private void setClearButtonVisibility(int visibility) {
        if (visibility == View.VISIBLE && mClearView.getVisibility() != View.VISIBLE &&
                !mSearchInput.getText().toString().equals("")) {
            mClearView.setVisibility(View.VISIBLE);
        } else if (visibility == View.INVISIBLE && mClearView.getVisibility() != View.INVISIBLE) {
            mClearView.setVisibility(View.INVISIBLE);
        }
    }

    public void hideKeyboard() {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }


    /**
     * Reads resultData directly on every call, so counts and items always reflect the shared
     * result set. Callers must notify it after the data changes.
     */
    public class SearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (resultData == null) {
                return 0;
            }
            return resultData.getSize();
        }

        @Override
        public synchronized Object getItem(int position) {
            if (resultData == null) {
                return 0;
            }
            if (position < getCount() && position >= 0)
                return resultData.getItem(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A position with no item returns convertView unchanged, which can be null.
            SearchItem item = (SearchItem) getItem(position);
            if (item == null) {
                return convertView;
            }
            SearchTextView searchTextView;

            // A recycled row keeps its SearchTextView in the tag set below, so findViewById runs
            // only for newly inflated rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.pop_read_search_list_item, null);
                searchTextView = (SearchTextView) convertView.findViewById(R.id.search_content_id);
            } else {
                searchTextView = (SearchTextView) convertView.getTag();
            }

            // Each row's summary is drawn with the current keywords highlighted.
            searchTextView.setHighlightText(item.mSearchSummary, getKeywords());
            convertView.setTag(searchTextView);

            return convertView;
        }


        public int getItemPosition(Object item) {
            if (resultData == null) {
                return 0;
            }
            // Delegates to resultData. refreshResults treats any value of 0 or less as the top of
            // the list.
            int itemPosition = resultData.getPositionByItem(item);
            return itemPosition;
        }

    }

    private String getKeywords() {
        if (resultData == null) {
            return null;
        }
        return resultData.getKeywords();
    }

    private void setKeywords(String keywords) {
        if (resultData == null) {
            return;
        }
        resultData.setKeyWords(keywords);
    }

    private void setSearchEnd(boolean isSearchEnd) {
        if (resultData == null) {
            return;
        }
        resultData.setSearchEnd(isSearchEnd);
    }

    private boolean isSearchEnd() {
        if (resultData == null) {
            return false;
        }
        return resultData.isSearchEnd();
    }

    private void setSearchFirst(boolean isSearchFirst) {
        if (resultData == null) {
            return;
        }
        resultData.setSearchFirst(isSearchFirst);
    }

    private boolean isSearchFirst() {
        if (resultData == null) {
            return false;
        }
        return resultData.isSearchFirst();
    }

    /**
     * Rebuilds the panel from the stored resultData. The keyword is restored only when results
     * exist, and the footer is added back unless the end was reached. The cursor goes to the end
     * of the keyword.
     */
    public void restoreState() {
        int pos = 0;
        String keyword = "";
        if (resultData != null) {
            pos = resultData.getPosition();
            if (resultData.getKeywords() != null && resultData.getSize() != 0) {
                keyword = resultData.getKeywords();
            }
        }
        mSearchInput.setText(keyword);
        if (!isSearchEnd() && mSearchResultList.getFooterViewsCount() == 0) {
            mSearchResultList.addFooterView(mFooterView, null, true);
        }
        mSearchResultList.setAdapter(mSearchResultAdapter);
        if (!TextUtils.isEmpty(keyword)) {
            mSearchInput.setSelection(keyword.length());
        } else {
            mSearchInput.setSelection(0);
        }
        mSearchInput.requestFocus();
        // The list is shown and scrolled to the saved position only when results exist and it is
        // still hidden, for example right after build.
        if (mSearchResultAdapter.getCount() > 0 && mSearchResultList.getVisibility() == View.INVISIBLE) {
            mSearchStartTextView.setVisibility(View.INVISIBLE);
            mEmptyContentView.setVisibility(View.INVISIBLE);
            mSearchResultList.setVisibility(View.VISIBLE);
            mSearchResultList.setSelection(pos);
        }
    }

    /**
     * The work is posted to the main looper because it changes views. With direction 1, the start
     * not yet marked, fewer than 20 results, and nothing loading or searching, it searches again
     * with false instead of ending. It continues from the first item's start, or repeats the whole
     * keyword search when there are no results, and sets needSetSearchEnd so the later
     * updateSearchEndFooter removes the footer.
     */
    public synchronized void onSearchEnded(boolean isDirty) {
        Handler mHandler = new Handler(getContext().getMainLooper());
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                int size = resultData.getSize();
                // Too few results while searching forward: keep searching before reporting the end
                if (mSearcher.getSearchDirection() == 1 &&
                        !resultData.isSearchFirst() && size < 20 &&
                        !mSearchResultList.isLoading() && !mSearcher.isSearching()) {
                    resultData.setNeedSetSearchEnd(true);
                    if (size > 0 && resultData.getItem(0) != null) {
                        String searchPositionS = resultData.getItem(0).mSearchPositionS;
                        mSearcher.searchFrom(searchPositionS, false);
                    } else {
                        mSearcher.search(resultData.getKeywords(), false);
                    }
                } else {

                    String keywordText = getKeywords();
                    // When isDirty is false and a keyword exists, the list is hidden and the "no
                    // results" message is shown with the quoted keyword highlighted.
                    if (!isDirty && !TextUtils.isEmpty(keywordText)) {
                        mSearchResultList.setVisibility(View.INVISIBLE);
                        mEmptyContentView.setVisibility(View.VISIBLE);
                        mSearchStartTextView.setVisibility(View.VISIBLE);
                        String keywords = "\"" + keywordText + "\"";
                        String result = String.format(APP.getString(R.string.search_keywords_null), keywords);
                        mSearchStartTextView.setHighlightText(result, keywords);
                    }
                    // Direction 1 drops the footer and marks the end. Direction 2 marks the start
                    // and removes the footer only if needSetSearchEnd was set.
                    if (mSearcher.getSearchDirection() == 1) {
                        if (mSearchResultList.getFooterViewsCount() > 0) {
                            mSearchResultList.removeFooterView(mFooterView);
                        }
                        setSearchEnd(true);
                    } else if (mSearcher.getSearchDirection() == 2) {
                        setSearchFirst(true);
                        updateSearchEndFooter();
                    }
                    mSearchDoing = false;
                    APP.showToast(R.string.search_end);
                }
            }
        });
    }
}
