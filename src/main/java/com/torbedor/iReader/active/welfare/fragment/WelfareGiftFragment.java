package com.torbedor.iReader.active.welfare.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.EventParams;
import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import app.dialog.LoginChecker;
import app.dialog.StoreImageLoader;
import http.RawResponse;
import r9.WelfareListPresenter;

/**
 * A lucky-draw campaign (single or successive draws). Arguments: {@link #KEY_GIFT_ID}, the
 * campaign id, and {@link #KEY_GIFT_NAME}, its name for the title. The page loads
 * GET /activity/campaign/info?campaign_id= and shows the banner, the rules, the draws left and
 * the prizes; each prize row sends GET /activity/campaign/gift/draw?campaign_id=&amp;gift_id= (one
 * gift per account: the reply's "successful" is false with a "reason" otherwise).
 */
public class WelfareGiftFragment extends BookStoreFragmentBase {

    public static final String KEY_GIFT_ID = "gift_id";
    public static final String KEY_GIFT_NAME = "gift_name";

    public final WelfareListPresenter.WelfareRepository repository = new WelfareListPresenter.WelfareRepository();
    public String campaignId;
    public String campaignName;
    public boolean drawing;
    /** True once this account has taken the campaign's gift (one per account). */
    public boolean drawn;

    public ZYTitleBar titleBar;
    public ImageView bannerView;
    public TextView descText;
    public TextView remainText;
    public LinearLayout giftList;
    public ProgressBar loadingView;
    public TextView errorText;

    @Override
    public String getPageName() {
        return "welfare_draw_page";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            campaignId = args.getString(KEY_GIFT_ID);
            campaignName = args.getString(KEY_GIFT_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.white));
        root.setClickable(true);

        titleBar = new ZYTitleBar(context);
        titleBar.showLeftIcon();
        titleBar.setTitleText(TextUtils.isEmpty(campaignName) ? "" : campaignName);
        titleBar.getLeftIconView().setOnClickListener(v -> close());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = Util.dipToPixel(context, 16);
        content.setPadding(pad, pad, pad, pad);
        scroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bannerView = new ImageView(context);
        bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addView(bannerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel(context, 150)));
        descText = text(context, 14, 0xFF666666);
        content.addView(descText);
        remainText = text(context, 14, context.getResources().getColor(R.color.md_text_color));
        content.addView(remainText);
        giftList = new LinearLayout(context);
        giftList.setOrientation(LinearLayout.VERTICAL);
        content.addView(giftList);

        loadingView = new ProgressBar(context);
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(loadingView, loadingParams);
        errorText = text(context, 14, 0xFF999999);
        errorText.setGravity(Gravity.CENTER);
        errorText.setText(R.string.loading_error_retry);
        errorText.setVisibility(View.GONE);
        errorText.setOnClickListener(v -> loadCampaign());
        content.addView(errorText);
        rootView = root;
        return root;
    }

    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        int pad = Util.dipToPixel(context, 4);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BEvent.umEvent("page_show", EventParams.build("page_name", "welfare_draw_page",
                "activity_id", String.valueOf(campaignId), "activity_name", String.valueOf(campaignName)));
        loadCampaign();
    }

    private void loadCampaign() {
        if (TextUtils.isEmpty(campaignId)) {
            close();
            return;
        }
        errorText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        repository.fetchCampaignInfo(campaignId).enqueue(new ApiCallback<RawResponse>() {
            @Override
            public void onResponse(ApiCall<RawResponse> call, ApiResponse<RawResponse> response) {
                if (isViewDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                JSONObject body = body(response.body());
                if (body == null) {
                    errorText.setVisibility(View.VISIBLE);
                    return;
                }
                showCampaign(body);
            }

            @Override
            public void onFailure(ApiCall<RawResponse> call, Throwable t) {
                if (!isViewDestroyed()) {
                    loadingView.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The "body" of a reply whose code is 0; null otherwise.
     */
    static JSONObject body(RawResponse response) {
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.string());
            if (json.optInt("code", -1) != 0) {
                String msg = json.optString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    APP.showToast(msg);
                }
                return null;
            }
            JSONObject body = json.optJSONObject("body");
            return body == null ? new JSONObject() : body;
        } catch (Exception e) {
            return null;
        }
    }

    private void showCampaign(JSONObject body) {
        String name = body.optString("name", campaignName);
        if (!TextUtils.isEmpty(name)) {
            titleBar.setTitleText(name);
        }
        String pic = body.optString("pic");
        bannerView.setVisibility(TextUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
        StoreImageLoader.loadImage(bannerView, pic);
        descText.setText(body.optString("desc"));
        showRemain(body.optInt("remain", -1));
        drawn = body.optBoolean("drawn");
        giftList.removeAllViews();
        JSONArray gifts = body.optJSONArray("gifts");
        if (gifts == null) {
            return;
        }
        Context context = giftList.getContext();
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.optJSONObject(i);
            if (gift == null) {
                continue;
            }
            final String giftId = gift.optString("id");
            TextView row = text(context, 15, 0xFF222222);
            int pad = Util.dipToPixel(context, 12);
            row.setPadding(pad, pad, pad, pad);
            String giftName = gift.optString("name");
            String giftDesc = gift.optString("desc");
            row.setText(TextUtils.isEmpty(giftDesc) ? giftName : giftName + "\n" + giftDesc);
            if (gift.optBoolean("received")) {
                row.setTextColor(context.getResources().getColor(R.color.md_text_color));
            }
            row.setOnClickListener(v -> draw(giftId));
            giftList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void showRemain(int remain) {
        if (remain < 0) {
            remainText.setVisibility(View.GONE);
        } else {
            remainText.setVisibility(View.VISIBLE);
            remainText.setText(APP.getFormattedString(R.string.sign_remain_draw_time, new Object[]{String.valueOf(remain)}));
        }
    }

    private void draw(String giftId) {
        if (drawn) {
            APP.showToast(R.string.welfare_gift_drawn);
            return;
        }
        if (drawing || !LoginChecker.checkLogin(getActivity())) {
            return;
        }
        drawing = true;
        BEvent.umEvent("activity_operation", EventParams.build("operation", "click_draw",
                "activity_id", String.valueOf(campaignId), "gift_id", String.valueOf(giftId)));
        repository.drawGift(campaignId, giftId).enqueue(new ApiCallback<RawResponse>() {
            @Override
            public void onResponse(ApiCall<RawResponse> call, ApiResponse<RawResponse> response) {
                drawing = false;
                if (isViewDestroyed()) {
                    return;
                }
                JSONObject body = body(response.body());
                if (body == null) {
                    return;
                }
                if (!body.optBoolean("successful", true)) {
                    String reason = body.optString("reason");
                    APP.showToast(TextUtils.isEmpty(reason) ? APP.getString(R.string.welfare_gift_drawn) : reason);
                    return;
                }
                drawn = true;
                JSONObject prize = body.optJSONObject("gift");
                String prizeName = prize != null ? prize.optString("name") : body.optString("name");
                if (!TextUtils.isEmpty(prizeName)) {
                    APP.showToast(prizeName);
                }
                loadCampaign();
                if (body.has("remain")) {
                    showRemain(body.optInt("remain", -1));
                }
            }

            @Override
            public void onFailure(ApiCall<RawResponse> call, Throwable t) {
                drawing = false;
                if (!isViewDestroyed()) {
                    APP.showToast(R.string.net_error_toast);
                }
            }
        });
    }

    private void close() {
        if (isAdded() && getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
