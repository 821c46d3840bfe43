/*
 * Shows an overlay on the activity's decor view where the user picks how many chapters to buy at
 * once, then hands that choice to a FeeWindow. showWindow removes earlier overlays, inflates a
 * fresh one, sends a signed GET for the batch options and shows a spinner. The HTTP callback
 * parses the options and posts fillBatchOptions to the main thread, which lays them out in
 * two-slot rows. Clicking an option dismisses the overlay and opens the lazily created, reused
 * FeeWindow for that chapter count. dismissWithAnimation closes the overlay, or falls back to the
 * FeeWindow once the overlay is gone.
 */
package app.purchase;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.nativeBookStore.model.FeeBatchOption;
import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.iReader.nativeBookStore.ui.view.FeeShowAnimView;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import locale.LocaleUtil;

import analytics.EventParams;

import net.jalvovia.AppHttpClient;

import app.dialog.PrePageTracker;

/**
 * 选择购买多个章节窗口
 */
public class ChapterBatchFeeWindow {

    public Activity activity;

    /**
     * Root view the overlay is added to and removed from. It is set together with activity by the
     * constructor and by attach.
     */
    public ViewGroup decorView;
    /**
     * Dimmed backdrop inside contentView. Tapping it dismisses the overlay, and a non-null value
     * is one condition for the animated dismiss path.
     */
    public View windowBg;

    /**
     * 选择购买章节窗口内容View
     */
    public View contentView;
    /**
     * 动画View
     */
    public FeeShowAnimView feeAnimView;

    /**
     * Fade-in over 250 ms for the backdrop on show, and fade-out over 150 ms on dismiss.
     */
    public Animation showAnim;
    public Animation hideAnim;

    /**
     * Request parameters of the last showWindow call, kept so that an option click can pass them
     * on to FeeWindow.
     */
    public int feeType;
    public String bookId;
    public String chapterId;
    public String chapterIndex;
    public int bookType;

    /**
     * 购买弹窗
     */
    public FeeWindow feeWindow;

