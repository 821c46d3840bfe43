package com.torbedor.iReader.active.welfare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.active.welfare.fragment.MissionRewardFragment;
import com.torbedor.iReader.active.welfare.fragment.PreSaleListFragment;
import com.torbedor.iReader.active.welfare.fragment.WelfareCommonFragment;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

/**
 * The welfare screen: tabs for the activity list, new-user welfare, tasks, daily welfare and new
 * (pre-sale) books. {@link #start}/{@link #launch} open it on a tab: {@link #TAB_ACTIVITY} (0),
 * {@link #TAB_NEW_USER} (1), {@link #TAB_TASK} (2), {@link #TAB_DAILY} (3) or
 * {@link #TAB_NEW_BOOK} (4). The welfare list tabs load /store/welfare/list with the tab_id of
 * {@link #listTypeOf(int)}.
 * Pages opened from a tab (such as a pre-sale book) cover the tabs in R.id.fragment_container.
 */
public class ActivityUserWelfare extends ActivityBase {

    public static final String EXTRA_TAB = "tab";
    public static final int TAB_ACTIVITY = 0;
    public static final int TAB_NEW_USER = 1;
    public static final int TAB_TASK = 2;
    public static final int TAB_DAILY = 3;
    public static final int TAB_NEW_BOOK = 4;

    private static final String STATE_PAGER_ID = "pager_id";

    private static final int[] TAB_TITLES = {
            R.string.welfare_tab_activity,
            R.string.welfare_tab_new_user,
            R.string.welfare_tab_task,
            R.string.welfare_tab_daily,
            R.string.welfare_tab_new_book,
    };

    public ZYTitleBar titleBar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout tabContent;
    public FrameLayout fragmentContainer;

    public static void start(Context context, int tab) {
        if (context == null) {
            context = APP.getAppContext();
        }
        Intent intent = new Intent(context, ActivityUserWelfare.class);
        intent.putExtra(EXTRA_TAB, tab);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            Util.overridePendingTransition((Activity) context, R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    public static void launch(Context context, int tab) {
        start(context, tab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(getResources().getColor(R.color.white));

        tabContent = new LinearLayout(this);
        tabContent.setOrientation(LinearLayout.VERTICAL);
        titleBar = new ZYTitleBar(this);
        titleBar.enableBack();
        titleBar.setTitleText(R.string.found_welfare);
        tabContent.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabLayout = new TabLayout(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.md_text_color));
        tabContent.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        int pagerId = savedInstanceState != null ? savedInstanceState.getInt(STATE_PAGER_ID, View.NO_ID) : View.NO_ID;
        viewPager.setId(pagerId != View.NO_ID ? pagerId : View.generateViewId());
        viewPager.setOffscreenPageLimit(1);
        tabContent.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(tabContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        fragmentContainer = new FrameLayout(this);
        fragmentContainer.setId(R.id.fragment_container);
        fragmentContainer.setVisibility(View.GONE);
        fragmentContainer.setBackgroundColor(getResources().getColor(R.color.white));
        fragmentContainer.setClickable(true);
        root.addView(fragmentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        final FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(this::updateCover);
        viewPager.setAdapter(new FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return createTab(position);
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        int tab = getIntent().getIntExtra(EXTRA_TAB, TAB_ACTIVITY);
        if (tab < 0 || tab >= TAB_TITLES.length) {
            tab = TAB_ACTIVITY;
        }
        viewPager.setCurrentItem(tab, false);
        updateCover();
    }

    /**
     * The page of a tab.
     */
    public Fragment createTab(int position) {
        switch (position) {
            case TAB_TASK:
                return new MissionRewardFragment();
            case TAB_NEW_BOOK:
                return new PreSaleListFragment();
            default:
                WelfareCommonFragment fragment = new WelfareCommonFragment();
                Bundle args = new Bundle();
                args.putString("listType", listTypeOf(position));
                fragment.setArguments(args);
                return fragment;
        }
    }

    /**
     * The welfare list (tab_id of /store/welfare/list) a list tab shows: "1" the new-user welfare,
     * "3" the activities, "" (the server's default list) the daily welfare.
     */
    public static String listTypeOf(int tab) {
        switch (tab) {
            case TAB_NEW_USER:
                return "1";
            case TAB_DAILY:
                return "";
            case TAB_ACTIVITY:
            default:
                return "3";
        }
    }

    /**
     * Shows the opened page over the tabs while there is one.
     */
    private void updateCover() {
        boolean covered = getSupportFragmentManager().getBackStackEntryCount() > 0;
        fragmentContainer.setVisibility(covered ? View.VISIBLE : View.GONE);
        tabContent.setVisibility(covered ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGER_ID, viewPager.getId());
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
