/*
 * Builds one list page per tab and places them, with the tab titles, in a WindowUIChapList that is
 * styled from the render config and shown under a fixed id. Taps and long presses on any row go to
 * the item listener with the row's item, its tab and its position. show must run before
 * onChapterEvent does anything, because it sets the source, window, chapter list and adapter that
 * the event reuses.
 */
package catalog;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.view.View;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Core.RenderConfig;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowUIChapList;

import java.util.ArrayList;
import java.util.List;

import book.BookSource;
import book.Bookmark;
import readevent.BookEventListener;
import reader.notes.adapter.HighlightAdapter;
import reader.notes.adapter.MarkAdapter;

/**
 * The reader's catalog: a WindowUIChapList (id 900000001) with three tabs, the bookmarks, the
 * highlights (notes) and the chapters of the open book, in the reading colors. The window opens on
 * its tab 2 (the chapters) and keeps its notes export on tab 1 and its chapter download on tab 2. A downloaded chapter
 * (onChapterEvent) refreshes the list.
 */
public class CatalogPanel implements BookEventListener {

    public static final int WINDOW_ID = 900000001;

    /**
     * This order fixes the page order: 0 is bookmarks, 1 highlights and 2 chapters. show builds
     * pages and titles by these same indexes, so the two must change together.
     */
    private final CatalogTab[] mTabs = {new BookmarkTab(), new HighlightTab(), new ChapterTab()};
    private int mBookType;
    private ListenerWindowStatus mStatusListener;
    private CatalogItemListener mItemListener;
    private WindowUIChapList mWindow;
    private BookSource mSource;
    private ArrayAdapter<String> mChapterAdapter;
    /**
     * The chapter page's click handler holds this same list object, so onChapterEvent refills it
     * in place instead of replacing it.
     */
    private List<ChapterItem> mChapters = new ArrayList<>();

    /** The kind of book open (the reader's book type); online serials can download chapters. */
    public void setBookType(int bookType) {
        mBookType = bookType;
    }

    public void setWindowStatusListener(ListenerWindowStatus listener) {
        mStatusListener = listener;
    }

    public void setItemListener(CatalogItemListener listener) {
        mItemListener = listener;
    }

    public void show(WindowControl control, BookSource source, core c, RenderConfig render) {
        mSource = source;
        Context context = APP.getAppContext();
        BookItem book = source.getBookItem();

        List<android.view.View> pagers = new ArrayList<>();
        List<Bookmark> marks = source.getBookmarks();
        // The adapter gets a copy, while the click handler indexes the list the source returned.
        // Row i of one maps to item i of the other.
        pagers.add(list(context, new MarkAdapter(context, new ArrayList<>(marks)), mTabs[0], marks));
        List<BookHighLight> highlights = source.getHighlights();
        pagers.add(list(context, new HighlightAdapter(context, new ArrayList<>(highlights)), mTabs[1], highlights));
        mChapters = new ArrayList<>(source.getChapterList(false));
        mChapterAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, chapterNames());
        pagers.add(list(context, mChapterAdapter, mTabs[2], mChapters));

        mWindow = new WindowUIChapList(context, source);
        mWindow.setBookName(book.mName);
        mWindow.setBookAuthorName(book.mAuthor);
        mWindow.setStyle(render.getBgColor(), render.getFontColor(), render.getBgImage());
        // Titles come from the tabs in array order, so title i labels page i.
        int[] titles = new int[mTabs.length];
        for (int i = 0; i < mTabs.length; i++) {
            titles[i] = mTabs[i].titleRes;
        }
        mWindow.setTabTypes(titles);
        mWindow.setPagers(pagers);
        // The listener is passed as it stands now. A later setWindowStatusListener call does not
        // reach this window.
        mWindow.setListenerWindowStatus(mStatusListener);
        control.show(WINDOW_ID, mWindow);
    }

    private List<String> chapterNames() {
        List<String> names = new ArrayList<>();
        for (ChapterItem item : mChapters) {
            names.add(item.mName);
        }
        return names;
    }

    /**
     * Wraps an adapter in a ListView that reports taps to mItemListener. items is the list a row
     * position indexes into, and positions past its end are ignored.
     */
    private ListView list(Context context, BaseAdapter adapter, final CatalogTab tab, final List<?> items) {
        ListView view = new ListView(context);
        view.setAdapter(adapter);
        view.setOnItemClickListener((AdapterView<?> parent, View row, int position, long id) -> {
            // The listener is read at tap time, so setItemListener also works after show.
            if (mItemListener != null && position < items.size()) {
                mItemListener.onItemClick(items.get(position), tab, position);
            }
        });
        view.setOnItemLongClickListener((parent, row, position, id) -> {
            if (mItemListener != null && position < items.size()) {
                mItemListener.onItemLongClick(row, items.get(position), tab, position);
            }
            // Returns true in every case, so a long press is consumed even when no listener is
            // set.
            return true;
        });
        return view;
    }

    @Override
    public void onChapterEvent(int bookId, int chapterIndex) {
        // Does nothing before show has run, and ignores events about other books.
        if (mWindow == null || mSource == null || mSource.getBookItem().mBookID != bookId) {
            return;
        }
        // Cleared and refilled rather than replaced, because the chapter page's click handler
        // holds this same list.
        mChapters.clear();
        mChapters.addAll(mSource.getChapterList(true));
        // ArrayAdapter's clear and addAll notify the ListView of the change by default.
        mChapterAdapter.clear();
        mChapterAdapter.addAll(chapterNames());
        mWindow.refreshPagers();
    }
}
