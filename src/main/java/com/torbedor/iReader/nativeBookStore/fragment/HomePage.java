/*
 * A topic-list page used by the store's activity-list tab: it plugs a SubjectHomePageAdapter and a
 * HomePagePresenter into the base list fragment. It reports page start and end on resume and
 * pause, logs a page_show event once the view is ready and adds a SubjectItemDecor to the list.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVLoadMoreAdapter;
import com.torbedor.iReader.nativeBookStore.adapter.SubjectHomePageAdapter;
import com.torbedor.iReader.nativeBookStore.ui.ItemDecoration.SubjectItemDecor;

import analytics.EventParams;

import app.bookstore.presenter.HomePagePresenter;

import store.fragment.BookStoreChannelView;

public class HomePage extends BaseListItemFragment {

    public HomePagePresenter presenter;

    @Override
    public void onPause() {
        super.onPause();
        // Unlike HomeCartoonView, there is no hidden check here, so page end is sent on every
        // pause.
        BEvent.umOnPageEnd(getUmengPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        BEvent.umOnPageStart(getUmengPageName());
    }

    @Override
    public String getUmengPageName() {
        return "store_topic_page";
    }

    @Override
    public BaseRVLoadMoreAdapter createAdapter() {
        return new SubjectHomePageAdapter(getActivity());
    }

    @Override
    public BookStoreChannelView createPresenter() {
        return new HomePagePresenter(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The page_show event uses the same name as getUmengPageName.
        BEvent.umEvent("page_show", EventParams.create("page_name", "store_topic_page"));
        SubjectItemDecor decor = new SubjectItemDecor();
        recyclerView.addItemDecoration(decor);
    }
}
