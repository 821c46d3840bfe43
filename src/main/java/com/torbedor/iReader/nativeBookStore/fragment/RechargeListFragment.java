/*
 * Shows the recharge options for one payment channel, which is chosen by the int and the name
 * passed in the arguments. onCreateView inflates the binding and collects its views. initData then
 * creates a RechargePresenter, requests the list and wires both retry and pull-to-refresh to that
 * same load. The presenter answers through showRefreshing, showError and showChargeList, and in
 * the last one it renders the items into the container. Each resume queries orders, an OK result
 * carrying shouldRefresh reloads the list, and onDestroy calls onTopUpReturn.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.model.ChargeBean;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;
import com.torbedor.read.databinding.GoogleChargeLayoutBinding;

import java.util.List;

import contract.ChargePageView;

import widget.LoadingErrorView;

import app.bookstore.presenter.RechargePresenter;

public class RechargeListFragment extends BookStoreFragmentBase implements ChargePageView {
    public GoogleChargeLayoutBinding binding;
    public SwipeRefreshLayout refreshLayout;
    public LoadingErrorView errorView;
    public LinearLayout container;
    public RechargePresenter presenter;
    public ZYTitleBar titleBar;
    public TextView tipText;
    public FrameLayout googlePayLayout;
    public int payWay;
    /**
     * A payWay equal to this value turns on the reminder layout and the tip text in initData.
     */
    public static final int GOOGLE_PAY_WAY = 36;
    public static final String PAY_WAY_KEY = "PARAM_PAY_WAY";
    public static final String PAY_WAY_NAME_KEY = "PARAM_PAY_WAY_NAME";
    public static final String JUMP_URL_KEY = "PARAM_JUMP_URL";
    public static final String ORDER_FROM_KEY = "PARAM_ORDER_FROM";
    public String jumpUrl;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable
                             Bundle savedInstanceState) {
        // A new binding is inflated on each call, using getLayoutInflater rather than the passed
        // inflater, and it is not attached to container.
        binding = GoogleChargeLayoutBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        initViews();
        initData();
        return rootView;
    }

    @Nullable
    @Override
    public View getRootView() {
        return rootView;
    }

    private void initViews() {
        refreshLayout = binding.refresh;
        container = binding.chargeList;
        titleBar = binding.publicTop;
        tipText = binding.tvRechargeTips;
        googlePayLayout = binding.reminder.getRoot();
    }

    private void initData() {
        // The title bar is always hidden, and the tip text stays hidden unless the channel is
        // GOOGLE_PAY_WAY.
        titleBar.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        // Without arguments, no presenter or error view is created and nothing loads.
        if (getArguments() != null) {
            payWay = getArguments().getInt(PAY_WAY_KEY);
            jumpUrl = getArguments().getString(JUMP_URL_KEY);
            // The presenter is built from the same PAY_WAY_KEY value, and its payChannel is set
            // after construction.
            presenter = new RechargePresenter(this, getArguments().getInt(PAY_WAY_KEY));
            presenter.payChannel = getArguments().getString(PAY_WAY_NAME_KEY);
            if (payWay == GOOGLE_PAY_WAY) {
                googlePayLayout.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                presenter.bindTipText();
            } else {
                googlePayLayout.setVisibility(View.GONE);
            }
            // The error view's retry, the first load and pull-to-refresh all call
            // loadRechargeList.
            errorView = LoadingErrorView.create((ViewStub) findView(R.id.loading_error_view_stub), v -> presenter.loadRechargeList());
            presenter.loadRechargeList();
            refreshLayout.setOnRefreshListener(presenter::loadRechargeList);
        }
    }

    @Override
    public Resources getPageResources() {
        return getResources();
    }

    @Override
    public String getPageId() {
        return "RechargeListFragment";
    }

    @Override
    public void showRefreshing() {
        // Posted only when handler exists; otherwise the refresh indicator is not shown.
        if (handler != null) {
            handler.post(() -> {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void showError() {
        // Posted to the main handler; nothing is shown if the activity is gone or finishing.
        APP.postToMainHandler(() -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            refreshLayout.setRefreshing(false);
            errorView.show();
        });
    }

    @Override
    public void showChargeList(List<ChargeBean> list) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // Runs directly, not posted. It stops the refresh spinner and empties the container so a
        // reload does not stack rows, then the presenter refills it.
        refreshLayout.setRefreshing(false);
        container.removeAllViews();
        presenter.renderChargeItems(list, container, this);
    }


    @Override
    public void showActiveTime(long time, String orderId, String payType) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only for an OK result whose intent has shouldRefresh set to true.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (presenter != null) {
            if (data != null && data.getBooleanExtra("shouldRefresh", false)) {
                presenter.loadRechargeList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Orders are queried on every resume, including the first one after creation.
        presenter.queryOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onTopUpReturn();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released with the view, and onCreateView inflates a new one.
        binding = null;
    }
}
