package tabs;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Helpers for a TabLayout over a ViewPager whose tabs the code sets itself (the pager's page
 * titles are not used).
 */
public class TabUtil {

    /** The styling listener that setTabTitles with sizes last attached to each tab layout. */
    private static final Map<TabLayout, TabLayout.OnTabSelectedListener> STYLE_LISTENERS = new WeakHashMap<>();

    /** Keeps the selected tab and the pager's page in step, both ways, without touching the tabs. */
    public static void bindViewPager(TabLayout tabLayout, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /** Replaces the tabs by one tab per title. */
    public static void setTabs(TabLayout tabLayout, List<String> titles) {
        tabLayout.removeAllTabs();
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title), false);
        }
        if (tabLayout.getTabCount() > 0) {
            selectTab(tabLayout, 0);
        }
    }

    public static void setTitles(TabLayout tabLayout, List<String> titles) {
        setTabs(tabLayout, titles);
    }

    public static void setTabTitles(TabLayout tabLayout, List<String> titles) {
        setTabs(tabLayout, titles);
    }

    /**
     * Replaces the tabs by one text tab per title: normalSp for unselected tabs, selectedSp for
     * the selected one, which is also bold when boldSelected is set.
     */
    public static void setTabTitles(TabLayout tabLayout, List<String> titles, final int normalSp, final int selectedSp,
                                    final boolean boldSelected) {
        tabLayout.removeAllTabs();
        for (String title : titles) {
            TextView text = new TextView(tabLayout.getContext());
            text.setText(title);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSp);
            tabLayout.addTab(tabLayout.newTab().setCustomView(text), false);
        }
        TabLayout.OnTabSelectedListener previous = STYLE_LISTENERS.remove(tabLayout);
        if (previous != null) {
            tabLayout.removeOnTabSelectedListener(previous);
        }
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                style(tab, selectedSp, boldSelected);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                style(tab, normalSp, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(listener);
        STYLE_LISTENERS.put(tabLayout, listener);
        if (tabLayout.getTabCount() > 0) {
            selectTab(tabLayout, 0);
        }
    }

    private static void style(TabLayout.Tab tab, int sp, boolean bold) {
        if (tab.getCustomView() instanceof TextView) {
            TextView text = (TextView) tab.getCustomView();
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            text.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public static void selectTab(TabLayout tabLayout, int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    /** Tabs share the width evenly and the indicator is as wide as the tab's text. */
    public static void initStyle(TabLayout tabLayout) {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
