/*
 * Shows a daily check-in screen and runs its sign, make-up-sign and card-draw flows against a
 * server. Each resume with needRefresh set calls requestSignInfo, whose parsed SignBean goes to
 * showSignInfo to draw the weekly slots, the signed-day count, the recommended books and the main
 * sign button. A sign or make-up click goes through SignClickListener, which opens the card
 * dialog. Picking a card sends a get-gift request through GiftRequestListener, and on success
 * showLuckyResult reveals the cards and CardFlyListener moves them to the dialog target. All of
 * these read or update the shared signBean and needRefresh fields, so a local update is shown at
 * once and then replaced by a fresh server load.
 */
package com.torbedor.iReader.nativeBookStore.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.BookStoreMainActivity;
import com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment;
import com.torbedor.iReader.nativeBookStore.model.SignBean;
import com.torbedor.iReader.nativeBookStore.model.SignBookItemBean;
import com.torbedor.iReader.nativeBookStore.ui.view.SignCardView;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.animation.IreaderAnimation;
import com.torbedor.iReader.ui.animation.IreaderAnimation.IreaderAnimationListener;
import com.torbedor.iReader.ui.extension.view.LuckLimitGridView;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.iReader.ui.general.LimitGridView;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import widget.LoadingErrorView;

import analytics.EventParams;

import ad.AdHelper;

import app.ui.dialog.GroupButtonDialog;

import app.dialog.StoreLinkLauncher;

/**
 * Screen activity for check-in. It is itself the click listener for the views registered with
 * setOnClickListener(this) and dispatches on the view id.
 */
public class ActivitySign extends ActivityBase implements OnClickListener
{
    private SwipeRefreshLayout refreshLayout;
    private LimitGridView guessLikeGrid;
    private TextView signCountText;
    private ViewGroup signItemContent;
    private View signToChargeButton, signView, topContent, bottomContent, guessLikeContent;
    private View signAdButton;
    private TextView signBtnText, signBtnTitle;
    /**
     * Starts as an empty bean so listeners that read it before the first load still have an
     * object. Each successful load replaces it, and the draw and make-up flows change its counters
     * in place before redrawing.
     */
    private SignBean signBean = new SignBean();
    /**
     * cardDialog is rebuilt on every showCardDialog call and later read by showLuckyResult.
     * supplementaryDialog is created on first use and then reused.
     */
    private GroupButtonDialog cardDialog, supplementaryDialog;

    private TextView signToChargeTip;
    /**
     * Gates the reload in onResume. It is true after onCreate and after a recharge link is opened,
     * and it is cleared only once a load has been drawn, so a failed load is retried on the next
     * resume.
     */
    private boolean needRefresh;
    private SwitchCompat signNotifySwitch;

    private LoadingErrorView loadingStateView;

    /**
     * Lays out the screen and overlays a title bar pinned to the top at the standard top height.
     * needRefresh is set so the first onResume fetches data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_layout);
        needRefresh = true;
        ZYTitleBar titleBar = new ZYTitleBar(this);
        titleBar.setTitleText(R.string.sign);
        LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.default_public_top_hei));
        para.gravity = Gravity.TOP;
        addContentView(titleBar, para);
        initViews();
    }

    /**
     * Fixed packed color value used for the status bar.
     */
    @Override
    public int getStatusBarColor() {
        return -14146418;
    }

    /**
     * Closes the analytics page timing that onResume opens, so the page name must match the one
     * used there.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        BEvent.umOnPageEnd("discover_sign_page");
        BEvent.umOnPagePause(this);
    }

    /**
     * Loads data only when an account and a token are both present. Otherwise the screen closes
     * without any request. An existing load is reused unless needRefresh was set.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        BEvent.umOnPageStart("discover_sign_page");
        BEvent.umOnPageResume(this);
        if (Account.getInstance().hasAccount() && Account.getInstance().hasToken())
        {
            if (needRefresh)
                requestSignInfo();
        }
        else
        {
            finish();

        }
    }

    /**
     * Dismisses any open dialog before the activity goes away. Only cardDialog is nulled, so
     * supplementaryDialog is still referenced afterwards.
     */
    @Override
    public void onDestroy()
    {
        if (cardDialog != null)
        {
            cardDialog.dismiss();
            cardDialog = null;
        }
        if (supplementaryDialog != null)
            supplementaryDialog.dismiss();
        super.onDestroy();
    }

    /**
     * No handling of its own; every message goes to the base class.
     */
    @Override
    public void onHandleMessage(Message msg)
    {
        super.onHandleMessage(msg);
    }

