package com.torbedor.iReader.nativeBookStore.ui.window;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.nativeBookStore.BookDetailChapterSelectManager;
import com.torbedor.iReader.nativeBookStore.adapter.BookDetailChapterAdapter;
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.iReader.nativeBookStore.model.ChapterBean;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.ui.window.AbsWindow;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.download.BookDownloader;

/**
 * The catalog of a store book over the detail page: the chapters 100 at a time
 * (GET /store/book/chapters), another range chosen from the range row. Choosing a chapter opens
 * the book at it and closes the window.
 */
public class BookDetailChapterWindow extends AbsWindow {

    public static final int PAGE_SIZE = 100;

    public final FragmentActivityBase activity;
    public final Handler handler;
    public final String bookId;
    public final int bookType;
    public final String fullName;
    public final int feeUnit;
    public final BookStoreFragmentBase fragment;
    public final BookDetailChapterAdapter adapter;
    public int page = 1;

    public BookDetailChapterWindow(FragmentActivityBase activity, Handler handler, String bookId, int type,
                                   String fullName, int feeUnit, BookStoreFragmentBase fragment) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
        this.bookId = bookId;
        this.bookType = type;
        this.fullName = fullName;
        this.feeUnit = feeUnit;
        this.fragment = fragment;
        adapter = new BookDetailChapterAdapter(activity);
        adapter.setOnChapterListener(new BookDetailChapterAdapter.OnChapterListener() {
            @Override
            public void onSelectRange(int pageCount, int pageSize, int selectedPage) {
                BookDetailChapterSelectManager.show(BookDetailChapterWindow.this.activity, BookDetailChapterWindow.this::loadPage,
                        bookType, pageCount, pageSize, selectedPage);
            }

            @Override
            public void onReload() {
                loadPage(page);
            }

            @Override
            public void onChapterClick(View v) {
                openChapter((ChapterBean) v.getTag());
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                activity.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        list.setForegroundGravity(Gravity.END);
        addRoot(list, lp);
        loadPage(1);
    }

    /**
     * Loads the chapters of the given range (from 1).
     */
    public void loadPage(final int requested) {
        String url = "https://api.bookstore.example/store/book/chapters?book_id=" + bookId
                + "&page=" + requested + "&size=" + PAGE_SIZE;
        RequestUtil.onGetData(false, url, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean isCache, int eventType, Object data) {
                if (eventType != 0 && eventType != 5) {
                    return;
                }
                handler.post(() -> onPage(requested, eventType == 5 ? (String) data : null));
            }
        });
    }

    private void onPage(int requested, String result) {
        try {
            if (result == null) {
                throw new Exception("network");
            }
            JSONObject body = new JSONObject(result).getJSONObject("body");
            JSONArray array = body.optJSONArray("data");
            List<ChapterBean> chapters = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                ChapterBean chapter = new ChapterBean();
                chapter.mId = json.optInt("id");
                chapter.mName = json.optString("name");
                chapter.mWordCount = json.optInt("word_count");
                chapter.mPrice = json.optDouble("price", 0);
                chapters.add(chapter);
            }
            JSONObject pageJson = body.optJSONObject("page");
            int total = pageJson == null ? chapters.size() : pageJson.optInt("record_count", chapters.size());
            page = requested;
            adapter.setChapters(chapters, total, PAGE_SIZE, requested, bookType, feeUnit);
        } catch (Exception e) {
            adapter.updateFooter(true);
        }
    }

    /**
     * Opens the book at the chapter: as a whole book for a book sold at once (fee unit 10), or
     * chapter by chapter.
     */
    private void openChapter(ChapterBean chapter) {
        if (chapter == null) {
            return;
        }
        String path = PATH.getBooksDir() + fullName + (bookType == 0 ? ".ebk3" : ".epub");
        int mode = feeUnit == 10 ? 3 : 1;
        BookDownloader.getInstance().openBook(APP.getCurrActivity(), feeUnit, bookId, path, mode,
                String.valueOf(chapter.mId), bookType);
        close();
    }

    @Override
    public void close() {
        activity.setGuestureEnable(true);
        super.close();
    }
}
