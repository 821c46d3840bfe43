/*
 * Lists pre-sale books on top of the shared list fragment, which receives a PreSaleListPresenter
 * and a PreSaleBookAdapter through its two factory methods. When the view is created it also logs
 * a page-show event.
 */
package com.torbedor.iReader.active.welfare.fragment;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.active.welfare.view.PreSaleBookAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVLoadMoreAdapter;
import com.torbedor.iReader.nativeBookStore.fragment.BaseListItemFragment;
import com.torbedor.iReader.nativeBookStore.ui.ItemDecoration.MoreListItemDecoration;
import com.torbedor.iReader.tools.Util;

import j9.PreSaleBookBean;

import r9.PreSaleListPresenter;

import analytics.EventParams;

public class PreSaleListFragment extends BaseListItemFragment<PreSaleListPresenter, PreSaleBookBean> {

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 友盟曝光event
        BEvent.umEvent("page_show", EventParams.build("page_name", "pre_sale_page"));
    }

    @Override
    public BaseRVLoadMoreAdapter createAdapter() {
        // Before returning the adapter, adds a divider decoration with zero insets and a height of
        // 0.5 dp converted to pixels.
        recyclerView.addItemDecoration(new MoreListItemDecoration(APP.getAppContext(), 0, 0, 0, 0,
                Util.dipToPixel(APP.getAppContext(), 0.5F)));
        return new PreSaleBookAdapter(getActivity());
    }

    @Override
    public PreSaleListPresenter createPresenter() {
        return new PreSaleListPresenter(this);
    }
}
