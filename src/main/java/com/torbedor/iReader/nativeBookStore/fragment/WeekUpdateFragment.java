/*
 * Shows a weekly schedule as a scrollable row of day tabs above one StoreChannelView for the
 * chosen day. onCreate reads the days from the arguments, and onCreateView builds the tab row and
 * the channel container in code. onViewCreated adds the tabs and selects the starting day, and
 * each selection swaps a new channel page into the container through showDay.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.nativeBookStore.model.StoreTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The weekly update tab: a row of days above the channel of the chosen day. The days are the
 * "week_list" of the tab with the "ID" argument in the "NAV_DATA" argument; each day's
 * resources_id is the channel it shows. The day marked selected is chosen first.
 */
public class WeekUpdateFragment extends BookStoreFragmentBase {

    /**
     * Filled in onCreate. It stays empty when there are no arguments or no matching tab; then no
     * tabs are added and no channel is shown.
     */
    public List<StoreTabBean.WeekUpdateItem> days = new ArrayList<>();
    public TabLayout dayTabs;
    public FrameLayout channelContainer;
    /**
     * Generated for each instance, so the child transaction in showDay replaces the content of
     * this fragment's own container.
     */
    public int containerId = View.generateViewId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String id = args.getString("ID");
        Object nav = args.getSerializable("NAV_DATA");
        if (nav instanceof List) {
            for (Object item : (List<?>) nav) {
                // The week list of every tab whose id matches is appended, so repeated ids give
                // repeated days.
                if (item instanceof StoreTabBean && id != null && id.equals(((StoreTabBean) item).getId())
                        && ((StoreTabBean) item).mWeekList != null) {
                    days.addAll(((StoreTabBean) item).mWeekList);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        dayTabs = new TabLayout(inflater.getContext());
        dayTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        root.addView(dayTabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        channelContainer = new FrameLayout(inflater.getContext());
        channelContainer.setId(containerId);
        // Height 0 with weight 1 lets the channel fill the height left under the tabs.
        root.addView(channelContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return wrapRootView(root);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The last day marked selected wins, and the first day is used when none is marked. For
        // example, with days 2 and 4 marked, day 4 is chosen.
        int selected = 0;
        for (int i = 0; i < days.size(); i++) {
            dayTabs.addTab(dayTabs.newTab().setText(days.get(i).name));
            if (days.get(i).isSelected) {
                selected = i;
            }
        }
        // Added before the starting tab is selected, so that selection reaches showDay through
        // onTabSelected.
        dayTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showDay(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (!days.isEmpty()) {
            TabLayout.Tab tab = dayTabs.getTabAt(selected);
            // TabLayout already selects the first tab when it is added, and selecting it again
            // would not call onTabSelected; in that case showDay is called directly.
            if (tab != null && !tab.isSelected()) {
                tab.select();
            } else {
                showDay(selected);
            }
        }
    }

    /**
     * Shows the channel of the day at position in place of the one shown.
     */
    public void showDay(int position) {
        // Out-of-range positions and a fragment that is not added are ignored, since the child
        // fragment manager is needed.
        if (position < 0 || position >= days.size() || !isAdded()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(StoreChannelView.KEY_ID, days.get(position).resourcesId);
        args.putString(StoreChannelView.KEY_NAME, days.get(position).name);
        // The channel is shown without its title and with its head offset hidden.
        args.putBoolean(StoreChannelView.KEY_TITLE, false);
        args.putBoolean(StoreChannelView.KEY_IS_HIDE_HEAD_OFFSET, true);
        StoreChannelView channel = new StoreChannelView();
        channel.setArguments(args);
        // replace removes the previous day's channel, and commitAllowingStateLoss does not throw
        // if the state has already been saved.
        getChildFragmentManager().beginTransaction().replace(containerId, channel).commitAllowingStateLoss();
    }

    @Override
    public String getPageName() {
        return "WeekUpdateFragment";
    }
}