    /**
     * With a null activity nothing is set, including the animations. attach can supply the
     * activity and decor view later, but not the animations.
     */
    public ChapterBatchFeeWindow(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            decorView = (ViewGroup) activity.getWindow().getDecorView();
            showAnim = new AlphaAnimation(0, 1);
            showAnim.setDuration(250);
            hideAnim = new AlphaAnimation(1, 0);
            hideAnim.setDuration(150);
        }
    }

    /**
     * 从 decorView 中移除批量购买弹窗（如果已添加）
     */
    public void dismissIfAttached() {
        // The parent check skips an overlay that was already removed. The dismiss is posted to the
        // main handler so that callers such as the HTTP callback need not run on the main thread.
        if (contentView != null && contentView.getParent() != null) {
            APP.postToMainHandler(() -> dismissWithAnimation());
        }
    }

    /**
     * Rebinds the reused instance to another activity. A null activity keeps the previous binding.
     */
    public void attach(Activity activity) {
        if (activity != null) {
            this.activity = activity;
            decorView = (ViewGroup) activity.getWindow().getDecorView();
        }
    }

    /**
     * Returns true when the overlay was attached and its hide animation started. Otherwise it
     * hides the FeeWindow unless that window has a coupon pending, returning its result, and
     * returns false when neither applies.
     */
    public boolean dismissWithAnimation() {
        if (contentView != null && contentView.getParent() != null && windowBg != null) {
            feeAnimView.startHideAnim(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal waits for the panel's hide animation to end and runs on the main
                    // thread. The state is checked again because another dismiss may have removed
                    // the view meanwhile. Clearing contentView sends later dismiss calls to the
                    // FeeWindow branch.
                    APP.postToMainHandler(() -> {
                        if (contentView != null && contentView.getParent() != null) {
                            decorView.removeView(contentView);
                            contentView = null;
                            BEvent.umOnPageEnd("store_bookdetails_chapters_box");
                        }
                    });
                }
            });
            windowBg.startAnimation(hideAnim);
            return true;
        } else if (feeWindow != null && !feeWindow.couponPending) {
            return feeWindow.hideWindow();
        }
        return false;
    }

    /**
     * Form of showWindow without a tracking value.
     */
    public void showBatchFee(String bookId, int type, String chapterId, String chapterIndex, int bookType) {
        showWindow(bookId, type, chapterId, chapterIndex, bookType, null);
    }

    /**
     * 显示选择购买章节窗口
     */
    public void showWindow(final String bookId, int type, final String chapterId, final String chapterIndex, final int bookType, final String track) {
        // These parameters are stored before the activity check, so they change even when nothing
        // is shown.
        this.feeType = type;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterIndex = chapterIndex;
        this.bookType = bookType;
        if (activity == null) return;
        //移除已展示的弹窗
        if (decorView != null) {
            // Removes overlays tagged mCurrWindow from the top of the decor view downward,
            // stopping at the first untagged child. Example: children [content, W, W] give i=2,
            // remove, i=1, remove, i=0; content is untagged, so the loop stops. When the last
            // child is removed, i is not decremented, and the i < childCount test ends the loop.
            int size = decorView.getChildCount();
            if (size > 0) {
                size--;
                int i = size;
                while (i >= 0 && i < decorView.getChildCount()
                        && "mCurrWindow".equals(decorView.getChildAt(i).getTag())) {
                    decorView.removeViewAt(i);
                    if (decorView.getChildCount() > 0) {
                        i--;
                    }
                }
            }
        }
        contentView = View.inflate(activity, R.layout.fee_window_chapter_more, null);
        // This tag marks the overlay for removal by the next showWindow.
        contentView.setTag("mCurrWindow");
        feeAnimView = contentView.findViewById(R.id.fee_container);
        final View batchFeeContainer = contentView.findViewById(R.id.batch_fee_container);
        final View loadingProgress = contentView.findViewById(R.id.loading_progress);
        windowBg = contentView.findViewById(R.id.window_bg);
        windowBg.setOnClickListener(v -> {
            dismissWithAnimation();
        });
        // Event 0 only reveals the options area and hides the spinner. Event 5 carries the
        // response text, which is parsed into options.
        AppHttpClient httpClient = new AppHttpClient((obl, e, msg) -> {
            switch (e) {
                case 0:
                    if (contentView == null) return;
                    APP.postToMainHandler(() -> {
                        batchFeeContainer.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.GONE);
                    });
                    break;
                case 5:
                    if (msg == null) return;
                    String resultStr = (String) msg;
                    try {
                        JSONObject json = new JSONObject(resultStr);
                        final int code = json.optInt("code");
                        // Codes 100011 and 100012 close the overlay with a toast instead of
                        // listing options.
                        if (code == 100011) {    //版权限制处理接口
                            dismissIfAttached();
                            APP.postToMainHandler(() -> APP.showToast(R.string.copyright_limit));
                            return;
                        } else if (code == 100012) {
                            dismissIfAttached();
                            APP.postToMainHandler(() -> APP.showToast(R.string.buy_chapter_lack));
                            return;
                        }
                        // Any failure from here on, such as a missing body or options array, is
                        // caught and ignored, so the overlay gets no options.
                        JSONObject body = json.optJSONObject("body");
                        JSONArray options = body.optJSONArray("options");
                        final ArrayList<FeeBatchOption> list = new ArrayList<>();
                        // Each option carries a discount factor and a chapter count value. The
                        // count later becomes the click tag passed to FeeWindow.
                        for (int i = 0; i < options.length(); i++) {
                            JSONObject jo = options.optJSONObject(i);
                            FeeBatchOption option = new FeeBatchOption();
                            option.mDiscount = (float) jo.optDouble("discount");
                            option.mValue = jo.optInt("value");
                            option.mId = jo.optInt("");
                            list.add(option);
                        }
                        // contentView is read when the posted task runs, so a dismiss in between
                        // makes fillBatchOptions return early.
                        APP.postToMainHandler(() -> {
                            batchFeeContainer.setVisibility(View.VISIBLE);
                            loadingProgress.setVisibility(View.GONE);
                            fillBatchOptions(list, contentView);
                        });
                    } catch (Exception exception) {
                    }
                    break;
            }
        });
        String url_batch = "" + this.bookId;
        String timeStamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> param = new HashMap<>();
        // The signed parameters are book_id, timestamp and, when given, track. The track is also
        // appended URL-encoded to the request URL.
        param.put("book_id", this.bookId);
        if (!TextUtils.isEmpty(track)) {
            url_batch = PrePageTracker.appendTrackParam(url_batch, URLEncoder.encode(track));
            param.put("track", track);
        }
        param.put("timestamp", timeStamp);
        // Hashes the sorted parameter string. The same timestamp is sent in X-ZY-Timestamp, so the
        // header matches what was signed.
        String sign = Security.hash(Util.getSortedParamStr(param));
        Map<String, String> headMap = new HashMap<>();
        headMap.put("", sign);
        headMap.put("X-ZY-Client", URL.getSessionParams());
        headMap.put("X-ZY-Timestamp", timeStamp);
        // The request starts before the view is added, which is why the callback checks
        // contentView and posts its view changes.
        httpClient.getWithHeaders(url_batch, headMap);
        decorView.addView(contentView);
        // The options stay invisible, with the spinner shown, until the callback reveals them.
        batchFeeContainer.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        windowBg.startAnimation(showAnim);
        feeAnimView.startShowAnim();
    }

    /**
     * 填充批量购买章节信息
     */
    private void fillBatchOptions(ArrayList<FeeBatchOption> models, View container) {
        if (activity == null || container == null) return;
        // Each option view carries its chapter count as the default tag and its 1-based position
        // under batch_fee_level. A click first dismisses this overlay, which is still attached, so
        // the animated branch runs rather than hiding the FeeWindow. The click then shows the
        // FeeWindow for that count.
        View.OnClickListener clickListener = v -> {
            dismissWithAnimation();
            int buyChapter = (Integer) v.getTag();
            if (feeWindow == null)
                feeWindow = new FeeWindow(activity);
            feeWindow.attachActivity(activity);
            feeWindow.showFeeWindow(bookId, feeType, chapterId, chapterIndex, bookType, buyChapter);

            String next, discount;
            Integer level = (Integer) v.getTag(R.id.batch_fee_level);
            // Positions 1 to 6 set the analytics labels. Any other position sends null labels.
            if (level == null) return;
            switch (level) {
                case 1:
                    next = "";
                    discount = "";
                    break;
                case 2:
                    next = "";
                    discount = "";
                    break;
                case 3:
                    next = "";
                    discount = "";
                    break;
                case 4:
                    next = "";
                    discount = "";
                    break;
                case 5:
                    next = "";
                    discount = "";
                    break;
                case 6:
                    next = "";
                    discount = "";
                    break;
                default:
                    next = null;
                    discount = null;
            }
            BEvent.gaEvent("readingprocess", "buychapter", next, null);
            BEvent.umEvent("click_consumption_product", EventParams.of("operation", discount, "book_id", bookId));
        };
        String cartoon = APP.getString(R.string.chapter_txt);
        // Book type 2 uses the cartoon unit word in the option text, and all other types use the
        // chapter word.
        if (bookType == 2) {
            cartoon = APP.getString(R.string.chapter_cartoon);
        }
        LinearLayout ll_container = container.findViewById(R.id.batch_fee_container);
        //清空以前的数据
        if (ll_container.getChildCount() > 1)
            ll_container.removeViews(1, ll_container.getChildCount() - 1);
        View view = null;
        for (int i = 0; i < models.size(); i++) {
            int valueId, discountId, clickId;
            // At most six options are shown. Positions 0 and 1 use slots in the inflated layout.
            // Positions 2 and 4 each add a two-slot row and use its first slot, and 3 and 5 use
            // the second slot of the row just added. Before each new row, a bottom line is turned
            // on: on batch_fee_item_line_container for i=2 and on the previous added row for i=4.
            // Example with five options: 0 and 1 go in the layout, 2 and 3 in row A, and 4 in row
            // B.
            if (i >= 6) break;
            if (i == 0) {
                valueId = R.id.value_1;
                discountId = R.id.discount_1;
                clickId = R.id.click_container_1;
            } else if (i == 1) {
                valueId = R.id.value_2;
                discountId = R.id.discount_2;
                clickId = R.id.click_container_2;
            } else if (i == 2 || i == 4) {
                if (i == 2) {
                    BottomLineLinearLayout bottomLineLinearLayout = ll_container.findViewById(R.id.batch_fee_item_line_container);
                    bottomLineLinearLayout.setLineEnable(true);
                } else if (view != null) {
                    BottomLineLinearLayout bottomLineLinearLayout = (BottomLineLinearLayout) view;
                    bottomLineLinearLayout.setLineEnable(true);
                }
                view = View.inflate(activity, R.layout.fee_chapter_batch_item, null);
                ll_container.addView(view);
                valueId = R.id.value_item_1;
                discountId = R.id.discount_item_1;
                clickId = R.id.click_container_item_1;
            } else if (i == 3 || i == 5) {
                valueId = R.id.value_item_2;
                discountId = R.id.discount_item_2;
                clickId = R.id.click_container_item_2;
            } else continue;
            // 前两项位于窗口自带的布局中，其余位于新添加的行中
            View itemParent = i < 2 ? container : view;
            FeeBatchOption info = models.get(i);
            TextView value = itemParent.findViewById(valueId);
            TextView discount = itemParent.findViewById(discountId);
            View click = itemParent.findViewById(clickId);
            value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
            // The option at the end of the list gets the fee_next_all text; the others format the
            // count with the unit word. With more than six options, no shown slot gets that text.
            if (i + 1 == models.size()) {
                value.setText(R.string.fee_next_all);
            } else {
                value.setText(String.format(APP.getString(R.string.fee_next), info.mValue, cartoon));
            }
            // A factor of exactly 1 shows no badge. In that case the badge keeps whatever state
            // the layout gives it.
            if (info.mDiscount != 1) {
                discount.setVisibility(View.VISIBLE);
                discount.setTextColor(Color.WHITE);
                discount.setBackgroundResource(R.drawable.batch_fee_window_dis_bg_small);
                discount.setText(formatDiscount(info.mDiscount));
            }
            click.setTag(info.mValue);
            click.setTag(R.id.batch_fee_level, i + 1);
            click.setOnClickListener(clickListener);
            click.setVisibility(View.VISIBLE);
        }
        // Pairs with the page-end event sent when the overlay is removed.
        BEvent.umOnPageStart("store_bookdetails_chapters_box");
    }

    /**
     * Rounds the factor to a whole percentage and formats it in the default locale with the
     * fee_discount suffix. One branch scales it to tenths, so 0.85 gives 85 and then 8.5. The
     * other gives the percentage off, so 0.85 gives 15.
     */
    public static String formatDiscount(float discount) {
        float v = Math.round(discount * 100);
        if (LocaleUtil.getLanguage().startsWith("")) {
            v = v * 10 / 100;
        } else {
            v = 100 - v;
        }
        return NumberFormat.getInstance().format(v) + APP.getString(R.string.fee_discount);
    }
}
