/*
 * Shows a purchase window over the current activity's decor view and drives paid downloads for
 * four purchase kinds held in buyType: 3 whole book, 1 single chapter, 2 a chapter range and 4
 * comic chapters. showFeeWindowFull stores the request fields and calls submitFeeRequest. That
 * asks the server for a fee: a priced, not yet downloadable result opens an external fee page, and
 * any other result goes straight to downloadFullBook, buyChapter, batchDownload or
 * batchDownloadCartoon. showFeeWindowDetail builds the in-app window, where updatePriceView sets
 * payPrice and couponKey and the OK button starts either a recharge or the matching download
 * request. The download handlers act on the response and then call hideWindowIfShown. While the
 * window is shown, the instance is registered on the event bus, so a pack-payment event closes it
 * and a recall event fetches the fee again.
 */
package app.purchase;

import ab.EventBusUtil;
import ab.RecallFeeEvent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.bookshelf.DownloadUrlCache;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.active.welfare.ActivityUserWelfare;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCoupon;
import com.torbedor.iReader.nativeBookStore.fee.bean.DownloadBookBean;
import com.torbedor.iReader.nativeBookStore.fee.bean.FeeDownloadInfoBean;
import com.torbedor.iReader.nativeBookStore.fee.bean.FeeDownloadInfoChapterBean;
import com.torbedor.iReader.nativeBookStore.fee.bean.FeeInfoBean;
import com.torbedor.iReader.nativeBookStore.fee.bean.FeeResultBean;
import com.torbedor.iReader.nativeBookStore.model.CouponBean;
import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.iReader.nativeBookStore.ui.view.FeeShowAnimView;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.extension.view.TagChildLinearLayout;
import com.torbedor.read.R;
import com.torbedor.read.kt.model.VipBody;

import download.BookDownloadManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import bookcache.BookCacheManager;
import ka.CartoonChapterTask;
import ka.CartoonManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import locale.LocaleUtil;

import rc.BookFeeRequest;
import rc.FeeApi;

import analytics.EventParams;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;

import v9.DebugLog;

import download.BookDownloadTask;
import download.BookshelfSync;
import download.ChapterDownloader;

import app.settings.BookSettings;

import app.dialog.StoreLinkLauncher;

/**
 * 书籍计费窗口（购买章节 / 批量下载 / 整书下载）。
 */
public class FeeWindow {
    /**
     * The constructor creates both animations only when it gets a non-null activity: a 250 ms
     * fade-in and a 150 ms fade-out. Both are played on bgView.
     */
    public Animation fadeInAnim;
    public Animation fadeOutAnim;
    public Activity activity;
    /**
     * Root of the inflated window, tagged "mCurrWindow". A non-null value that still has a parent
     * is the "window is showing" test used by hideWindow and hideWindowIfShown. It is set back to
     * null once the view is removed.
     */
    public View windowView;
    public FeeShowAnimView feeContainer;
    public ViewGroup rootView;
    public TextView balanceText;
    /**
     * Set by cancelWindow and read when the hide animation ends, so FeeEvent.CANCEL is posted once
     * for that cancel. It is then reset to false.
     */
    public boolean cancelled;
    public float discountScale = 1.0f;
    /**
     * Latest fee info from the server. showFeeWindowDetail and the recall event replace it.
     * isInsufficientBalance treats null as affordable, but updatePriceView reads it without a null
     * check, so it must be set before pricing.
     */
    public FeeInfoBean feeInfo;
    public Button okButton;
    public TagChildLinearLayout buttonLayout;
    public Button monthBuyButton;
    /**
     * Size of the voucher list from the latest detail window. When no coupon is applied,
     * updatePriceView uses it to choose between the "N coupons available" text and the
     * "unavailable" text.
     */
    public int couponCount = 0;
    public View bgView;
    /**
     * True from the moment showCouponPicker launches the coupon screen until the installed
     * listener receives a choice.
     */
    public boolean couponPending = false;
    /**
     * buyType selects the fee request and the download path (1 chapter, 2 range, 3 book, 4 comic).
     * downloadMode 0 downloads a chapter file into filePath, and 2 opens the book or comic after
     * purchase.
     */
    public int buyType, downloadMode;
    public String bookId, filePath, chapterId;
    /**
     * Last chapter of a range purchase. createFeeRequest sends it for buyType 2, and the recall
     * path passes it to batchDownload.
     */
    public int endChapter;
    public TextView needPayView;
    public TextView couponOfferView, couponTipView;
    /**
     * Key of the applied coupon, or null when none is applied. Every purchase and download request
     * sends it.
     */
    public String couponKey;
    /**
     * Final price after any coupon, as set by updatePriceView. isInsufficientBalance compares it
     * against the balances.
     */
    public int payPrice;
    /**
     * Reported as purchase_coins and puchase_vouchers in the confirm analytics events.
     */
    public int vouchers, coins;
    /**
     * Static so that ActivityCoupon, started by showCouponPicker, can read the voucher list
     * without going through this instance.
     */
    public static List<CouponBean> coupons;
    /**
     * The "###" pattern prints a whole number with no decimals, for example 7.0 → "7" and
     * 29.999998 → "30".
     */
    public DecimalFormat discountFormat = new DecimalFormat("###");
    /**
     * Static bridge from the coupon screen back to the window. showCouponPicker sets it and
     * hideWindow clears it, so a coupon chosen after the window closes reaches no one.
     */
    public static CouponListener couponListener;
    /**
     * Caller name given to showFeeWindowFull and forwarded with every fee request.
     */
    public String source;

