/*
 * Shows the recharge page: it builds the views, then hands loading and rendering to a
 * RechargePresenter that calls back through the ChargePageView methods (showRefreshing,
 * showChargeList, showError, showActiveTime). The presenter must exist before initViews runs,
 * because the listeners set up there reference it. The PurchaseManager singleton is reset and
 * refreshed on create, on destroy and when the title-bar help text is tapped. Handler messages
 * report the purchase result, and the back key is swallowed while a purchase is in progress.
 */
package com.torbedor.iReader.nativeBookStore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.feedback.ActivityFeedBack;
import com.torbedor.iReader.nativeBookStore.model.ChargeBean;
import com.torbedor.iReader.nativeBookStore.ui.view.ActiveCountDownView;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import java.util.List;

import billing.PurchaseManager;

import app.bookstore.presenter.RechargePresenter;

import contract.ChargePageView;

import widget.LoadingErrorView;

import locale.LocaleUtil;

import tracker.ActivityResultTracker;

public class ActivityCharge extends ActivityBase implements ChargePageView {

    public SwipeRefreshLayout refreshLayout;
    public LinearLayout chargeList;
    public View activeTimeContentView;
    public TextView activeTimeText;
    public View activeTimeView;
    public ActiveCountDownView countDownView;
    public ZYTitleBar titleBar;
    public LoadingErrorView loadingView;
    public RechargePresenter presenter;
    public View floatButton;

    /**
     * Set once the countdown finishes and never cleared, so later showActiveTime calls keep the
     * banner hidden.
     */
    public boolean activeTimeEnded = false;

    /**
     * Must run after presenter is assigned: the method reference presenter::loadRechargeList
     * captures the receiver at this point and throws if it is null.
     */
    private void initViews() {
        titleBar = findViewById(R.id.public_top);
        titleBar.setTitleText(R.string.charge_title);
        titleBar.setRightText(APP.getString(R.string.vip_question_answer_text), view -> {
            PurchaseManager.getInstance().resetAndRefresh();
            // Only languages starting with "th-" open the in-app feedback page; all others open
            // the web page.
            if (LocaleUtil.getLanguage().startsWith("th-")) {
                startActivity(new Intent(this, ActivityFeedBack.class));
                Util.overridePendingTransition(this, R.anim.push_left_in, R.anim.push_left_out);
            } else {
                Online.openUrl("https://act.example/feedback", -1, "", false);
            }
        });
        refreshLayout = findViewById(R.id.refresh);
        chargeList = findViewById(R.id.charge_list);
        activeTimeView = findViewById(R.id.charge_active_time);
        countDownView = findViewById(R.id.charge_countdown_view);
        activeTimeContentView = findViewById(R.id.charge_active_time_tv_content);
        activeTimeText = findViewById(R.id.charge_active_time_tv);
        refreshLayout.setOnRefreshListener(presenter::loadRechargeList);
        loadingView = LoadingErrorView.create((ViewStub) findViewById(R.id.loading_error_view_stub), view -> presenter.loadRechargeList());
        // Registers the finish listener before any countdown can start.
        countCountDownFinish();
        presenter.bindTipText();
        floatButton = findViewById(R.id.active_float_btn);
    }


    private void countCountDownFinish() {
        countDownView.setFinishListener(() -> {
            activeTimeEnded = true;
            activeTimeView.setVisibility(View.GONE);
            activeTimeContentView.setVisibility(View.GONE);
        });
    }

    @Override
    public void showRefreshing() {
        // Posted to the base activity's handler rather than set directly.
        mHandler.post(() -> refreshLayout.setRefreshing(true));
    }

    @Nullable
    @Override
    public View getRootView() {
        // Returns the title bar's parent as the page root; this is null until initViews has run.
        if (titleBar != null) {
            if (titleBar.getParent() instanceof ViewGroup) {
                return (ViewGroup) titleBar.getParent();
            }
        }
        return null;
    }