    /**
     * Binds views and wires listeners. The error view's retry and the pull-to-refresh gesture both
     * call requestSignInfo. The recommendation section stays invisible until showGuessLike shows
     * it.
     */
    private void initViews()
    {
        loadingStateView = LoadingErrorView.create((ViewStub) findViewById(R.id.loading_error_view_stub), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSignInfo();
            }
        });
        bottomContent = findViewById(R.id.bottom_content);
        bottomContent.setBackgroundColor(getResources().getColor(R.color.public_white));
        signItemContent = (ViewGroup) findViewById(R.id.sign_item_content);
        topContent = findViewById(R.id.top_content);
        signCountText = (TextView) findViewById(R.id.sign_item_num_count);
        guessLikeGrid = (LimitGridView) findViewById(R.id.sign_guess_like);
        guessLikeGrid.setMinSpacingY(Util.dipToPixel(this, 10));
        signToChargeButton = findViewById(R.id.sign_to_charge);
        signView = findViewById(R.id.sign_view);
        signBtnText = (TextView) findViewById(R.id.sign_btn_text);
        signBtnTitle = (TextView) findViewById(R.id.sign_btn_title);
        guessLikeContent = findViewById(R.id.guess_like_content);
        guessLikeContent.setVisibility(View.INVISIBLE);
        signToChargeTip = (TextView) findViewById(R.id.sign_to_charge_tip);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        signNotifySwitch = (SwitchCompat) findViewById(R.id.sign_notify);
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                requestSignInfo();
            }
        });
        signToChargeButton.setOnClickListener(this);
        // The switch starts from the stored config value, and every toggle writes the new value
        // straight back.
        signNotifySwitch.setChecked(ConfigMgr.getInstance().getGeneralConfig().signNotifyEnabled);//设置默认状态
        signNotifySwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigMgr.getInstance().getGeneralConfig().setSignNotifyEnabled(isChecked);
            }
        });
        signAdButton = findViewById(R.id.sign_ad_btn);
        findViewById(R.id.sign_to_store).setOnClickListener(this);
        // Labels each weekday slot by index, so the string array must have at least as many
        // entries as signItemContent has children, or the loop throws.
        String[] weekDays = getResources().getStringArray(R.array.sign_days);
        for (int i = 0; i < signItemContent.getChildCount(); i++)
        {
            TextView tv = (TextView) signItemContent.getChildAt(i).findViewById(R.id.sign_item_day);
            tv.setText(weekDays[i]);
        }

    }

    /**
     * The recharge branch sets needRefresh so that returning from the store page reloads the sign
     * state in onResume.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.sign_ad_btn:
                AdHelper.showAd(getHandler2(), AdHelper.SIGN_AD_POSITION);
                BEvent.gaEvent("ad_gp", "sign", null, null);
                break;
            case R.id.sign_to_charge:
                BEvent.gaEvent("signpage", "charge", null, null);
                StoreLinkLauncher.launchLink(this, "sign");
                needRefresh = true;
                BEvent.umEvent("sign_operation", EventParams.of("operation", "click_recharge"));
                break;
            case R.id.sign_to_store:
                openBookStore();
                BEvent.umEvent("sign_operation", EventParams.of("operation", "click_bookstore"));
                BEvent.gaEvent("guesslike", "gotostore", null, null);
                break;
        }
    }

    /**
     * Shows the refresh spinner and fetches the sign state. The spinner call is posted to the view
     * so it runs on the UI thread in the view's message queue. Event type 0 is treated as a
     * network failure. Type 5 carries the JSON text, and every UI change from it is wrapped in
     * runOnUiThread.
     */
    private void requestSignInfo()
    {
        refreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                refreshLayout.setRefreshing(true);
            }
        });
        RequestUtil.onGetData(true, false, "https://api.booksign.example/activity/sign/info", new OnHttpsEventCacheListener()
        {

            @Override
            public void onHttpEvent(boolean isCache, int eventType, Object event)
            {
                switch (eventType)
                {
                    // Network failure: a toast and the error view, whose retry sends the request
                    // again.
                    case 0:
                        APP.showToast(R.string.net_error_toast);
                        APP.hideProgressDialog();
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showLoadError();
                            }
                        });
                        break;
                    case 5:
                        String json = (String) event;
                        try
                        {
                            int code = -1;
                            JSONObject object = new JSONObject(json);
                            // Code 0 draws the data, code 7 sends the user to login and closes
                            // this screen, and any other code or any parse exception shows the
                            // error view.
                            code = object.getInt("code");
                            if (object.getInt("code") == 0)
                            {
                                final SignBean info = SignBean.parase(object.getJSONObject("body"));
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        showSignInfo(info);
                                        // Cleared only after the data is drawn, so the next resume
                                        // does not fetch again unless something sets the flag.
                                        needRefresh = false;
                                    }
                                });
                            }
                            else if (code == 7)
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        Intent intent = new Intent(ActivitySign.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                            else
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        showLoadError();
                                    }
                                });
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    showLoadError();
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Stops the spinner and shows the error view, whose retry calls requestSignInfo again.
     */
    private void showLoadError()
    {
        refreshLayout.setRefreshing(false);
        loadingStateView.showError();
    }

    /**
     * Returns early when the activity is finishing, because the response can arrive after finish.
     * The parameter shadows the field, and the assignment makes both names point to the same bean
     * that the click and gift listeners later change.
     */
    private void showSignInfo(SignBean signBean)
    {
        if (isFinishing())
        {
            return;
        }
        this.signBean = signBean;
        refreshLayout.setRefreshing(false);
        topContent.setVisibility(View.VISIBLE);
        checkLanguageChange();
        showSignedCount(signBean.getSignedCount());
        showSignItems(signBean.getItemBeans());
        showGuessLike(signBean.getSignBookItemBeans());

        // Any non-zero make-up count is formatted into the tip, so a count of 2 puts 2 into the
        // make-up text. Zero falls back to the plain recharge prompt.
        if (signBean.getResignTimes() != 0)
        {
            signToChargeTip.setText(String.format(getResources().getString(R.string.sign_resign_tip), signBean.getResignTimes()));
        }
        else
        {
            signToChargeTip.setText(R.string.sign_tocharge_1);
        }

        // 当日签到了i,检查是否有余次抽奖，有则还要设置点击抽奖
        if (signBean.isSigned())
        {

            // Already signed with draws left: the button becomes a draw button on the gift
            // endpoint for today, so a draw count of 2 shows 2 remaining. With no draws left, the
            // listener is removed and taps do nothing.
            if (signBean.getDrawTimes() != 0)
            {
                signBtnTitle.setText(R.string.sign_draw);
                signBtnText.setText(String.format(getResources().getString(R.string.sign_remain_draw_time), this.signBean.getDrawTimes()));
                signView.setOnClickListener(new SignClickListener("https://api.booksign.example/activity/sign/gift", this.signBean.getToday()));
                signView.setBackgroundResource(R.drawable.bg_sign_draw);
            }
            else
            {
                signBtnTitle.setText(R.string.sign_today);
                signBtnText.setText(R.string.sign_signed);
                signView.setOnClickListener(null);
                signView.setBackgroundResource(R.drawable.bg_sign_signed);
            }
        }
        else
        {
            // Not yet signed: the button uses the same gift endpoint with today's date. The
            // background is not set in this branch, so it keeps whatever the layout or an earlier
            // call left.
            signView.setOnClickListener(new SignClickListener("https://api.booksign.example/activity/sign/gift", signBean.getToday()));
            signBtnTitle.setText(R.string.sign);
            signBtnText.setText(R.string.take_voucher);
            // 未签到，签到
        }

    }

    /**
     * Stops any running animation on the sign button, then posts an endless pulse. The pulse
     * scales from 1.0 to 1.07 around the centre over 1400 ms and reverses each repeat, and it
     * restarts on every showSignInfo call.
     */
    private void checkLanguageChange()
    {
        signView.clearAnimation();
        signView.post(new Runnable()
        {
            @Override
            public void run()
            {
                ScaleAnimation animation = new ScaleAnimation(1, 1.07f, 1, 1.07f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(1400);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                signView.startAnimation(animation);
            }
        });
    }

    /**
     * Updates only min(children, items) slots. With 7 slots and 5 items, the last 2 slots keep
     * whatever they showed before. States 0 and 2 show unsigned, 1 and 4 show signed with the
     * success mark, 6 shows double, 5 shows today, and 3 shows a missed day that can be made up.
     * Any other state leaves the slot's image unchanged.
     */
    private void showSignItems(List<SignBean.SignItemBean> items)
    {
        int count = Math.min(signItemContent.getChildCount(), items.size());
        for (int i = 0; i < count; i++)
        {
            SignBean.SignItemBean signItem = items.get(i);

            ImageView image = (ImageView) signItemContent.getChildAt(i).findViewById(R.id.sign_item_image);
            TextView info = (TextView) signItemContent.getChildAt(i).findViewById(R.id.sign_item_state);
            // Clearing first means only slots currently in state 3 stay clickable after a reload.
            image.setOnClickListener(null);
            switch (signItem.getState())
            {
                case 0:
                case 2:
                    image.setImageResource(R.drawable.icon_no_sign);
                    info.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    image.setImageResource(R.drawable.icon_signed);
                    info.setVisibility(View.VISIBLE);
                    info.setText("");
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // helper returns one that already has its intrinsic bounds.
                    info.setCompoundDrawables(clearCurrentActivity(), null, null, null);
                    break;
                case 6:
                    image.setImageResource(R.drawable.icon_sign_double);
                    info.setVisibility(View.VISIBLE);
                    info.setText(R.string.sign_double);
                    break;
                case 4:
                    image.setImageResource(R.drawable.icon_signed);
                    info.setText("");
                    info.setVisibility(View.VISIBLE);
                    info.setCompoundDrawables(clearCurrentActivity(), null, null, null);
                    break;
                case 5:
                    image.setImageResource(R.drawable.icon_sign_today);
                    info.setVisibility(View.INVISIBLE);
                    break;
                // Missed day: with make-up uses left, a tap calls the resign endpoint with this
                // slot's date appended. With none left, a tap opens the recharge dialog instead.
                case 3:
                    image.setImageResource(R.drawable.sign_supplementary);
                    info.setText(R.string.sign_supplementary);
                    info.setVisibility(View.VISIBLE);
                    // 补签
                    final String resignPath = "https://api.booksign.example/activity/sign/resign?rev_sign_date=";
                    if (signBean.getResignTimes() > 0)
                        image.setOnClickListener(new SignClickListener(resignPath, signItem.getDate()));
                    else
                        setSupplementaryChargeClick(image);

                    break;
            }
            // 设置数据
            View tagView = signItemContent.getChildAt(i);
            tagView.setTag(signItem.getDate());
        }
    }

    /**
     * Loads the success mark and sets its bounds to its intrinsic size, which setCompoundDrawables
     * requires.
     */
    private Drawable clearCurrentActivity()
    {
        Drawable drawable = getResources().getDrawable(R.drawable.sign_success);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Formats the count into the label, finds the first digit and styles exactly one character
     * from there. If the formatted text is "Signed 3 days", p stops at 7 and only the "3" gets the
     * number style.
     */
    private void showSignedCount(int count)
    {
        String countStr = getResources().getString(R.string.sign_day_text);
        countStr = String.format(countStr, count);
        int p = 0;
        while (p < countStr.length())
        {
            if (Character.isDigit(countStr.charAt(p)))
                break;
            p++;
        }
        SpannableString spanStr = new SpannableString(countStr);
        spanStr.setSpan(new TextAppearanceSpan(this, R.style.sign_count_num), p, p + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signCountText.setText(spanStr);

    }

    /**
     * A null list hides the whole bottom section. Otherwise a new adapter is set on every call.
     * The click handler reads the same captured list, so positions match the adapter, and it opens
     * the book detail fragment with the book id, title and cover.
     */
    private void showGuessLike(final List<SignBookItemBean> items)
    {
        if (items == null)
        {
            bottomContent.setVisibility(View.INVISIBLE);
        }
        else
        {
            guessLikeContent.setVisibility(View.VISIBLE);
            GuessLikeAdapter adapter = new GuessLikeAdapter();
            adapter.setBookItems(items);
            guessLikeGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            guessLikeGrid.setItemClickListener(new OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    BEvent.gaEvent("guesslike", "click", null, null);
                    SignBookItemBean item = items.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString(BookDetailFragment.BOOK_ID_KEY, item.mID);
                    bundle.putString("TITLE_NAME", item.mName);
                    bundle.putString(BookDetailFragment.COVER_PATH_KEY, item.mCover);
                    BookStoreFragmentManager.getInstance().startFragment(1, bundle);
                    BEvent.umEvent("sign_operation", EventParams.of("operation", "click_book", "book_id", item.mID));
                }
            });

        }

    }

    /**
     * Sends the get-gift request. The request carries no card index; the index, gift list, value,
     * date and grid travel in the listener and are used to reveal the result or to re-arm the grid
     * after a failure.
     */
    private void requestLuckyGift(int luckyIndex, List<Integer> gifts, int value, String date, LimitGridView gridView)
    {
        RequestUtil.onGetData(true, false, "https://api.booksign.example/activity/sign/get_gift", new GiftRequestListener(this, luckyIndex, gifts, value, gridView, date));
        BEvent.umEvent("sign_operation", EventParams.of("operation", "click_lucky"));
    }

    /**
     * Copies gifts into a list of the same size, because Collections.copy needs a destination at
     * least as long as the source, so the random removals leave the caller's list intact. An empty
     * list returns before any card is revealed. The grid and target view are looked up in
     * cardDialog, so that dialog must be the one currently built.
     */
    private void showLuckyResult(int luckyIndex, List<Integer> gifts, int value)
    {
        List<Integer> copyGifts = new ArrayList<Integer>(Arrays.asList(new Integer[gifts.size()]));
        Collections.copy(copyGifts, gifts);
        if (copyGifts.isEmpty())
            return;
        Random random = new Random();
        LuckLimitGridView gridView = (LuckLimitGridView) cardDialog.findViewById(R.id.sign_gift_grid_layout);
        gridView.setLuckChildIndex(luckyIndex);
        gridView.setEnableLuckyChild(true);
        View targetView = cardDialog.findViewById(R.id.sign_dialog_card_view);
        // The lucky card gets the server value. Every other card removes a random remaining gift,
        // so each shows a different entry and the list needs one entry per non-lucky card. With
        // gifts [5,10,20,50,100] and lucky index 2, card 2 shows the value and the other five
        // cards get those five gifts in random order.
        for (int i = 0; i < gridView.getChildCount(); i++)
        {
            SignCardView card = (SignCardView) gridView.getChildAt(i);
            card.setIreaderAnimationListener(new CardFlyListener(this, card, targetView, i, luckyIndex));
            if (i == luckyIndex)
            {
                card.setState(1);
                card.setValue(value);
            }
            else
            {
                card.setState(2);
                card.setValue(copyGifts.remove(random.nextInt(copyGifts.size())));

            }
            card.startAnimation();
        }
    }

    /**
     * Opens the store activity in its single-page mode with a type of 5 in the extras.
     */
    private void openBookStore()
    {
        Intent intent = new Intent(ActivitySign.this, BookStoreMainActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("isSinglePage", true);
        startActivity(intent);
    }

    /**
     * Builds a fresh draw dialog, stores it in cardDialog and sizes it to the display width minus
     * 30 dp on each side. Touching outside does not close it, and closing it hides the progress
     * dialog. The count argument is the server's current gift: it is stored as the adapter's card
     * count and later passed on as the lucky card's value.
     */
    private void showCardDialog(final List<Integer> gifts, final int count, final String date)
    {
        cardDialog = new GroupButtonDialog(this);
        cardDialog.setContentView(R.layout.sign_card_layout);
        cardDialog.setWidth(DeviceInfor.DisplayWidth() - 2 * Util.dipToPixel(this, 30));
        cardDialog.setCanceledOnTouchOutside(false);
        cardDialog.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                APP.hideProgressDialog();
            }
        });

        cardDialog.findViewById(R.id.sign_to_store).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openBookStore();
                BEvent.umEvent("sign_operation", EventParams.of("operation", "click_lucky_bookstore"));
                BEvent.gaEvent("signpage", "flop", "gotostore", null);
            }
        });

        final LimitGridView grid = (LimitGridView) cardDialog.findViewById(R.id.sign_gift_grid_layout);
        LuckyCardAdapter adapter = new LuckyCardAdapter();
        adapter.setCardCount(count);
        adapter.setGiftList(gifts);
        int space = getResources().getDimensionPixelSize(R.dimen.sign_card_space_x);
        grid.setMinSpacingX(space);
        grid.setItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                BEvent.gaEvent("signpage", "flop", "click", null);
                // The grid listener is removed before the request, so a second tap cannot send a
                // second draw while one is pending. GiftFailureTask puts a listener back if the
                // request fails.
                grid.setItemClickListener(null);
                requestLuckyGift(position, gifts, count, date, grid);
            }
        });
        cardDialog.findViewById(R.id.sign_gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BEvent.gaEvent("signpage", "flop", "close", null);
                cardDialog.dismiss();
            }
        });
        grid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        cardDialog.show();
    }

    /**
     * Makes the button open the recharge dialog. The dialog is built on the first tap and reused
     * after that. Its charge button sets needRefresh so that returning to this screen reloads the
     * state. The click event is logged on every tap.
     */
    public void setSupplementaryChargeClick(View button)
    {
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (supplementaryDialog == null)
                {
                    supplementaryDialog = new GroupButtonDialog(ActivitySign.this);
                    supplementaryDialog.setContentView(R.layout.sign_tocharge_layout);
                    View btn = supplementaryDialog.findViewById(R.id.sign_to_charge);
                    btn.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            BEvent.gaEvent("signpage", "supply", "charge", null);
                            StoreLinkLauncher.launchLink(ActivitySign.this, "sign");
                            needRefresh = true;
                            BEvent.umEvent("sign_operation", EventParams.of("operation", "click_supplement_recharge"));
                        }
                    });
                    supplementaryDialog.findViewById(R.id.sign_gift_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BEvent.gaEvent("signpage", "supply", "close", null);
                            supplementaryDialog.dismiss();
                        }
                    });
                    supplementaryDialog.setWidth(DeviceInfor.DisplayWidth() - 2 * Util.dipToPixel(ActivitySign.this, 30));
                    supplementaryDialog.show();
                }
                else
                {
                    supplementaryDialog.show();
                }
                BEvent.umEvent("sign_operation", EventParams.of("operation", "click_supplement"));
            }

        });
    }

    /**
     * Entry point used from outside. It opens this screen only when an account and a token both
     * exist, and otherwise opens login. The login intent adds NEW_TASK so it can start from a
     * context that is not an activity.
     */
    public static void launch(Context context)
    {
        if (Account.getInstance().hasAccount() && Account.getInstance().hasToken())
        {
            Intent intent = new Intent(context, ActivitySign.class);
            context.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Adapter for the recommended-books grid. It inflates a new row on every getView call and
     * ignores convertView.
     */
    class GuessLikeAdapter extends BaseAdapter
    {
        List<SignBookItemBean> bookItems;

        public GuessLikeAdapter()
        {

        }

        public void setBookItems(List<SignBookItemBean> items)
        {
            this.bookItems = items;
        }

        @Override
        public int getCount()
        {
            // A list that was never set counts as zero items.
            return bookItems == null ? 0 : bookItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            SignBookItemBean item = bookItems.get(position);
            convertView = getLayoutInflater().inflate(R.layout.sign_guess_like_book_item, null);
            final ImageView cover = (ImageView) convertView.findViewById(R.id.iv_sign_book);
            TextView name = (TextView) convertView.findViewById(R.id.tv_sign_book);
            // The local cache path is derived from the cover URL by FileDownloadConfig, so the
            // loader can use a stored copy.
            String localCoverPath = FileDownloadConfig.getDownloadFullIconPathHashCode(item.mCover);
            VolleyLoader.getInstance().loadImage(cover, item.mCover, localCoverPath, new ImageListener()
            {
                @Override
                public void onResponse(ImageContainer response, boolean isImmediate)
                {
                    // The bitmap is applied only when it exists and has not been recycled. Load
                    // errors leave the cover unchanged.
                    if (response.getBitmap() != null && !response.getBitmap().isRecycled())
                        cover.setImageBitmap(response.getBitmap());
                }

                @Override
                public void onErrorResponse(ErrorVolley error)
                {
                }
            });
            name.setText(item.mName);
            View contenView = convertView.findViewById(com.wh.stat.R.id.content);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) convertView.findViewById(com.wh.stat.R.id.content).getLayoutParams();
            // Aligns rows by column in a three-wide pattern. Position 0 goes left, 4 gives 1 and
            // keeps the layout's default gravity, and 5 goes right. Because each row is freshly
            // inflated, case 1 needs no reset.
            int index = position % 3;
            switch (index)
            {
                case 0:
                    param.gravity = Gravity.LEFT;
                    contenView.setLayoutParams(param);
                    break;
                case 1:
                    break;
                case 2:
                    param.gravity = Gravity.RIGHT;
                    contenView.setLayoutParams(param);
                    break;
            }

            return convertView;
        }

    }

    /**
     * Handles the get-gift response. It succeeds only when the code is 0 and body.successful is
     * true. Any other code, a false flag, a missing body or a parse error goes to the catch, which
     * re-arms the grid, shows a toast and hides the progress dialog.
     */
    class GiftRequestListener implements OnHttpsEventCacheListener
    {

        private final ActivitySign       activity;
        private final int                luckyIndex;
        private final List<Integer>      gifts;
        private final int                value;
        private final LimitGridView      gridView;
        private final String             date;

        /**
         * Runs on the UI thread after a successful draw. It reveals the cards, decrements the
         * local draw count and redraws at once, then requests fresh data from the server. A draw
         * count of 2 becomes 1 on screen before the reload replaces it.
         */
        class GiftSuccessTask implements Runnable
        {

            private final GiftRequestListener listener;

            GiftSuccessTask(GiftRequestListener listener)
            {
                this.listener = listener;
            }

            @Override
            public void run()
            {
                APP.hideProgressDialog();
                ActivitySign.showLuckyResult(listener.activity, listener.luckyIndex, listener.gifts, listener.value);
                // 将剩余抽奖次减一
                ActivitySign.getSignBean(listener.activity).setDrawTimes(ActivitySign.getSignBean(listener.activity).getDrawTimes() - 1);
                // 更新信息
                ActivitySign.updateSignInfo(listener.activity, ActivitySign.getSignBean(listener.activity));
                // 发出一次请求
                ActivitySign.triggerRequestSignInfo(listener.activity);
            }

        }

        GiftRequestListener(ActivitySign activitySign, int luckyIndex, List<Integer> gifts, int value, LimitGridView gridView, String date)
        {
            this.activity = activitySign;
            this.luckyIndex = luckyIndex;
            this.gifts = gifts;
            this.value = value;
            this.gridView = gridView;
            this.date = date;
        }

        @Override
        public void onHttpEvent(boolean isCache, int eventType, Object event)
        {
            switch (eventType)
            {

                case 5:
                    String json = (String) event;
                    try
                    {
                        JSONObject object = new JSONObject(json);
                        if (object.getInt("code") != 0)
                            throw new Exception();
                        JSONObject body = object.optJSONObject("body");
                        if (!body.optBoolean("successful"))
                        {
                            throw new Exception();
                        }
                        // Every UI step is posted through the activity, because this callback does
                        // no view work itself.
                        activity.runOnUiThread(new GiftSuccessTask(this));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        activity.runOnUiThread(new GiftFailureTask(this));
                        APP.showToast(R.string.net_error_toast);
                        APP.hideProgressDialog();
                    }
                    break;

                case 0:
                    activity.runOnUiThread(new GiftFailureTask(this));
                    APP.showToast(R.string.net_error_toast);
                    APP.hideProgressDialog();
                    break;
            }
        }

        /**
         * Restores a click listener on the card grid after a failed draw so the user can pick
         * again.
         */
        class GiftFailureTask implements Runnable
        {
            private final GiftRequestListener listener;

            GiftFailureTask(GiftRequestListener listener)
            {
                this.listener = listener;
            }

            @Override
            public void run()
            {
                listener.gridView.setItemClickListener(new GiftItemClickListener(this));
            }

            class GiftItemClickListener implements OnItemClickListener
            {
                private final GiftFailureTask task;

                GiftItemClickListener(GiftFailureTask task)
                {
                    this.task = task;
                }

                /**
                 * Removes itself before sending, as the first click handler does, so only one draw
                 * request is in flight. It uses the newly tapped index, not the one from the
                 * failed attempt.
                 */
                @Override
                public void onItemClick(AdapterView<?> view, View view2, int i, long l)
                {
                    task.listener.gridView.setItemClickListener(null);
                    task.listener.activity.requestLuckyGift(i, task.listener.gifts, task.listener.value, task.listener.date, task.listener.gridView);
                }
            }
        }
    }

    /**
     * Runs when a card's flip animation ends and moves the card onto the target view. The offset
     * is the difference between the window positions of the target and the card: a card at
     * (100,400) and a target at (300,200) move by +200 and -200.
     */
    static class CardFlyListener implements IreaderAnimationListener
    {
        private final ActivitySign   activity;
        private final SignCardView   cardView;
        private final View           targetView;
        private final int            index;
        private final int            luckyIndex;

        CardFlyListener(ActivitySign activitySign, SignCardView card, View target, int i, int index2)
        {
            this.activity = activitySign;
            this.cardView = card;
            this.targetView = target;
            this.index = i;
            this.luckyIndex = index2;
        }

        @Override
        public void onAnimationStart(IreaderAnimation ireaderAnimation)
        {
        }

        @Override
        public void onAnimationRepeat(IreaderAnimation ireaderAnimation)
        {
        }

        @Override
        public void onAnimationEnd(IreaderAnimation ireaderAnimation)
        {
            int[] cardPos = new int[2];
            int[] targetPos = new int[2];
            cardView.getLocationInWindow(cardPos);
            targetView.getLocationInWindow(targetPos);
            TranslateAnimation tAni = new TranslateAnimation(0, targetPos[0] - cardPos[0], 0, targetPos[1] - cardPos[1]);
            tAni.setDuration(SignCardView.animationDuration);
            // only the lucky card stays at the target after flying
            if (index == luckyIndex)
            {
                tAni.setFillAfter(true);
            }
            tAni.setAnimationListener(new FlyEndListener(this));
            cardView.startAnimation(tAni);
        }

        /**
         * Listens for the end of the flight that CardFlyListener starts on its card. Fill-after on
         * the lucky card keeps it drawn at the target once the flight ends.
         */
        class FlyEndListener implements AnimationListener
        {

            private final CardFlyListener listener;

            FlyEndListener(CardFlyListener listener)
            {
                this.listener = listener;
            }

            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Every card except the lucky one is hidden, and the flip listener is cleared
                // right after. This hide step runs once per card.
                if (listener.index != listener.luckyIndex)
                    listener.cardView.setVisibility(View.GONE);
                listener.cardView.setIreaderAnimationListener(null);
            }

        }
    }

    /**
     * Adapter for the draw grid. It always reports 6 cards. getView returns a plain SignCardView,
     * reusing convertView when one is given. Each card's state and value are set later by
     * showLuckyResult, not here.
     */
    class LuckyCardAdapter extends BaseAdapter
    {

        private int       cardCount;

        private List<Integer> giftList;

        public int getCardCount()
        {
            return cardCount;
        }

        public void setCardCount(int cardCount)
        {
            this.cardCount = cardCount;
        }

        public List<Integer> getGiftList()
        {
            return giftList;
        }

        public void setGiftList(List<Integer> giftList)
        {
            this.giftList = giftList;
        }

        @Override
        public int getCount()
        {
            // Fixed at 6, so the grid always holds 6 cards whatever cardCount or giftList hold.
            return 6;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
                convertView = new SignCardView(ActivitySign.this);
            SignCardView card = (SignCardView) convertView;
            return card;
        }

    }

    /**
     * Static accessors that take an explicit activity. The nested listeners call them to reach
     * private fields and methods. setNeedRefresh returns the value it stored.
     */
    public static boolean setNeedRefresh(ActivitySign activitySign, boolean b)
    {
        activitySign.needRefresh = b;
        return b;
    }

    /**
     * Forwards to the instance method, so cardDialog must already hold the draw dialog when this
     * is called.
     */
    public static void showLuckyResult(ActivitySign activitySign, int luckyIndex, List<Integer> gifts, int value)
    {
        activitySign.showLuckyResult(luckyIndex, gifts, value);

    }

    public static void showCardDialog(ActivitySign activitySign, List<Integer> gifts, int count, String date)
    {
        activitySign.showCardDialog(gifts, count, date);

    }

    public static GroupButtonDialog setSupplementaryDialog(ActivitySign activitySign, GroupButtonDialog dialog)
    {
        activitySign.supplementaryDialog = dialog;
        return dialog;
    }

    public static GroupButtonDialog getSupplementaryDialog(ActivitySign activitySign)
    {
        return activitySign.supplementaryDialog;
    }

    public static void openBookStoreFromCard(ActivitySign activitySign)
    {
        activitySign.openBookStore();
    }

    /**
     * Redraws from the given bean and stores it as the activity's signBean; it is skipped when the
     * activity is finishing.
     */
    public static void updateSignInfo(ActivitySign activitySign, SignBean signBean)
    {
        activitySign.showSignInfo(signBean);
    }

    public static void triggerLoadError(ActivitySign activitySign)
    {
        activitySign.showLoadError();
    }

    public static SignBean getSignBean(ActivitySign activitySign)
    {
        return activitySign.signBean;
    }

    /**
     * Starts a full reload, with spinner, through requestSignInfo.
     */
    public static void triggerRequestSignInfo(ActivitySign activitySign)
    {
        activitySign.requestSignInfo();
    }

    public static View getSignView(ActivitySign activitySign)
    {
        return activitySign.signView;
    }

    public static SwipeRefreshLayout getRefreshLayout(ActivitySign activitySign)
    {
        return activitySign.refreshLayout;
    }

    public static GroupButtonDialog getCardDialog(ActivitySign activitySign)
    {
        return activitySign.cardDialog;
    }

    /**
     * Click handler for the sign button and for missed-day slots. A sign request and a make-up
     * request differ only by URL: the gift endpoint is kept as given, and any other URL gets the
     * date appended.
     */
    class SignClickListener implements OnClickListener
    {
        private String url;
        private String date;

        SignClickListener(String uri, String string)
        {
            this.url = uri;
            this.date = string;
            // the resign url takes the date as its query value
            if (!uri.equals("https://api.booksign.example/activity/sign/gift"))
                this.url += string;
        }

        @Override
        public void onClick(View v)
        {
            // Shows a progress dialog and sends the request. Event type 0 only shows a toast. Type
            // 5 opens the draw dialog when code is 0 and body.successful is true. A false flag
            // reloads the state and shows a toast; a non-zero code or a parse error only shows a
            // toast.
            APP.showProgressDialog(getString(R.string.dealing_tip));
            RequestUtil.onGetData(true, false, url, new OnHttpsEventCacheListener()
            {

                @Override
                public void onHttpEvent(boolean isCache, int eventType, Object event)
                {
                    switch (eventType)
                    {
                        case 0:
                            APP.showToast(R.string.net_error_toast);
                            APP.hideProgressDialog();
                            break;

                        case 5:
                            String json = (String) event;
                            try
                            {
                                JSONObject object = new JSONObject(json);
                                if (object.getInt("code") == 0)
                                {
                                    JSONObject body = object.optJSONObject("body");
                                    if (body.optBoolean("successful"))
                                    {
                                        JSONObject giftInfo = body.optJSONObject("gift_info");
                                        // Builds the gift list from json_item_detail and drops
                                        // every entry equal to current_gift. With [5,10,20,10] and
                                        // a current gift of 10, the list becomes [5,20], and 10 is
                                        // kept apart for the lucky card.
                                        JSONArray array = giftInfo.optJSONArray("json_item_detail");
                                        final int currentGift = giftInfo.optInt("current_gift");
                                        final List<Integer> giftList = new ArrayList<Integer>();
                                        for (int i = 0; i < array.length(); i++)
                                        {
                                            int giftValue = array.getInt(i);
                                            if (giftValue != currentGift)
                                                giftList.add(giftValue);
                                        }
                                        // Read before the UI task below marks the bean signed, so
                                        // the draw event is logged only when the bean was already
                                        // signed when the response arrived.
                                        if (getSignBean(ActivitySign.this).isSigned())
                                        {
                                            BEvent.gaEvent("signpage", "draw", null, null);
                                        }

                                        runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                if (url.equals("https://api.booksign.example/activity/sign/gift"))
                                                {
                                                    BEvent.gaEvent("signpage", "sign", null, null);
                                                } else
                                                {
                                                    BEvent.gaEvent("signpage", "supply", null, null);
                                                }
                                                // Opens the draw dialog, marks the bean signed and,
                                                // for a make-up request only, takes one off the
                                                // make-up count. It then redraws from the local bean
                                                // and reloads from the server, which replaces those
                                                // local changes.
                                                showCardDialog(getActivity(), giftList, currentGift, date);
                                                getSignBean(ActivitySign.this).setIsSigned(true);
                                                if (!url.equals("https://api.booksign.example/activity/sign/gift"))
                                                    getSignBean(ActivitySign.this).setResignTimes(getSignBean(ActivitySign.this).getResignTimes() - 1);
                                                updateSignInfo(ActivitySign.this, getSignBean(ActivitySign.this));
                                                triggerRequestSignInfo(ActivitySign.this);
                                            }

                                        });
                                        APP.hideProgressDialog();
                                    }
                                    else
                                    {
                                        triggerRequestSignInfo(ActivitySign.this);
                                        APP.showToast(R.string.net_error_toast);
                                        APP.hideProgressDialog();
                                    }

                                }
                                else
                                {
                                    APP.showToast(R.string.net_error_toast);
                                    APP.hideProgressDialog();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                APP.showToast(R.string.net_error_toast);
                                APP.hideProgressDialog();
                            }

                            break;
                    }
                }
            });
            BEvent.umEvent("sign_operation", EventParams.of("operation", "click_sign"));

        }

        /**
         * Returns the outer activity, which the static showCardDialog call needs as its explicit
         * argument.
         */
        final ActivitySign getActivity() {
            return ActivitySign.this;
        }

    }

}
