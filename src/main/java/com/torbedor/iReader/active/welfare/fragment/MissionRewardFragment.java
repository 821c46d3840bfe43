/*
 * Shows the welfare mission list as a pull-to-refresh list backed by MissionRewardListAdapter,
 * loaded through MissionRewardPresenter, which reports back via onLoadSuccess or onLoadFailed.
 * Every load path goes through fetchMissions: view creation, pull-down, the error view's retry,
 * loadDataIfNeeded, and a detail result that asks for a refresh. fetchMissions shows the spinner
 * and then asks the presenter for data. Tapping an item opens ActivityMissionDetail for a result,
 * with the tapped task attached. The refreshing flag is shared by fetchMissions and both
 * callbacks, so a delayed spinner start cannot switch on after loading has already ended.
 */
package com.torbedor.iReader.active.welfare.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.active.bean.MissionRewardBean;
import com.torbedor.iReader.active.bean.MissionRewardItemBean;
import com.torbedor.iReader.active.bean.MissionRewardTaskBean;
import com.torbedor.iReader.active.welfare.ActivityMissionDetail;
import com.torbedor.iReader.active.welfare.adapter.MissionRewardListAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.List;

import q9.MissionRewardView;

import widget.LoadingErrorView;

import r9.MissionRewardPresenter;

import analytics.EventParams;

/**
 * 任务列表页面.
 */
public class MissionRewardFragment extends BookStoreFragmentBase implements MissionRewardView {

    /**
     * Request code used when opening the mission detail screen; onActivityResult only reacts to
     * results carrying this code.
     */
    public static final int REQUEST_CODE_TASK_DETAIL = 103;
    public static final int REQUEST_CODE_MISSION_REWARD = 104;
    public MissionRewardPresenter presenter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public MissionRewardListAdapter listAdapter;
    public LoadingErrorView loadingErrorView;
    public MissionRewardBean rewardBean;
    /**
     * Set once by loadDataIfNeeded so that its own load runs at most once per fragment instance.
     */
    public boolean firstLoadRequested = false;
    /**
     * True from the start of fetchMissions until either presenter callback runs; the delayed
     * spinner task reads it.
     */
    public boolean refreshing = false;

    @Override
    public String getPageName() {
        return "welfare_task_detail_page";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the detail screen counts, and the list reloads only when
        // that result carries is_need_refresh set to true.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TASK_DETAIL) {
            boolean isNeedRefresh = data.getBooleanExtra("is_need_refresh", false);
            if (isNeedRefresh) {// 需要刷新任务列表.
                fetchMissions();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onCreateView, so fetchMissions finds it non-null
        // once the views exist.
        this.presenter = new MissionRewardPresenter(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setShowTitleBar(false);
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.mission_reward_layout, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetchMissions();
    }

    /**
     * 首次调用时加载任务列表.
     */
    public void loadDataIfNeeded() {
        if (!firstLoadRequested) {
            firstLoadRequested = true;
            fetchMissions();
        }
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.mission_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(APP.getAppContext(), R.color.bookshelf_top_bg));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mission_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listAdapter = new MissionRewardListAdapter(getActivity());
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag must hold that row's task bean; the cast fails on
                // anything else.
                MissionRewardTaskBean taskBean = (MissionRewardTaskBean) v.getTag();
                Intent intent = new Intent(v.getContext(), ActivityMissionDetail.class);
                intent.putExtra("task_info", taskBean);
                startActivityForResult(intent, REQUEST_CODE_TASK_DETAIL);
                // Applies the slide-left animation to the activity transition just started.
                Util.overridePendingTransition(getActivity(), R.anim.push_left_in, R.anim.push_left_out);
                // 友盟点击event
                BEvent.umEvent("activity_operation", EventParams.build("operation", "click_task_item",
                    "activity_id", String.valueOf(taskBean.id),
                    "activity_name", taskBean.name));
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMissions();
            }
        });
        // The error view is built from a ViewStub, and clicking it retries the load.
        loadingErrorView = LoadingErrorView.create((ViewStub) rootView.findViewById(R.id.loading_error_view_stub), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchMissions();
            }
        });
        // 友盟曝光event
        BEvent.umEvent("page_show", EventParams.build("page_name", "welfare_task_page"));
    }

    private void fetchMissions() {
        // Skips loading when the page is gone, when views are not built yet (swipeRefreshLayout
        // null) or when onCreate has not run.
        if (isPageDestroyed() || swipeRefreshLayout == null || presenter == null) {
            return;
        }
        refreshing = true;
        // A view with no Handler is not attached to a window yet, so the spinner start is deferred
        // by 50 ms on the inherited handler; the refreshing check inside keeps the spinner off if
        // a callback already ended the load in that time.
        if (swipeRefreshLayout.getHandler() == null) {
            if (handler != null) {
                handler.postDelayed(() -> {
                    if (refreshing) swipeRefreshLayout.setRefreshing(true);
                }, 50);
            }
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }
        presenter.loadData();
    }

    @Override
    public void onLoadFailed() {
        // Clearing refreshing here also cancels any pending delayed spinner start.
        refreshing = false;
        swipeRefreshLayout.setRefreshing(false);
        loadingErrorView.show();
    }

    @Override
    public void onLoadSuccess(MissionRewardBean dataBean, List<MissionRewardItemBean> missionLists) {
        refreshing = false;
        swipeRefreshLayout.setRefreshing(false);
        loadingErrorView.hide();
        // Keeps the whole response bean, while the list only receives the mission items.
        this.rewardBean = dataBean;
        listAdapter.setData(missionLists);
    }
}
