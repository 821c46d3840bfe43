/*
 * Serves both welfare list variants from the shared list fragment: listType "1" selects the
 * new-user page, and any other value, including null, selects the activity page. The variant
 * decides the page name, the page-show event and the key given to WelfareItemAdapter. Loaded items
 * arrive through onDataLoaded and are applied through the handler.
 */
package com.torbedor.iReader.active.welfare.fragment;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.active.welfare.view.WelfareItemAdapter;
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVLoadMoreAdapter;
import com.torbedor.iReader.nativeBookStore.fragment.BaseListItemFragment;
import com.torbedor.read.R;

import j9.WelfareItemBean;

import java.util.List;

import r9.WelfareListPresenter;

import analytics.EventParams;

// 福利页面公共fragment
public class WelfareCommonFragment extends BaseListItemFragment<WelfareListPresenter, WelfareItemBean> {
    @Override
    public String getPageName() {
        // Calling equals on the literal keeps a null listType on the activity branch instead of
        // throwing.
        if ("1".equals(listType)) {
            return "welfare_newuser_page";
        } else {
            return "welfare_activity_page";
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared header is hidden for both variants.
        headerView.setVisibility(View.GONE);
        if ("1".equals(listType)) {
            BEvent.umEvent("page_show",
                    EventParams.build("page_name", "welfare_newuser_page"));
        } else {
            BEvent.umEvent("page_show",
                    EventParams.build("page_name", "welfare_activity_page"));
        }
    }

    @Override
    public BaseRVLoadMoreAdapter createAdapter() {
        String key;
        if ("1".equals(listType)) {
            key = "welfare_newuser_page";
        } else {
            key = "click_activity_item";
        }
        return new WelfareItemAdapter(getActivity(), key);
    }

    @Override
    public void onDataLoaded(final List<WelfareItemBean> list) {
        // Loaded items are posted to the handler so the UI changes run there; the destroyed check
        // runs at that later point because the page may close before the post runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isPageDestroyed()) {
                    return;
                }
                hideLoading();
                recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.md_text_color));
                adapter.setItems(list);
            }
        });
    }

    @Override
    public WelfareListPresenter createPresenter() {
        // The presenter is also stored in the presenter field before being returned to the base
        // class.
        presenter = new WelfareListPresenter(this);
        return presenter;
    }
}
