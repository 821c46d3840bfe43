/*
 * Shows the account balance screen: initViews binds the views and starts the pull-to-refresh
 * spinner, then an AccountPresenter created with this activity as its AccountCallback loads the
 * account. One of onAccountLoaded, onLoginRequired or onLoadFailed then stops the spinner and, on
 * success, fills the coin, voucher and expiry texts. Pulling down, or returning from the recharge
 * store link, repeats the request. onClick opens the record, voucher and discount screens with a
 * slide-left transition and logs analytics events, and the presenter is released in onDestroy.
 */
package com.torbedor.iReader.account.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.nativeBookStore.activity.ActivityChargeRecoder;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCoupon;
import com.torbedor.iReader.nativeBookStore.activity.ActivityVoucherRecoder;
import com.torbedor.iReader.persional.model.PersionalBean;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import callback.AccountCallback;

import analytics.EventParams;

import presenter.AccountPresenter;

import app.dialog.StoreLinkLauncher;

public class ActivityAccountDetail extends FragmentActivityBase implements View.OnClickListener, AccountCallback {

    public TextView iconValueText;
    public TextView voucherValueText;
    public TextView expiredWeekText;
    public TextView discountExpiredWeekText;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by the recharge button and consumed once in onResume, so balances are reloaded after
     * coming back from the store link.
     */
    public boolean needRefresh;
    public AccountPresenter presenter;

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // False here because this screen initialises its status bar itself through SystemBarUtil
        // right after inflating the layout.
        mIsInitBaseStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_detail_layout);

        Window window = getWindow();
        SystemBarUtil.initMainStatusBar(this);

        View contentView = window.getDecorView().findViewById(android.R.id.content);
        // Clears any padding on the window's content root so the inflated layout starts at its
        // top-left edge.
        contentView.setPadding(0, 0, 0, 0);

        initViews();

        // Created after initViews, so every callback finds its views already bound; results arrive
        // through onAccountLoaded, onLoginRequired or onLoadFailed.
        presenter = new AccountPresenter(this);
        presenter.requestAccount();

        BEvent.umEvent("page_show", EventParams.of(
                "page_name",
                "me_account_page"
        ));
    }

    private void initViews() {
        ZYTitleBar titleBar = findViewById(R.id.account_detail_title);
        titleBar.setTitleText(R.string.home_user_my_account);
        titleBar.enableBack();

        iconValueText = findViewById(R.id.account_detail_icon_value);
        voucherValueText = findViewById(R.id.account_detail_voucher_value);

        // Loaded once from the app assets and shared by both balance numbers.
        Typeface cherryFont = Typeface.createFromAsset(getAssets(), "CherryDin.OTF");
        iconValueText.setTypeface(cherryFont);
        voucherValueText.setTypeface(cherryFont);

        swipeRefreshLayout = findViewById(R.id.account_detail_root_layout);
        // The spinner starts 60dp above the top, out of sight, and slides down to 20dp below the
        // menu header height IMenu.MENU_HEAD_HEI; false turns off its scale-in animation.
        swipeRefreshLayout.setProgressViewOffset(
                false,
                -Util.dipToPixel(this, 60),
                Util.dipToPixel(this, 20) + IMenu.MENU_HEAD_HEI
        );
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.bookshelf_top_bg)
        );
        // A pull gesture repeats the same request; the layout shows its spinner itself, so only
        // the callbacks need to stop it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            presenter.requestAccount();
        });
        // Posted rather than called directly so the spinner is switched on once the layout is
        // attached, showing progress for the first request started in onCreate.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
        });

        expiredWeekText = findViewById(R.id.expired_week);
        // INVISIBLE rather than GONE keeps their space, so the layout does not shift when the
        // expiry data arrives.
        expiredWeekText.setVisibility(View.INVISIBLE);
        discountExpiredWeekText = findViewById(R.id.discount_expired_week);
        discountExpiredWeekText.setVisibility(View.INVISIBLE);

        TextView discountShow = findViewById(R.id.account_detail_voucher_click);
        // The string resource holds markup, so it is rendered through Html.fromHtml instead of
        // being set as plain text.
        discountShow.setText(Html.fromHtml(APP.getString(R.string.account_detail_voucher_show)));

        findViewById(R.id.account_detail_recharge_record).setOnClickListener(this);
        findViewById(R.id.account_detail_consume_record).setOnClickListener(this);
        findViewById(R.id.account_detail_voucher).setOnClickListener(this);
        findViewById(R.id.account_detail_recharge_btn).setOnClickListener(this);
        // 查看凭证
        findViewById(R.id.account_detail_voucher_show).setOnClickListener(this);
        // 我的打折卡
        findViewById(R.id.account_detail_discount).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void onAccountLoaded(PersionalBean bean) {
        // Through the layout's queue: after initViews' posted spinner start, even for an answer
        // that comes before the first frame.
        swipeRefreshLayout.post(() -> {
            // Skips view updates once the activity is closing, since the posted task can run after
            // finish.
            if (!isFinishing()) {
                swipeRefreshLayout.setRefreshing(false);
                iconValueText.setText(String.valueOf(bean.getCoinAmount()));
                voucherValueText.setText(String.valueOf(bean.getVouncherAmount()));
                expiredWeekText.setVisibility(View.VISIBLE);
                // Both expiry lines share the same label prefix, followed by the coupon expiry for
                // vouchers and the real-coupon expiry for discount cards.
                expiredWeekText.setText(APP.getString(R.string.voucher_expired_num) + bean.getCouponExpire());

                discountExpiredWeekText.setVisibility(View.VISIBLE);
                discountExpiredWeekText.setText(
                        APP.getString(R.string.voucher_expired_num) + bean.getRealCouponExpire()
                );
            }
        });
    }

    @Override
    public void onLoginRequired() {
        swipeRefreshLayout.post(() -> {
            if (!isFinishing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The login screen is launched at once, while stopping the spinner waits for the posted
        // task.
        LoginActivity.launchFromAnywhere();
    }

    @Override
    public void onLoadFailed() {
        // Only the spinner is stopped; the balance texts keep whatever a previous successful load
        // showed.
        swipeRefreshLayout.post(() -> {
            if (!isFinishing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        BEvent.umOnPageStart("me_account_page");
        BEvent.umOnPageResume(this);
        // By now the layout is attached, so the spinner is turned on directly instead of posted;
        // the flag is cleared first so the reload happens once per recharge visit.
        if (needRefresh) {
            needRefresh = false;
            swipeRefreshLayout.setRefreshing(true);
            presenter.requestAccount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BEvent.umOnPageEnd("me_account_page");
        BEvent.umOnPagePause(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch opens one screen with a slide-left transition and logs analytics, except the
        // recharge button, which only marks the page for refresh and opens a store link.
        int viewId = v.getId();

        if (viewId == R.id.account_detail_recharge_record) {
            ActivityChargeRecoder.start((Context) this);
            Util.overridePendingTransition(this,
                    R.anim.push_left_in,
                    R.anim.push_left_out
            );
            BEvent.gaEvent("homepage", "account", "rechargerecord", null);
            BEvent.umEvent("my_account_operation",
                    EventParams.of("operation", "click_recharge_record")
            );
        } else if (viewId == R.id.account_detail_consume_record) {
            startActivity(new Intent(this, ActivityAccountAsset.class));
            Util.overridePendingTransition(this,
                    R.anim.push_left_in,
                    R.anim.push_left_out
            );
            BEvent.gaEvent("homepage", "account", "payrecord", null);
            BEvent.umEvent("my_account_operation",
                    EventParams.of("operation", "click_pay_record")
            );
        } else if (viewId == R.id.account_detail_voucher
                || viewId == R.id.account_detail_voucher_show) {
            // The voucher row and the see-voucher link open the same screen; the inner check only
            // picks which operation name is logged.
            ActivityVoucherRecoder.start((Context) this);
            Util.overridePendingTransition(this,
                    R.anim.push_left_in,
                    R.anim.push_left_out
            );
            BEvent.gaEvent("homepage", "account", "myvoucher", null);
            if (viewId == R.id.account_detail_voucher_show) {
                BEvent.umEvent("my_account_operation",
                        EventParams.of("operation", "click_see_voucher")
                );
            } else {
                BEvent.umEvent("my_account_operation",
                        EventParams.of("operation", "click_my_voucher")
                );
            }
        } else if (viewId == R.id.account_detail_recharge_btn) {
            // Set before launching so onResume reloads the balances when the user returns.
            needRefresh = true;
            StoreLinkLauncher.launchLink(this, "账户详情");
        } else if (viewId == R.id.account_detail_discount) {
            // 我的打折卡
            startActivity(new Intent(this, ActivityCoupon.class));
            Util.overridePendingTransition(this,
                    R.anim.push_left_in,
                    R.anim.push_left_out
            );
            BEvent.umEvent("my_account_operation",
                    EventParams.of("operation", "click_my_coupon")
            );
        }
    }
}
