/*
 * Lists the user's recharge records; the list, title bar, refresh layout and empty/error view come
 * from ZYBaseListActivity. onCreate calls reloadData, which posts the spinner start and requests
 * the record list. A successful response is parsed into displayable items and passed to
 * showRecords, and every failure path ends in stopLoading. showRecords fills recordAdapter, which
 * checkLanguageChange creates, so that method must have run before records arrive.
 */
package com.torbedor.iReader.nativeBookStore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.nativeBookStore.model.ChargeItemBean;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

import comment.ChargeRecordAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.EventParams;

public class ActivityChargeRecoder extends ZYBaseListActivity implements View.OnClickListener {
    private static final String URL_GET_RECHARGE_RECORD = "https://api.example/account/recharge/list";
    public ChargeRecordAdapter recordAdapter;

    @Override
    public boolean clearCurrentActivity() {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityChargeRecoder.class);
        context.startActivity(intent);
    }
    /**
     * Called from the request callback, so the view updates are posted through the refresh layout:
     * they then run after reloadData's posted spinner start, even for an answer that comes before
     * the first frame. An empty list makes updateEmptyState show the no-record placeholder.
     */
    private void showRecords(List<ChargeItemBean> records) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                listView.setVisibility(View.VISIBLE);
                recordAdapter.setData(records);
                loadingErrorView.updateEmptyState(recordAdapter.getCount());
            }
        });
    }

    @Override
    public void checkLanguageChange() {
        super.checkLanguageChange();
        // Each call builds a fresh adapter, re-applies the empty-state content and logs a
        // page_show event.
        loadingErrorView.setEmptyContent(R.drawable.no_asset_record, R.string.charge_empty);
        recordAdapter = new ChargeRecordAdapter(this);
        listView.setAdapter(recordAdapter);
        BEvent.umEvent("page_show", EventParams.of("page_name", "me_account_rechargerecord_page"));
    }


    @Override
    public void reloadData() {
        // Posted rather than set directly, so the spinner starts once the layout is ready.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        RequestUtil.onGetData(true, false, URL_GET_RECHARGE_RECORD, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean fromCache, int event, Object obj) {
                // Event 0 stops loading and event 5 carries the response string; all other events
                // are ignored.
                if (event == 0) {
                    stopLoading();
                } else if (event == 5) {
                    if (obj != null) {
                        try {
                            JSONObject jsonObject = new JSONObject((String) obj);
                            int code = jsonObject.getInt("code");
                            // Only code 0 is parsed. For {"code":0,"body":{"data":[a,b]}} where
                            // only a is displayable, showRecords gets a one-item list. A missing
                            // key or malformed text throws JSONException, which also ends in
                            // stopLoading.
                            if (code == 0) {
                                JSONObject body = jsonObject.getJSONObject("body");
                                JSONArray dataList = body.getJSONArray("data");
                                List<ChargeItemBean> numBeans = new ArrayList<>();
                                for (int i = 0; i < dataList.length(); i++) {
                                    JSONObject record = dataList.getJSONObject(i);
                                    ChargeItemBean bean = ChargeItemBean.parse(record);
                                    if (bean.isDisplay()) {
                                        numBeans.add(bean);
                                    }
                                }
                                showRecords(numBeans);
                            } else {
                                stopLoading();
                            }
                        } catch (JSONException e) {
                            stopLoading();
                        }
                    } else {
                        stopLoading();
                    }
                }
            }
        });
    }

    @Override
    public void setupExtraViews() {
        titleBar.setTitleText(R.string.account_detail_recharge_record);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is applied after super.finish so it replaces the default exit
        // transition.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reloadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        BEvent.umOnPageEnd("me_account_rechargerecord_page");
        BEvent.umOnPagePause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        BEvent.umOnPageStart("me_account_rechargerecord_page");
        BEvent.umOnPageResume(this);
    }

}