    @Override
    public void showError() {
        // Wrapped in runOnUiThread so the presenter may report errors from any thread; it is
        // skipped once the page is finishing.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            refreshLayout.setRefreshing(false);
            loadingView.showError();
        });

    }

    @Override
    public void showChargeList(List<ChargeBean> chargeBeans) {
        // Unlike showError, this touches views directly, so callers must already be on the UI
        // thread. The old rows are removed before the presenter adds new ones to chargeList.
        if (isFinishing()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        chargeList.removeAllViews();
        presenter.renderCharges(chargeBeans, chargeList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the result is OK and the shouldRefresh extra is true; a missing extra
        // counts as false.
        if (resultCode == RESULT_OK && presenter != null && data != null) {
            if (data.getBooleanExtra("shouldRefresh", false)) {
                presenter.loadRechargeList();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during its own setup.
        mIsForceHideScreenFilter = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_charge_layout);
        String orderFrom = getIntent().getStringExtra("order_from");
        if (TextUtils.isEmpty(orderFrom)) {
        }
        presenter = new RechargePresenter(this, 36);
        initViews();
        presenter.loadRechargeList();
        PurchaseManager.getInstance().resetAndRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Flags the presenter as detached before calling onTopUpReturn; the purchase manager
            // below is reset whether or not a presenter exists.
            presenter.getDetached().set(true);
            presenter.onTopUpReturn();
        }
        PurchaseManager.getInstance().resetAndRefresh();
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Message 680 shows the success toast, hides the float button and reports the recharge.
        // Message 690 only shows the failure toast, 691 also hides the progress dialog, and
        // 11100002 only hides the button. Any other message reaches only super.
        switch (msg.what) {
            case 680: {
                APP.showToast(R.string.vip_buy_succ);
                floatButton.setVisibility(View.INVISIBLE);
                ActivityResultTracker.onRechargeSuccess();
            }
            break;
            case 690: {
                APP.showToast(R.string.vip_buy_fail);
            }
            break;
            case 691: {
                APP.showToast(R.string.vip_buy_fail);
                hideProgressDialog();
            }
            break;
            case 11100002: {
                floatButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //GP订单处理中,禁用后退键
        if (keyCode == KeyEvent.KEYCODE_BACK && PurchaseManager.getInstance().isPurchasing()) {
            // Returning true consumes the key, so super never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        BEvent.umOnPageEnd("me_recharge_page");
        BEvent.umOnPagePause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        BEvent.umOnPageStart("me_recharge_page");
        BEvent.umOnPageResume(this);
    }


    @Override
    public Resources getPageResources() {
        return getResources();
    }

    @Override
    public int getStatusBarColor() {
        return APP.getColor(R.color.app_theme_color);
    }

    public static void start(Context context, String whereFrom) {
        Intent intent = new Intent(context, ActivityCharge.class);
        // Read back in onCreate as the order_from extra.
        intent.putExtra("order_from", whereFrom);
        context.startActivity(intent);
    }

    @Override
    public void showActiveTime(long countDown, String start, String end) {
        // A zero countdown, or one that has already finished, hides both banner views and skips
        // the rest.
        if (countDown == 0 || activeTimeEnded) {
            activeTimeView.setVisibility(View.GONE);
            activeTimeContentView.setVisibility(View.GONE);
            return;
        }
        // The clock icon shows only for languages starting with "zh-".
        if (LocaleUtil.getLanguage().startsWith("zh-")) {
            findViewById(R.id.iv_time).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_time).setVisibility(View.GONE);
        }
        activeTimeView.setVisibility(View.VISIBLE);
        activeTimeView.setVisibility(View.VISIBLE);
        activeTimeContentView.setVisibility(View.VISIBLE);
        countDownView.setVisibility(View.VISIBLE);
        countDownView.startCountDown(countDown);
        // The label is followed directly by start, then a dash and end: for start "10:00" and end
        // "12:00" it shows the label then "10:00-12:00".
        activeTimeText.setText(APP.getString(R.string.text_active_time) + start + "-" + end);
    }
}
