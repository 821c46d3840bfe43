/*
 * Feeds a ViewPager with one BookDetailFrameLayout per book in the list, each bound by its item's
 * ID. Layouts are cached by page position and rebound whenever that position is instantiated
 * again, so a layout object outlives its removal from the pager. Every layout gets the same
 * callback, which forwards location taps to the DismissListener set on the adapter.
 */
package com.torbedor.iReader.bookshelf.ui.bookDetail;

import app.common.BookItem2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class BookDetailPagerAdapter extends PagerAdapter {

    public ArrayList<BookItem2> items;
    public Context context;
    /**
     * Layouts cached by position and never cleared; a cached layout is rebound to whatever item
     * sits at its position now.
     */
    public HashMap<Integer, BookDetailFrameLayout> layoutCache;
    public DismissListener dismissListener;

    public BookDetailFrameLayout.ClickCallback dismissCallback = new BookDetailFrameLayout.ClickCallback() {
        @Override
        public void onAction() {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    };

    public BookDetailPagerAdapter(Context context, ArrayList<BookItem2> items) {
        this.items = items;
        this.context = context;
        layoutCache = new HashMap<Integer, BookDetailFrameLayout>();
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the layout view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view from the pager only; the layout stays in layoutCache for reuse.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager rebuild all pages after
        // notifyDataSetChanged, which rebinds the cached layouts to the current items.
        return POSITION_NONE;
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BookDetailFrameLayout layout = null;
        BookItem2 item = items.get(position);
        // A reused layout is rebound because the item at this position may have changed.
        if (layoutCache.containsKey(position)) {
            layout = layoutCache.get(position);
            layout.bindBook(Long.valueOf(item.id));
        } else {
            layout = new BookDetailFrameLayout(context, Long.valueOf(item.id));
            layoutCache.put(position, layout);
        }
        // Set on each instantiation, so new and reused layouts both report through the adapter.
        layout.setClickListener(dismissCallback);
        container.addView(layout);
        return layout;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages have no titles.
        return "";
    }
}
