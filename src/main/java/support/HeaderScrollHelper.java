package support;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Collapsing header over a pager of lists: as the list on the current page scrolls, the header
 * (and the tab strip, when it is not inside the header) slides up with it until the scroll range
 * is used up; switching pages puts the header where the new page's list stands. The listener
 * hears every change as (list scroll position, header offset) and gives the scroll range; without
 * a listener the range is the header's height.
 */
public class HeaderScrollHelper {

    public interface OnScrollListener {
        void onScroll(int vPos, int hPos);

        int getScrollRange();
    }

    private final ViewPager pager;
    private final View header;
    private final View tab;
    private final int[] offsets;
    private OnScrollListener listener;

    private HeaderScrollHelper(ViewPager pager, View header, RecyclerView[] lists, View tab) {
        this.pager = pager;
        this.header = header;
        this.tab = tab;
        this.offsets = new int[lists.length];
    }

    public static HeaderScrollHelper bind(ViewPager pager, View header, RecyclerView[] lists, View tab) {
        final HeaderScrollHelper helper = new HeaderScrollHelper(pager, header, lists, tab);
        for (int i = 0; i < lists.length; i++) {
            final int index = i;
            lists[i].addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    helper.offsets[index] = Math.max(0, helper.offsets[index] + dy);
                    if (helper.pager.getCurrentItem() == index) {
                        helper.apply();
                    }
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                helper.apply();
            }
        });
        return helper;
    }

    public HeaderScrollHelper setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
        return this;
    }

    private void apply() {
        int page = pager.getCurrentItem();
        int vPos = page >= 0 && page < offsets.length ? offsets[page] : 0;
        int range = listener != null ? listener.getScrollRange() : header.getHeight();
        int hPos = Math.max(0, Math.min(vPos, range));
        header.setTranslationY(-hPos);
        if (tab != null && !isInside(tab, header)) {
            tab.setTranslationY(-hPos);
        }
        if (listener != null) {
            listener.onScroll(vPos, hPos);
        }
    }

    private static boolean isInside(View view, View ancestor) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == ancestor) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
