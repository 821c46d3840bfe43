/*
 * Shows a paged list of books for a section, tag or keyword taken from the fragment arguments,
 * under a title bar with back and search icons. onCreate reads the arguments and decides how
 * keyword is to be read. onCreateView then builds the views, creates a BookListPresenter and
 * requests page 1. The presenter answers through the BookListView methods, and most of those post
 * their view work to the application handler and drop it once the activity is finishing or the
 * view is destroyed. The page field is shared by all of these: scrolling advances it, and retry
 * resets it to 1.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import util.StringUtil;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.adapter.MoreListRecyclerAdapter;
import com.torbedor.iReader.nativeBookStore.model.BookItemBean;
import com.torbedor.iReader.nativeBookStore.model.CommonItemBean;
import com.torbedor.iReader.nativeBookStore.ui.common.ExceptionLinearLayoutManager;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;
import com.torbedor.read.kt.model.FromPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.SensorsTracker;

import contract.BookListView;

import app.bookstore.presenter.BookListPresenter;

/**
 * 书籍-更多列表
 */
public class MoreListFragment extends BookStoreFragmentBase
        implements BookListView, MoreListRecyclerAdapter.BookItemClickListener {

    public BookListPresenter         presenter;
    public MoreListRecyclerAdapter   adapter;
    public RecyclerView              recyclerView;
    public String                    title;
    public String                    keyword; //用于获取列表数据，如sectionid,tag.
    public String                    sectionId; // 列表id，如sectionid,tag.
    public String                    sectionName;
    public String                    sectionType;
    /**
     * Sent with page-1 requests, both on the first load and on retry.
     */
    public String                    prePageInfo;
    public boolean                   isPopular;//  排行榜跳转更多列表是true
    /**
     * Last requested page number: it starts at 1, onLoadMore pre-increments it and resetPage puts
     * it back to 1.
     */
    public int                       page    = 1;
    /**
     * Tells the presenter how to read keyword. It stays SECTION_ID_KEY unless the arguments carry
     * a non-empty keyword, and then it becomes KEYWORD_KEY.
     */
    public String                    keyType = SECTION_ID_KEY;
    public View                      loadingLayout;
    public ImageView                 loadingImage;
    public TextView                  loadingText;
    public View                      loadingProgress;
    public FromPage                  fromPage;

    public static String              SECTION_ID_KEY    = "mSectionid";
    public static String              SECTION_TYPE_KEY  = "mSectionType";
    public static String              SECTION_NAME_KEY  = "mSectionName";
    public static String              KEYWORD_KEY       = "mKeyword";
    public static String              IS_POPULAR_KEY    = "ARGUMENTS_IS_POPULAR";

    /**
     * Handed to every adapter created here, and set to null in onDetach.
     */
    public Map<String, CommonItemBean> itemMap = new HashMap<String, CommonItemBean>();

    private void resetPage() {
        page = 1;
    }

    @Override
    public void onLoadMore() {
        // The pre-increment stores the new number before requesting it. For example, after page 1
        // this requests and remembers page 2, so a later onLogin reloads page 2.
        presenter.loadPage(++page);
    }

    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        // Skipped before initRecyclerView has created the adapter or after the view is gone.
        // Unlike the other callbacks, this one is not posted.
        if (adapter != null && !isViewDestroyed()) {
            adapter.setLoading(isLoadingMore);
        }
    }

    /**
     * hide circles anim
     */
    @Override
    public void hideLoading() {
        // The update is posted to the handler. The check here and the one inside the posted block
        // stop view changes once the page is leaving.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        IreaderApplication.getInstance().getHandler().post(() -> {
            if (isViewDestroyed()) {
                return;
            }
            // Clears any image left on loadingImage, such as the error drawable set by
            // showLoadError.
            if (loadingImage.getDrawable() != null) {
                loadingImage.setImageBitmap(null);
            }
            loadingLayout.setVisibility(View.GONE);
        });
    }

    /**
     * show circles anim
     */
    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        IreaderApplication.getInstance().getHandler().post(() -> {
            if (isViewDestroyed()) {
                return;
            }
            // Only the progress indicator shows; the error text and image from showLoadError are
            // hidden again.
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            loadingImage.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public String getPageId() {
        return "store_booklist_page";
    }

    @Override
    public void onBooksLoaded(List<BookItemBean> bookList, List<String> errors) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        IreaderApplication.getInstance().getHandler().post(() -> {
            if (isViewDestroyed()) {
                return;
            }
            bindBooks(false, bookList);
        });
    }

    @Override
    public void onBooksRefreshed(List<BookItemBean> bookList) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        IreaderApplication.getInstance().getHandler().post(() -> {
            if (isViewDestroyed()) {
                return;
            }
            bindBooks(true, bookList);
        });
    }

    /**
     * 加载失败
     */
    @Override
    public void showLoadError() {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        IreaderApplication.getInstance().getHandler().post(() -> {
            if (isViewDestroyed()) {
                return;
            }
            // Replaces the list with the error image and with a tappable text that retries the
            // load.
            recyclerView.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            loadingImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            loadingImage.setImageResource(R.drawable.online_error);

            String errorText = APP.getString(R.string.cartoon_chapter_load_error);
            SpannableStringBuilder ssb = new SpannableStringBuilder(errorText);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.md_text_color));
            int start = errorText.indexOf('\uff0c') + 1;
            loadingText.setTextColor(getResources().getColor(R.color.cartoon_bookmark_page));
            ssb.setSpan(colorSpan, start, errorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            loadingText.setText(ssb);
            loadingText.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setOnClickListener(view -> {
                // Resetting first makes the retry request page 1 with prePageInfo, the same call
                // initRecyclerView makes.
                resetPage();
                presenter.loadPageWithPreInfo(page, page == 1 ? prePageInfo : null);
            });
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default: keyword and title stay null and keyType
        // stays SECTION_ID_KEY.
        if (bundle != null) {
            sectionId = bundle.getString(SECTION_ID_KEY);
            sectionType = bundle.getString(SECTION_TYPE_KEY);
            sectionName = bundle.getString(SECTION_NAME_KEY);
            keyword = bundle.getString(KEYWORD_KEY);
            // With no keyword, the section id becomes the key and the title comes from TITLE_NAME.
            // With a keyword, the keyword is also the title and keyType switches to KEYWORD_KEY.
            if (StringUtil.isEmpty(keyword)) {
                keyword = sectionId;
                title = bundle.getString("TITLE_NAME");
            } else {
                keyType = KEYWORD_KEY;
                title = keyword;
            }
            prePageInfo = bundle.getString("PrePageInfo", "");
            isPopular = bundle.getBoolean(IS_POPULAR_KEY, false);
            fromPage = (FromPage) bundle.getSerializable("FROM_PAGE_INFO");
            // A click event is sent on creation only when the opener passed a FromPage.
            if (fromPage != null) {
                BEvent.iEventClick(fromPage.getFrom(), "book_list", fromPage.getFromType(), fromPage.getFromId());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier pass is returned as it is, so the views are not rebuilt and
        // page 1 is not requested again.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.more_list, container, false);

        // initViews runs first because initRecyclerView uses recyclerView, which initViews looks
        // up.
        initViews();
        initRecyclerView();
        return wrapRootView(rootView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the shared map and releases the presenter that initRecyclerView created.
        itemMap = null;
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BEvent.umOnPageEnd(getPageId());
    }

    @Override
    public void onResume() {
        super.onResume();
        String page ;
        // Ranking lists take precedence, then tag sources, and otherwise the plain list is
        // reported. For example, isPopular false with fromType "tag" reports book_tag_list. The
        // local page shadows the field.
        if (fromPage != null && "tag".equals(fromPage.getFromType())) {
            page = "book_tag_list";
        } else {
            page = "book_list";
        }
        BEvent.firebaseScreenEvent(isPopular ? "book_ranking_list" : page);
    }

    public void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        ExceptionLinearLayoutManager layoutManager = new ExceptionLinearLayoutManager(APP.getAppContext());
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // Stays hidden until bindBooks receives the first result.
        recyclerView.setVisibility(View.GONE);

        // keyword and keyType must already have been set by onCreate.
        presenter = new BookListPresenter(this, keyword, keyType);
        adapter = new MoreListRecyclerAdapter(this, itemMap, isPopular);
        // The first request is always page 1 with prePageInfo. Its results reach bindBooks only
        // through posted callbacks, so the adapter is set before they arrive.
        resetPage();
        presenter.loadPageWithPreInfo(page, prePageInfo);
        //设置adapter
        recyclerView.setAdapter(adapter);
    }

    public void initViews() {
        recyclerView = (RecyclerView) findView(R.id.more_list_recyclerview);

        ZYTitleBar titleBar = (ZYTitleBar) findView(R.id.public_top);
        titleBar.applyDefaultStyle();
        titleBar.getTitleView().setTextSize(17);
        titleBar.getTitleView().setTextColor(APP.getColor(R.color.font_black));

        // The title was chosen in onCreate and stays null when there were no arguments.
        titleBar.setTitleText(title);
        titleBar.getLeftIconView().setImageResource(R.drawable.icon_back);

        loadingLayout = findView(R.id.layout_loading_anim);
        loadingImage = (ImageView) findView(R.id.loading_anim_image);
        loadingText = (TextView) findView(R.id.loading_anim_txt);
        loadingProgress = findView(R.id.loading_progress);

        titleBar.setIconOnClickListener(v -> {
            //点击返回
            BookStoreFragmentManager.getInstance().goBack();
        });

        titleBar.addRightIcon(View.NO_ID, R.drawable.icon_search_black, R.string.read_more_search, v -> {
            //点击search图标
            PluginFactory.openSearch(APP.getCurrentContext(), "列表页");
        });
    }

    @Override
    public void onItemClick(View clickedView, int position) {
        // The source label prefers sectionName and falls back to title when sectionName is empty.
        SensorsTracker.setSourceToDetailOrReader("书城_more列表_" + (StringUtil.isEmpty(sectionName) ? title : sectionName));
        // The clicked view's tag is read as this row's BookItemBean; position is not used.
        BookItemBean bookItemBean = (BookItemBean) clickedView.getTag();
        String bookId = String.valueOf(bookItemBean.getBookId());
        // The clicked view is passed for regular books and null for cartoons. The source string
        // ends with keyword, which is the section id when no keyword was given.
        BookStoreFragmentManager.getInstance().openBookDetail(bookId, bookItemBean.getCoverUrl(),
                bookItemBean.getBookName(), bookItemBean.getAuthor(),
                bookItemBean.isKrForbid(),
                "pp:booklist_pt:pt_pi:" + keyword, bookItemBean.isCartoon() ? null : clickedView,true);
    }

    @Override
    public void onLogin() {
        // Reloads the current page number without advancing it, then clears the loading-more flag.
        // For example, with page 3 it requests page 3 again.
        if (presenter != null && adapter != null) {
            presenter.loadPage(page);
            setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreVisible(final boolean loadMoreVisible) {
        // When no adapter exists yet, the request is dropped rather than queued.
        if (adapter != null) {
            IreaderApplication.getInstance().getHandler().post(() -> {
                if (isViewDestroyed()) {
                    return;
                }
                adapter.setHasMore(loadMoreVisible);
            });
        }
    }

    public void bindBooks(boolean clearOldValue, List<BookItemBean> bookList) {
        // Creates the adapter if none exists, with the same itemMap and isPopular that
        // initRecyclerView uses.
        if (adapter == null) {
            adapter = new MoreListRecyclerAdapter(this, itemMap, isPopular);
            //设置adapter
            recyclerView.setAdapter(adapter);
        }
        // A null or empty result sets hasMore to false before binding.
        if (bookList == null || bookList.size() == 0) {
            adapter.setHasMore(false);
        }
        if (clearOldValue) {
            adapter.appendBookList(bookList);
        } else {
            adapter.setBookList(bookList);
        }
        // The list becomes visible after any result, an empty one included.
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getFragmentTag() {
        return "MoreListFragment";
    }
}