    /**
     * With a null activity nothing is set up. attachActivity can supply activity and rootView
     * later, but it does not create the animations.
     */
    public FeeWindow(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            // The decor view is the parent for the window, so the window overlays the whole
            // activity, including its action bar.
            rootView = (ViewGroup) activity.getWindow().getDecorView();
            fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnim.setDuration(250);
            fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnim.setDuration(150);
        }
    }

    @Subscribe
    public void onEventPackPaySuccess(String event) {
        // Every String posted on the bus reaches this method while the instance is registered.
        // Only "EventPackPaySuccess" closes the window.
        if ("EventPackPaySuccess".equals(event)) {
            hideWindowIfShown();
        }
    }

    /**
     * Runs on a bus background thread and repeats the fee request with the stored fields. The
     * success path replaces feeInfo and posts the UI updates to the main handler, because views
     * may not be touched from this thread. A fee of zero or less completes the purchase right
     * away, as submitFeeRequest does. A missing body, a non-OK result and network failures are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecallFeeTplEvent(RecallFeeEvent event) {
        ApiCall<Result<FeeResultBean>> bookFeeCall = createFeeRequest();
        if (bookFeeCall != null) {
            bookFeeCall.enqueue(new ApiCallback<Result<FeeResultBean>>() {
                @Override
                public void onResponse(@NonNull ApiCall<Result<FeeResultBean>> request, @NonNull ApiResponse<Result<FeeResultBean>> response) {
                    final Result<FeeResultBean> t = response.body();
                    if (t == null) return;
                    final FeeResultBean bean = t.body;
                    if (t.isOk()) {
                        if (bean != null) {
                            // feeInfo is written on the callback thread before the post. The
                            // posted lambda reads this field, not a local copy.
                            feeInfo = t.body.fee_info;
                            APP.postToMainHandler(() -> {
                                updateBalanceText();
                                updateActionButton();
                                hideMonthButton(bean.mSuperVipInfo);
                                if (feeInfo != null && feeInfo.price <= 0) {
                                    // Same dispatch as submitFeeRequest's free branch. The comic
                                    // case also checks download_info for null before reading its
                                    // chapters.
                                    if (buyType == 3) {
                                        downloadFullBook();
                                    } else if (buyType == 1) {
                                        buyChapter(true);
                                    } else if (buyType == 2) {
                                        batchDownload(endChapter, bean);
                                    } else if (buyType == 4) {
                                        APP.hideProgressDialog();
                                        FeeDownloadInfoBean info = bean.download_info;
                                        if (info != null) {
                                            batchDownloadCartoon(info.chapters);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull ApiCall<Result<FeeResultBean>> request, @NonNull Throwable throwable) {
                }
            });
        }
    }

    private void downloadBatch() {
        // Buys comic chapters with the current coupon and queues the returned chapters for
        // download. The window closes after a response with a body, after an exception and on
        // failure. A response with no body returns without closing it.
        new BookFeeRequest().downloadCartoonChapters(bookId, chapterId, couponKey).enqueue(new ApiCallback<Result<DownloadBookBean>>() {
            @Override
            public void onResponse(ApiCall<Result<DownloadBookBean>> request, ApiResponse<Result<DownloadBookBean>> response) {
                try {
                    if (response.body() == null) {
                        return;
                    }
                    Result<DownloadBookBean> t = response.body();
                    if (t.isOk()) {
                        DownloadBookBean bean = t.body;
                        batchDownloadCartoon(bean.chapters);
                    }
                    hideWindowIfShown();
                } catch (Exception e) {
                    hideWindowIfShown();
                }
            }

            @Override
            public void onFailure(ApiCall<Result<DownloadBookBean>> request, Throwable throwable) {
                hideWindowIfShown();
            }
        });
    }

    private void downloadFullBook() {
        // Requests the whole-book download with couponKey. handleFullDownload processes the reply.
        // A network failure only clears the progress dialog and closes the window.
        new BookFeeRequest().downloadBook(bookId, couponKey).enqueue(new ApiCallback<Result<DownloadBookBean>>() {
            @Override
            public void onResponse(ApiCall<Result<DownloadBookBean>> request, ApiResponse<Result<DownloadBookBean>> response) {
                handleFullDownload(response);
            }

            @Override
            public void onFailure(ApiCall<Result<DownloadBookBean>> request, Throwable throwable) {
                APP.hideProgressDialog();
                hideWindowIfShown();
            }
        });
    }

    @Nullable
    private ApiCall<Result<FeeResultBean>> createFeeRequest() {
        FeeApi feeApi = new FeeApi();
        if (buyType == 3) {
            return feeApi.getBookFee(bookId, source);
        }
        if (buyType == 1) {
            return feeApi.getChapterFee(bookId, chapterId, source);
        }
        if (buyType == 2) {
            int startChapter = 0;
            try {
                startChapter = Integer.parseInt(chapterId);
            } catch (NumberFormatException e) {
                LOG.E("showFeeDetailWindow", "batch startChapter id error");
            }
            String start = (startChapter > 0) ? chapterId : null;
            return feeApi.getBatchFee(bookId, start, endChapter, source);
        }
        if (buyType == 4) {
            return feeApi.getCartoonFee(bookId, chapterId, source);
        }
        return null;
    }

    private void rechargeAndReport() {
        // Unlike rechargeAndHide, this leaves the window open so the user can return and buy after
        // recharging. When the comic reader is in front, it first sends message 11200000.
        if (APP.getCurrActivity() instanceof ActivityCartoon) {
            APP.sendEmptyMessage(11200000);
        }
        StoreLinkLauncher.launchLink(activity, "");
        BEvent.umEvent("click_consumption_product", EventParams.toMap("operation",
            "purchase_pop_recharge", "book_id", bookId));
    }

    private boolean isInsufficientBalance() {
        // A missing feeInfo counts as enough money. Example: payPrice 120 with 100 coins and 30
        // vouchers is affordable when vouchers are allowed (120 ≤ 130) but short when they are not
        // (120 > 100).
        if (feeInfo == null) return false;
        if (feeInfo.is_vouchers_allowed) {
            return payPrice > feeInfo.coin_balance + feeInfo.vouchers_balance;
        }
        return payPrice > feeInfo.coin_balance;
    }

    private void updateActionButton() {
        // Does nothing until showFeeWindowDetail has found both views. When the balance is short,
        // the button reads "recharge" and the layout's enable tag follows
        // FeeDialogLauncher.isFeeShown. Otherwise it reads "buy" and the tag is false.
        if (okButton == null || buttonLayout == null) return;
        boolean short_balance = isInsufficientBalance();
        if (short_balance) {
            okButton.setText(APP.getString(R.string.fee_recharge));
            buttonLayout.setEnableTag(FeeDialogLauncher.isFeeShown);
        } else {
            okButton.setText(APP.getString(R.string.fee_buy));
            buttonLayout.setEnableTag(false);
        }
    }

    private void updateBalanceText() {
        // Passes the coin balance, the voucher balance and their unit labels to String.format and
        // shows the result. It waits until both feeInfo and balanceText exist.
        if (feeInfo == null || balanceText == null) return;

        String balanceStr = String.format("", feeInfo.coin_balance, APP.getString(R.string.icoins),
            feeInfo.vouchers_balance, APP.getString(R.string.fee_vouchers));
        balanceText.setText(balanceStr);
    }

    private void submitFeeRequest() {
        ApiCall<Result<FeeResultBean>> bookFeeCall = createFeeRequest();
        if (bookFeeCall == null) {
            APP.showNetworkErrorToast();
            return;
        }
        APP.showProgressDialog(APP.getString(R.string.dealing_tip));
        bookFeeCall.enqueue(new ApiCallback<Result<FeeResultBean>>() {
            @Override
            public void onResponse(@NonNull ApiCall<Result<FeeResultBean>> request, @NonNull ApiResponse<Result<FeeResultBean>> response) {
                APP.hideProgressDialog();
                if (response.body() == null) {
                    APP.showNetworkErrorToast();
                    return;
                }
                Result<FeeResultBean> t = response.body();
                if (t.code == 100011) {
                    APP.showToast(R.string.copyright_limit);
                    return;
                } else if (t.code == 100012) {
                    APP.showToast(R.string.buy_chapter_lack);
                    return;
                }
                final FeeResultBean bean = t.body;
                if (bean == null) {
                    APP.showNetworkErrorToast();
                    return;
                }
                final FeeInfoBean info = bean.fee_info;
                boolean useSignAds = BookSettings.isAdUnlock(bookId);
                // Ad unlock applies only to a single chapter of a book marked for it, when the
                // server does not require recharging. A missing fee_info also counts as not
                // requiring it. A non-numeric id skips the unlock request, but the chapter is
                // still downloaded.
                if (useSignAds && buyType == 1 && (info == null || !info.is_recharging_needed)) {
                    // 广告解锁章节不弹出计费窗口
                    try {
                        ChapterDownloader.getInstance().requestAdUnlock(Integer.parseInt(bookId), Integer.parseInt(chapterId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // is_warp false lets a comic chapter open as soon as its download finishes.
                    buyChapter(false);
                } else {
                    // The fee page opens only when the content is not yet downloadable and costs
                    // something. The post is needed because this callback may not run on the main
                    // thread.
                    if (!bean.is_download && info.price > 0) {
                        APP.postToMainHandler(() -> openFeePage(bean));
                    } else {
                        if (buyType == 3) {
                            downloadFullBook();
                        } else if (buyType == 1) {
                            buyChapter(true);
                        } else if (buyType == 2) {
                            batchDownload(endChapter, bean);
                        } else if (buyType == 4) {
                            APP.hideProgressDialog();
                            batchDownloadCartoon(bean.download_info.chapters);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiCall<Result<FeeResultBean>> request, Throwable throwable) {
                APP.hideProgressDialog();
            }
        });
    }

    /**
     * Clears the coupon callback and unregisters from the bus first, so late events cannot act on
     * a closing window. If the full window is attached, the container plays its hide animation and
     * the background fades out. The view is removed in a post after the animation ends. If only
     * feeContainer is attached somewhere, it is animated and removed from its own parent. Returns
     * true when something started hiding, and false when nothing was shown.
     */
    public boolean hideWindow() {
        couponListener = null;
        if (EventBusUtil.isRegistered(this)) {
            EventBusUtil.unregister(this);
        }
        if (windowView != null && windowView.getParent() != null) {
            feeContainer.startHideAnim(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    if (cancelled) {
                        EventBusUtil.post(EventBusUtil.FeeEvent.CANCEL);
                        cancelled = false;
                    }
                    APP.postToMainHandler(() -> {
                        // The parent is checked again because another hide may have removed the
                        // view while the animation ran. Nulling windowView makes later
                        // hideWindowIfShown calls do nothing.
                        if (windowView != null && windowView.getParent() != null) {
                            rootView.removeView(windowView);
                            windowView = null;
                            BEvent.umOnPageEnd("store_bookdetails_order_box");
                        }
                    });
                }
            });
            bgView.startAnimation(fadeOutAnim);
            // purchase_pop_cancel is logged whenever this branch runs, including when a purchase
            // closes the window, not just when the user cancels.
            BEvent.umEvent("click_consumption_product",
                EventParams.toMap("operation", "purchase_pop_cancel", "book_id", bookId));
            return true;
        }
        if (feeContainer != null && (feeContainer.getParent() instanceof ViewGroup)) {
            feeContainer.startHideAnim(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    APP.postToMainHandler(() -> {
                        ((ViewGroup) feeContainer.getParent()).removeView(feeContainer);
                        BEvent.umOnPageEnd("store_bookdetails_order_box");
                    });
                }
            });
            return true;
        }
        return false;
    }

    public void hideWindowIfShown() {
        // Posts to the main handler, so network callbacks and background subscribers can call it
        // safely. It does nothing once windowView is gone.
        if (windowView != null && windowView.getParent() != null) {
            APP.postToMainHandler(this::hideWindow);
        }
    }

    private void showFeeWindowDetail(final int vipPriceChapter, final FeeResultBean bean) {
        // Any tagged windows already stacked on top of the decor view are removed from the last
        // child downward until an untagged child appears. Example: children [content, win, win]
        // remove index 2, then index 1, and stop at content at index 0. If the last child removed
        // leaves the view empty, index stays 0 and the loop ends.
        if (activity == null || activity.isFinishing() || bean == null) return;
        if (rootView != null) {
            int count = rootView.getChildCount();
            if (count > 0) {
                int index = count - 1;
                while (index >= 0 && index < rootView.getChildCount()) {
                    View child = rootView.getChildAt(index);
                    if ("mCurrWindow".equals(child.getTag())) {
                        rootView.removeViewAt(index);
                        if (rootView.getChildCount() > 0) {
                            index--;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        feeInfo = bean.fee_info;
        // Bails out before inflating anything, so an answer without fee info leaves no window on
        // screen.
        if (feeInfo == null) {
            APP.showNetworkErrorToast();
            return;
        }
        windowView = View.inflate(activity, R.layout.new_fee_window_detail, null);
        windowView.setTag("mCurrWindow");

        feeContainer = (FeeShowAnimView) windowView.findViewById(R.id.fee_container);
        balanceText = (TextView) windowView.findViewById(R.id.balance_text);
        TextView priceText = (TextView) windowView.findViewById(R.id.chapter_name_text);
        TextView priceTextTag = (TextView) windowView.findViewById(R.id.book_name_hint);
        windowView.findViewById(R.id.ad_chapter_unlock);
        TextView priceText2 = (TextView) windowView.findViewById(R.id.coupon_need_pay);
        TextView tv_originalPrice = (TextView) windowView.findViewById(R.id.coupon_need_offer);
        View rl_coupon = windowView.findViewById(R.id.coupon_layout);//添加优惠券部分
        View container = windowView.findViewById(R.id.container);
        View loading = windowView.findViewById(R.id.loading_progress);
        AppCompatCheckBox checkBox = (AppCompatCheckBox) windowView.findViewById(R.id.fee_auto_buy_check);
        View checkBoxLayout = windowView.findViewById(R.id.fee_auto_buy_check_layout);
        // bookId must be numeric, because parseInt throws here otherwise. The book row may be null
        // when the book is not in the local database.
        BookItem bookItem = DBAdapter.getInstance().queryBookID(Integer.parseInt(bookId));
        List<CouponBean> couponBeanList = bean.voucher_list;
        // 优惠券提示，以及优惠后价格与原价
        TextView tvCoupon = windowView.findViewById(R.id.coupon_available_tip);

        TextView tvNowPrice = windowView.findViewById(R.id.tv_nowPrice);

        TextView tvOriginalPrice = windowView.findViewById(R.id.tv_originalPrice);
        // Starts priced with the coupon that CouponBean's natural ordering ranks lowest. A null or
        // empty list falls back to no-coupon pricing and clears couponKey.
        updatePriceView(couponBeanList == null || couponBeanList.size() == 0 ? null : Collections.min(couponBeanList), tvCoupon, tvNowPrice, tvOriginalPrice);
        // 初始化优惠券列表
        if (couponBeanList != null && couponBeanList.size() != 0) {
            couponCount = couponBeanList.size();
            tvCoupon.setText(formatDiscount(Collections.min(couponBeanList).discount));
            // The coupon row reacts to taps only when there is at least one coupon.
            // FeeItemClickListener receives the three price views so a new choice can reprice
            // them.
            rl_coupon.setOnClickListener(new FeeItemClickListener(this, bean, tvCoupon, tvNowPrice, tvOriginalPrice));
        } else {
            tvCoupon.setText(R.string.fee_detail_coupon_unavailable);
            tvCoupon.setCompoundDrawables(null, null, null, null);
        }
        discountScale = 1.0f;
        couponTipView = tvCoupon;
        // 自动购买
        if (bookItem == null || bookItem.mAutoOrder == -1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(BookSettings.isAutoBuy(Integer.parseInt(bookId)));
        }
        // 优惠券控件
        final TextView textView = (TextView) windowView.findViewById(R.id.no_vouchers);
        // This listener only logs analytics. Toggling does not save anything until the purchase is
        // confirmed.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                BEvent.umEvent("click_consumption_product",
                    EventParams.toMap("operation", "purchase_pop_auto_pay", "book_id", bookId));
            } else {
                BEvent.umEvent("click_consumption_product",
                    EventParams.toMap("operation", "purchase_pop_close_auto_pay", "book_id", bookId));
            }
            BEvent.gaEvent("readingprocess", "autobuy", isChecked ? "Checked" : "Unchecked", null);
        });

        TextView tv_goUserWelfare = windowView.findViewById(R.id.tv_goUerWelfare);
        tv_goUserWelfare.setOnClickListener(view -> ActivityUserWelfare.launch(view.getContext(), 0));

        // 月度会员付费
        monthBuyButton = (Button) windowView.findViewById(R.id.mbtn_buy_month);
        // Hides the monthly-membership button for every response.
        hideMonthButton(bean.mSuperVipInfo);

        // Goes through cancelWindow, so cancelled is set and FeeEvent.CANCEL is posted once the
        // hide animation ends.
        windowView.findViewById(R.id.fee_cancel).setOnClickListener(view -> {
            cancelWindow();
            BEvent.gaEvent("readingprocess", "close", null, null);
        });

        buttonLayout = (TagChildLinearLayout) windowView.findViewById(R.id.fee_btn_layout);

        okButton = (Button) windowView.findViewById(R.id.fee_ok);

        bgView = windowView.findViewById(R.id.window_bg);
        // Passing null still makes the background clickable. Taps on it are absorbed instead of
        // reaching the activity below, and they do not dismiss the window.
        bgView.setOnClickListener(null);

        rootView.addView(windowView);
        bgView.startAnimation(fadeInAnim);
        feeContainer.startShowAnim();
        // The check keeps the instance from being registered twice when the window is rebuilt
        // while still subscribed.
        if (!EventBusUtil.isRegistered(this)) {
            EventBusUtil.register(this);
        }
        container.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        // Tells the user whether vouchers may pay for this purchase, matching the
        // is_vouchers_allowed test in isInsufficientBalance.
        if (!feeInfo.is_vouchers_allowed) {
            textView.setText(R.string.fee_no_vouchers);
        } else {
            textView.setText(R.string.priority_consume_voucher);
        }
        // 折扣提示
        TextView tvDiscountHint = windowView.findViewById(R.id.no_discount_tip);
        // The hint appears only for discounted books. With a discount of 1.0 or more it shows the
        // no-discount tip with the paid chapter count. Otherwise the locale picks one of two
        // numbers. Because the ternary mixes float and int, both print as floats: 0.8 shows as
        // "8.0" or, as the percentage off, "20.0".
        if (feeInfo.is_book_discounted) {
            tvDiscountHint.setVisibility(View.VISIBLE);
            if (feeInfo.discount >= 1.0f) {
                tvDiscountHint.setVisibility(View.VISIBLE);
                tvDiscountHint.setText(String.format(APP.getString(R.string.fee_detail_no_discount_tip), feeInfo.fee_chapter_count));
            } else {
                String discountHint = String.valueOf(LocaleUtil.getCurrentLocale().startsWith("") ?
                    feeInfo.discount * 10 : 100 - (int) (feeInfo.discount * 100));
                tvDiscountHint.setText(String.format(APP.getString(R.string.fee_detail_discount_tip), String.valueOf(feeInfo.fee_chapter_count), discountHint));
            }
        } else {
            tvDiscountHint.setVisibility(View.GONE);
        }
        // 价格
        int realCostPriceInt = feeInfo.is_book_discounted ? feeInfo.original_price : feeInfo.price;

        SpannableString realCost = new SpannableString(realCostPriceInt + " " + APP.getString(R.string.icoins));
        ForegroundColorSpan redColor = new ForegroundColorSpan(Color.parseColor(""));
        realCost.setSpan(redColor, 0, realCost.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Kept on the instance so other code can reach the pay and offer views after this method
        // returns.
        needPayView = priceText2;
        couponOfferView = tv_originalPrice;
        updateBalanceText();
        updateActionButton();
        // A whole-book purchase, or any fee with fee_unit 10, is shown by book name without the
        // auto-buy option. OK then buys the full book.
        if (buyType == 3 || feeInfo.fee_unit == 10) {
            checkBoxLayout.setVisibility(View.GONE);
            priceTextTag.setText(APP.getString(R.string.fee_book_name));
            priceText.setText(feeInfo.book_name);

            okButton.setOnClickListener(view -> {
                if (isInsufficientBalance()) {
                    rechargeAndReport();
                } else {
                    // Hides the content and shows the spinner while the request runs. The download
                    // handlers close the window when they finish.
                    container.setVisibility(View.INVISIBLE);
                    loading.setVisibility(View.VISIBLE);
                    downloadFullBook();

                    BEvent.umEvent("click_consumption_product",
                        EventParams.toMap("operation", "purchase_pop_confirm", "book_id", bookId,
                            "purchase_coins", String.valueOf(coins), "puchase_vouchers", String.valueOf(vouchers)));
                }
            });
        } else if (buyType == 1 || buyType == 2) {
            // Chapter and range purchases show either the chapter name or a "from–to" label,
            // picking the comic or book wording by book_type. fee_unit 10 switches the labels to
            // the book name, but OK still buys the chapter or range.
            checkBoxLayout.setVisibility(View.VISIBLE);
            priceTextTag.setText(APP.getString(R.string.fee_buy_chapter));
            if (buyType == 1) {
                priceText.setText(feeInfo.chapter_name);
            } else {
                priceText.setText(String.format(APP.getString(feeInfo.book_type == 2 ? R.string.fee_detail_chapter_cartoon : R.string.fee_detail_chapter_book), feeInfo.start_chapter_id, feeInfo.end_chapter_id));
            }

            if (feeInfo.fee_unit == 10) {
                priceTextTag.setText(APP.getString(R.string.fee_book_name));
                priceText.setText(feeInfo.book_name);
                checkBoxLayout.setVisibility(View.GONE);
            }
            okButton.setOnClickListener(view -> {
                if (isInsufficientBalance()) {
                    rechargeAndReport();
                } else {
                    container.setVisibility(View.INVISIBLE);
                    loading.setVisibility(View.VISIBLE);
                    // The auto-buy choice is saved before the request, so it holds even if the
                    // purchase then fails.
                    BookSettings.setAutoBuy(Integer.parseInt(bookId), checkBox.isChecked());

                    if (buyType == 1) {
                        buyChapter(false);
                    } else if (buyType == 2) {
                        // The range end here is the vipPriceChapter argument. The recall path uses
                        // the endChapter field instead.
                        batchDownload(vipPriceChapter, bean);
                    }

                    BEvent.umEvent("click_consumption_product",
                        EventParams.toMap("operation", "purchase_pop_confirm", "book_id", bookId,
                            "purchase_coins", String.valueOf(coins), "puchase_vouchers", String.valueOf(vouchers)));
                }
            });
        } else if (buyType == 4) {
            // Comic purchases hide the name row. OK then buys the chapters through downloadBatch.
            checkBoxLayout.setVisibility(View.VISIBLE);
            priceTextTag.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);

            okButton.setOnClickListener(view -> {
                if (isInsufficientBalance()) {
                    rechargeAndReport();
                    // Only the comic branch adds the clickcharge event on recharge.
                    BEvent.gaEvent("readingprocess", "clickcharge", null, null);
                } else {
                    container.setVisibility(View.INVISIBLE);
                    loading.setVisibility(View.VISIBLE);

                    BookSettings.setAutoBuy(Integer.parseInt(bookId), checkBox.isChecked());

                    downloadBatch();

                    BEvent.umEvent("click_consumption_product",
                        EventParams.toMap("operation", "purchase_pop_confirm", "book_id", bookId,
                            "purchase_coins", String.valueOf(coins), "puchase_vouchers", String.valueOf(vouchers)));
                }
            });
        }

        // Paired with umOnPageEnd in hideWindow when the window is removed.
        BEvent.umOnPageStart("store_bookdetails_order_box");
    }

    /**
     * Rebinds the window to a new activity. A null argument keeps the old one. The fade animations
     * are not created here.
     */
    public void attachActivity(Activity activity) {
        if (activity == null)
            return;
        this.activity = activity;
        rootView = (ViewGroup) activity.getWindow().getDecorView();
    }

    public boolean cancelWindow() {
        // Marks the hide as a user cancel before hiding. In the comic reader, CartoonManager is
        // reset first. Returns hideWindow's result.
        cancelled = true;
        if (APP.getCurrActivity() instanceof ActivityCartoon) {
            CartoonManager.getInstance().reset();
        }
        return hideWindow();
    }

    public boolean rechargeAndHide() {
        // Launches the store link and then closes the window. rechargeAndReport, by contrast,
        // keeps it open. Returns hideWindow's result.
        if (APP.getCurrActivity() instanceof ActivityCartoon) {
            APP.sendEmptyMessage(11200000);
        }
        StoreLinkLauncher.launchLink(activity, "");
        return hideWindow();
    }

    public void showFeeWindow(String bookId, int type, String filePath, String chapterId, int downloadMode, int endChapter) {
        // Same as showFeeWindowFull with no caller name.
        showFeeWindowFull(bookId, type, filePath, chapterId, downloadMode, endChapter, null);
    }

    public void showFeeWindowFull(String bookId, int type, String filePath, String chapterId, int downloadMode, int endChapter, String callname) {
        // Every argument is stored before submitFeeRequest, because createFeeRequest and all later
        // handlers read these fields, not parameters. A second call before the first finishes
        // overwrites the state the first one's callbacks will read.
        this.buyType = type;
        this.bookId = bookId;
        this.filePath = filePath;
        this.chapterId = chapterId;
        this.downloadMode = downloadMode;
        this.endChapter = endChapter;
        this.source = callname;
        submitFeeRequest();
    }

    /**
     * The bean is not used. The link is launched in whichever activity is current, and nothing
     * happens when there is none.
     */
    private void openFeePage(@NonNull FeeResultBean bean) {
        Activity activity = APP.getCurrActivity();
        if (activity != null) {
            StoreLinkLauncher.launchLinkWithData(activity, "阅读计费页面", null);
        }
    }

    private void updatePriceView(CouponBean bean, TextView tvCoupon, TextView tvNowPrice, TextView tvOriginalPrice) {
        // An original_price of 0 falls back to the current price, so no struck-through price
        // appears. Without a coupon, couponKey is cleared and payPrice equals price. A price of 0
        // or less shows the "free" text.
        int originalPrice = feeInfo.original_price == 0 ? feeInfo.price : feeInfo.original_price;
        int nowPrice = feeInfo.price;
        if (bean == null) {
            String avalTick = String.format(APP.getString(R.string.fee_detail_coupon_available_num), couponCount);
            tvCoupon.setText(couponCount <= 0 ? APP.getString(R.string.fee_detail_coupon_unavailable) : avalTick);
            tvCoupon.setTextColor(Color.parseColor(""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tvCoupon.setBackground(null);
            } else {
                tvCoupon.setBackgroundDrawable(null);
            }
            if (nowPrice <= 0) {
                tvNowPrice.setText(R.string.free);
            } else {
                // The last N characters, where N is the length of the coin unit label, are drawn
                // at 60% size so the unit looks smaller than the number.
                SpannableString ss = new SpannableString(String.format("", nowPrice, APP.getString(R.string.icoins)));
                int length = ss.length();
                int unitLength = APP.getString(R.string.icoins).length();
                ss.setSpan(new RelativeSizeSpan(0.6f), length - unitLength, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvNowPrice.setText(ss);//设置当前价格
            }
            // The original price is shown struck through only when it is higher than the price
            // paid. The current price then moves to the end so both fit on one line.
            if (originalPrice > nowPrice) {
                tvOriginalPrice.setVisibility(View.VISIBLE);
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriginalPrice.setText(String.format("", originalPrice, APP.getString(R.string.icoins)));
                tvNowPrice.setGravity(Gravity.END);
            } else {
                tvOriginalPrice.setVisibility(View.GONE);
                tvNowPrice.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            couponKey = null;
            payPrice = nowPrice;
            return;
        }
        // With a coupon, the price is multiplied by its discount, truncated, and rounded down to a
        // multiple of 6. Example: 100 × 0.85 → 85 → 84. A small price can fall to zero: 5 × 0.9 →
        // 4 → 0, which shows "free".
        couponKey = bean.key;
        tvCoupon.setText(formatDiscount(bean.discount));
        tvCoupon.setBackgroundResource(R.drawable.batch_fee_window_dis_bg);
        tvCoupon.setTextColor(Color.parseColor(""));
        int lastPrice = (int) (nowPrice * bean.discount);
        lastPrice = lastPrice - lastPrice % 6;
        if (originalPrice > lastPrice) {
            tvOriginalPrice.setVisibility(View.VISIBLE);
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setText(String.format("", originalPrice, APP.getString(R.string.icoins)));
            tvNowPrice.setGravity(Gravity.END);
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
            tvNowPrice.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (lastPrice <= 0) {
            tvNowPrice.setText(R.string.free);
        } else {
            SpannableString ss = new SpannableString(String.format("", lastPrice, APP.getString(R.string.icoins)));
            int length = ss.length();
            int unitLength = APP.getString(R.string.icoins).length();
            ss.setSpan(new RelativeSizeSpan(0.6f), length - unitLength, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvNowPrice.setText(ss);//设置当前价格
        }
        // payPrice is updated here, but the action button is not refreshed.
        payPrice = lastPrice;
    }

    /**
     * Publishes the voucher list statically and installs a listener that reprices the given views
     * and clears couponPending. It then opens ActivityCoupon. activity must be non-null at this
     * point.
     */
    public void showCouponPicker(FeeResultBean feeInfo, TextView tvCoupon, TextView tvNowPrice, TextView tvOriginalPrice, View clickedCoupon) {
        coupons = feeInfo.voucher_list;
        couponListener = couponBeanN -> {
            updatePriceView(couponBeanN, tvCoupon, tvNowPrice, tvOriginalPrice);
            couponPending = false;
        };
        couponPending = true;
        Intent toCoupon = new Intent(activity, ActivityCoupon.class);
        toCoupon.putExtra("", true);
        activity.startActivity(toCoupon);
        BEvent.gaEvent("list", "clickcoupon", null, null);
        BEvent.umEvent("click_consumption_product",
            EventParams.toMap("operation", "purchase_pop_coupon"));

    }

    /**
     * The bean is ignored and the button is always hidden. monthBuyButton must already exist, so
     * it needs showFeeWindowDetail to have run.
     */
    private void hideMonthButton(VipBody bean) {
        monthBuyButton.setVisibility(View.GONE);
    }

    private void showThanksTip(String name, TextView spendView) {
        // The name is HTML-escaped before it goes inside the font tag, so markup in a name is
        // shown as text rather than parsed.
        String encodeName = TextUtils.htmlEncode(name);
        String monthNameColor = "<font color='" + "#333333" + "'>" + encodeName + "</font>";
        spendView.setText(Html.fromHtml(String.format(APP.getString(R.string.fee_thanks_tips), monthNameColor)));
    }

    /**
     * With downloadMode 2, a paid book is opened at chapterId, or 0 if that does not parse, and
     * the comic reader is reset and messaged. Otherwise an existing file triggers the redownload
     * prompt. If there is no file, a download starts, with a toast when one is already in
     * progress, an opening tip when the task is neither running nor waiting, and the TXT reader is
     * closed. A non-OK result only closes the window.
     */
    private void handleFullDownload(ApiResponse<Result<DownloadBookBean>> response) {
        APP.hideProgressDialog();
        if (response == null || response.body() == null) {
            hideWindowIfShown();
            return;
        }
        try {
            Result<DownloadBookBean> t = response.body();
            if (t.isOk()) {
                DownloadBookBean d = t.body;
                if (downloadMode == 2) {
                    int chapterId = 0;
                    try {
                        chapterId = Integer.parseInt(this.chapterId);
                    } catch (Exception e) {
                        LOG.E("fullDownload", e.getMessage());
                    }
                    if (APP.getCurrActivity() instanceof ActivityCartoon) {
                        CartoonManager.getInstance().reset();
                        APP.sendEmptyMessage(910028);
                    } else {
                        BookDownloadManager.openBook(Integer.parseInt(bookId), chapterId, 1);
                    }
                    hideWindowIfShown();
                    return;
                }
                // This return skips the final hideWindowIfShown, but showRedownloadDialog closes
                // the window itself before asking.
                if (FILE.isExist(filePath)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("bookId", bookId);
                        jsonObject.put("filePathName", filePath);
                        jsonObject.put("", "");
                        jsonObject.put("downloadURL", d.url);

                        jsonObject.put("Version", d.drm_version);
                        jsonObject.put("getDrmAuth", d.is_need_drm);
                        showRedownloadDialog(jsonObject);
                    } catch (Exception e) {
                        LOG.E("fullDownload", e.getMessage());
                    }
                    return;
                }
                if (!TextUtils.isEmpty(filePath)) {
                    if (BookDownloadTask.getInstance().isDownloading(filePath)) {
                        APP.showToast(R.string.downloadeding);
                        DebugLog.write("", filePath + "" + APP.getString(R.string.downloadeding));
                    }
                }
                HashMap<String, Object> param = new HashMap<>();
                param.put("getDRMAuth", d.is_need_drm);
                param.put("bookVersion", d.drm_version);
                // startDownload is still called when the file is already downloading. The returned
                // position is used to decide whether to show the opening tip.
                String pos = BookDownloadTask.getInstance().startDownload(Integer.parseInt(bookId), filePath, d.file_size, "", d.url, param);
                if (!BookDownloadTask.getInstance().isRunning(pos) && !BookDownloadTask.getInstance().isWaiting(pos)) {
                    BookDownloadTask.showOpeningTip(APP.getString(R.string.opening_tip), filePath);
                }
                if (APP.getCurrActivity() instanceof Activity_BookBrowser_TXT) {
                    APP.getCurrActivity().finish();
                }
            }
        } catch (Exception e) {
            LOG.E("fullDownload", e.getMessage());
        }
        hideWindowIfShown();
    }

    // 批量购买或下载
    private void batchDownload(final int price_chapter, final FeeResultBean bean) {
        // Buys and downloads a chapter range. The start follows the same rule as createFeeRequest:
        // a chapterId that does not parse or is not positive sends null.
        BookFeeRequest bookFeeRequest = new BookFeeRequest();
        int chapterId = 0;
        try {
            chapterId = Integer.parseInt(this.chapterId);
        } catch (NumberFormatException e) {
            LOG.E("batchDownload", e.getMessage());
        }
        String start_chapter = (chapterId > 0) ? this.chapterId : null;
        bookFeeRequest.downloadBatch(bookId, start_chapter, price_chapter, couponKey).enqueue(new ApiCallback<Result<DownloadBookBean>>() {
            @Override
            public void onResponse(ApiCall<Result<DownloadBookBean>> request, ApiResponse<Result<DownloadBookBean>> response) {
                handleBatchDownload(response, bean);
            }

            @Override
            public void onFailure(ApiCall<Result<DownloadBookBean>> request, Throwable throwable) {
                APP.hideProgressDialog();
                hideWindowIfShown();
            }
        });
    }

    /**
     * A chapter-divided result is queued chapter by chapter, like comics. A single package first
     * deletes any existing file and its cache when Device.getNetType() is not -1. Its URL is
     * registered in DownloadUrlCache, and the returned key goes to BookshelfSync with the price
     * and chapter range. Without fee_info, the range comes from download_info and the price is 0.
     */
    private void handleBatchDownload(ApiResponse<Result<DownloadBookBean>> response, FeeResultBean bean) {
        APP.hideProgressDialog();
        try {
            if (response == null || response.body() == null) {
                hideWindowIfShown();
                return;
            }
            Result<DownloadBookBean> t = response.body();
            if (t.isOk()) {
                DownloadBookBean d = t.body;
                if (d.is_chapter_divided) {
                    batchDownloadCartoon(d.chapters);
                } else {
                    String url = d.url;
                    if (!TextUtils.isEmpty(filePath) && FILE.isExist(filePath) && Device.getNetType() != -1) {
                        FILE.delete(PATH.getBookCachePath(filePath));
                        FILE.delete(filePath);
                    }
                    String key = DownloadUrlCache.getInstance().put(url, Integer.parseInt(bookId));
                    // Outside the TXT reader a progress dialog is shown. Inside the reader a
                    // success toast is shown instead, so reading is not blocked.
                    if (!(APP.getCurrActivity() instanceof Activity_BookBrowser_TXT)) {
                        APP.showProgressDialog(APP.getString(R.string.dealing_tip));
                    } else {
                        APP.showToast(APP.getString(R.string.pack_accept_success));
                    }
                    int price = 0, startId, endId;
                    FeeInfoBean feeBean = bean.fee_info;
                    if (feeBean != null) {
                        price = feeBean.price;
                        startId = feeBean.start_chapter_id;
                        endId = feeBean.end_chapter_id;
                    } else {
                        startId = bean.download_info.start_chapter_id;
                        endId = bean.download_info.end_chapter_id;
                    }
                    BookshelfSync.getInstance().startBatchDownload(Integer.parseInt(bookId), String.valueOf(price), startId, endId, "", key, filePath);
                }
            }
        } catch (Exception e) {
            LOG.E("handleBatchDownload", e.getMessage());
        }
        hideWindowIfShown();
    }

    // 单章购买或下载
    private void buyChapter(final boolean is_warp) {
        new BookFeeRequest().downloadChapter(bookId, chapterId, couponKey).enqueue(new ApiCallback<Result<DownloadBookBean>>() {
            @Override
            public void onResponse(ApiCall<Result<DownloadBookBean>> request, ApiResponse<Result<DownloadBookBean>> response) {
                handleChapterDownload(response, is_warp);
            }

            @Override
            public void onFailure(ApiCall<Result<DownloadBookBean>> request, Throwable throwable) {
                APP.hideProgressDialog();
                hideWindowIfShown();
            }
        });
    }

    /**
     * In mode 0, the chapter file index is chapterId - 1, so chapter "5" is stored and downloaded
     * as index 4. A download already running for that path is cancelled and removed before the new
     * one starts. In mode 2, the comic reader downloads the chapter and may open it, and other
     * screens open the book at chapterId itself. Other modes only close the window.
     */
    private void handleChapterDownload(ApiResponse<Result<DownloadBookBean>> response, boolean is_warp) {
        APP.hideProgressDialog();
        try {
            if (response == null || response.body() == null) {
                hideWindowIfShown();
                return;
            }
            Result<DownloadBookBean> t = response.body();
            if (t.isOk()) {
                String url = t.body.url;
                int chapterIdInt = Integer.parseInt(chapterId);
                if (downloadMode == 0) {
                    int bookIdInt = Integer.parseInt(bookId);
                    String chapNameChap = PATH.getChap2Path(bookIdInt, chapterIdInt - 1);
                    if (ChapterDownloader.getInstance().isDownloading(chapNameChap)) {
                        BookSettings.getInstance().removeChapter(chapNameChap);
                        ChapterDownloader.getInstance().cancelDownload(chapNameChap);
                    }
                    ChapterDownloader.showOpeningTip(APP.getString(R.string.opening_tip), chapNameChap);
                    ChapterDownloader.getInstance().startDownload(Integer.parseInt(bookId), chapterIdInt - 1, filePath, null, url);
                } else if (downloadMode == 2) {
                    if (APP.getCurrActivity() instanceof ActivityCartoon) {
                        String path = CartoonManager.getInstance().downloadChapter(url, bookId, chapterIdInt, true);
                        if (!is_warp && !TextUtils.isEmpty(path)) {
                            CartoonManager.getInstance().openChapter(path);
                        }
                    } else {
                        BookDownloadManager.openBook(Integer.parseInt(bookId), chapterIdInt, 1);
                    }
                }
            }
        } catch (Exception e) {
            LOG.E("handleChapterDownload", e.getMessage());
        }
        hideWindowIfShown();
    }

    // 批量购买或下载: 下载漫画
    private void batchDownloadCartoon(List<FeeDownloadInfoChapterBean> chapters) {
        // A null or empty list does nothing. Each chapter becomes a cache task with session
        // parameters added to its URL. All tasks are added in one call before the book's download
        // starts. This method never closes the window, so callers handle that.
        if (chapters == null) {
            return;
        }
        try {
            int totalSize = chapters.size();
            if (totalSize > 0) {
                ArrayList<CartoonChapterTask> list = new ArrayList<>();
                for (int i = 0; i < totalSize; i++) {
                    int chapterId = chapters.get(i).id;
                    String url = chapters.get(i).url;
                    list.add(BookCacheManager.getInstance().createTask(bookId, chapterId, "", URL.appendSessionParams(url)));
                }
                BookCacheManager.getInstance().addTasks(bookId, list);
                BookDownloadManager.startDownload(bookId, "", 1, true);
            }
        } catch (Exception e) {
            LOG.E("batchDownloadCartoon", e.getMessage());
        }
    }

    /**
     * Closes the purchase window first, then asks before replacing the local copy. Inside the TXT
     * reader, confirming also finishes the reader. Elsewhere it sends message 10110 after
     * restarting the download. In both cases flag 2 returns before anything is touched. A
     * confirmation deletes the file, its cache and the database row, then downloads again with
     * size 0.
     */
    private void showRedownloadDialog(JSONObject json) {
        hideWindowIfShown();
        if (APP.getCurrActivity() instanceof Activity_BookBrowser_TXT) {
            APP.showTwoLineDialog(APP.getString(R.string.tanks_tip), APP.getString(R.string.down_chap2Pack),
                (flag1, isFlag1, sParam2, mParam) -> {
                    JSONObject jsonObject = (JSONObject) sParam2;
                    try {
                        // The JSON built in handleFullDownload has no bookCatalog key, so the
                        // resource fields keep their defaults of 0 and empty.
                        JSONObject bookCatalog = jsonObject.optJSONObject("bookCatalog");
                        String genreName = "";
                        int genreId = 0;
                        int type = 0;
                        int orderId = 0;
                        if (bookCatalog != null) {
                            JSONObject dataObject = bookCatalog.optJSONObject("data");
                            type = bookCatalog.optInt("type");
                            if (dataObject != null) {
                                genreName = dataObject.optString("genreName");
                                genreId = dataObject.optInt("genreId");
                                orderId = dataObject.optInt("orderId");
                            }
                        }
                        // This dialog reads with getString and getInt, which throw on missing
                        // keys. The exception is caught and printed, and nothing is deleted.
                        String filePath = jsonObject.getString("filePathName");
                        int bookIdIn = jsonObject.getInt("bookId");
                        String path = jsonObject.getString("");
                        String downloadURL = jsonObject.getString("downloadURL");
                        int version = jsonObject.optInt("Version");
                        boolean getDrmAuth = jsonObject.optBoolean("getDrmAuth", true);
                        Boolean confirmed = (Boolean) isFlag1;
                        if (flag1 == 2) {
                            return;
                        }
                        if (confirmed) {
                            APP.getCurrActivity().finish();
                            FILE.delete(filePath);
                            FILE.delete(PATH.getBookCachePath(filePath));
                            DBAdapter.getInstance().deleteBook(filePath);
                            HashMap<String, Object> param = new HashMap<>();
                            param.put("getDRMAuth", getDrmAuth);
                            param.put("bookVersion", version);
                            param.put("resourceName", genreName);
                            param.put("resourceId", genreId);
                            param.put("resourceType", type);
                            param.put("resourceVersion", orderId);
                            String pos = BookDownloadTask.getInstance().startDownload(bookIdIn, filePath, 0, path, downloadURL, param);
                            // 任务未在下载或等待时提示开始下载
                            if (!BookDownloadTask.getInstance().isRunning(pos)
                                && !BookDownloadTask.getInstance().isWaiting(pos)) {

                                BookDownloadTask.showOpeningTip(APP.getAppContext().getResources().getString(R.string.opening_tip), filePath);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, json);
            return;
        }
        APP.showTwoLineDialog(APP.getString(R.string.tanks_tip), APP.getString(R.string.redown_exist_book),
            (flag, isFlag, sParam2, mParam) -> {
                JSONObject jsonObject = (JSONObject) sParam2;
                try {
                    JSONObject bookCatalog = jsonObject.optJSONObject("bookCatalog");
                    String genreName = "";
                    int genreId = 0;
                    int type = 0;
                    int orderId = 0;
                    if (bookCatalog != null) {
                        JSONObject dataObject = bookCatalog.optJSONObject("data");
                        type = bookCatalog.optInt("type");
                        if (dataObject != null) {
                            genreName = dataObject.optString("genreName");
                            genreId = dataObject.optInt("genreId");
                            orderId = dataObject.optInt("orderId");
                        }
                    }
                    // This branch uses the opt readers, so missing keys become 0 or empty instead
                    // of stopping the replacement.
                    String filePath = jsonObject.optString("filePathName");
                    int bookIdIn = jsonObject.optInt("bookId");
                    String path = jsonObject.optString("");
                    String downloadURL = jsonObject.optString("downloadURL");
                    int version = jsonObject.optInt("Version");
                    boolean getDrmAuth = jsonObject.optBoolean("getDrmAuth", true);
                    Boolean confirmed = (Boolean) isFlag;
                    if (flag == 2) {
                        return;
                    }
                    if (confirmed) {
                        FILE.delete(filePath);
                        FILE.delete(PATH.getBookCachePath(filePath));
                        DBAdapter.getInstance().deleteBook(filePath);
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("getDRMAuth", getDrmAuth);
                        param.put("bookVersion", version);
                        param.put("resourceName", genreName);
                        param.put("resourceId", genreId);
                        param.put("resourceType", type);
                        param.put("resourceVersion", orderId);
                        String pos = BookDownloadTask.getInstance().startDownload(bookIdIn, filePath, 0, path, downloadURL, param);
                        // 任务未在下载或等待时提示开始下载
                        if (!BookDownloadTask.getInstance().isRunning(pos)
                            && !BookDownloadTask.getInstance().isWaiting(pos)) {

                            BookDownloadTask.showOpeningTip(APP.getAppContext().getResources().getString(R.string.opening_tip), filePath);
                        }
                        Message msg = Message.obtain();
                        msg.what = 10110;
                        APP.sendMessage(msg);
                    }
                } catch (Exception e) {
                }
            }, json);
    }

    /**
     * The is_china_discount resource picks the style. Example: 0.7 becomes "7" followed by the
     * suffix, or (1 - 0.7) × 100 = 29.999998, printed as "30".
     */
    private String formatDiscount(float discount) {
        String suffix = APP.getString(R.string.fee_discount); // 中文显示几折，其他显示减免百分比
        if (APP.getResources().getBoolean(R.bool.is_china_discount)) {
            return discountFormat.format(discount * 10) + suffix;
        } else {
            return discountFormat.format((1 - discount) * 100) + suffix;
        }
    }

    /**
     * Callback from the coupon screen. A null coupon is valid and returns the window to no-coupon
     * pricing.
     */
    public interface CouponListener {
        void onCouponSelected(CouponBean coupon);
    }
}
