/*
 * Shows the spending list: onViewCreated and pull-to-refresh both call load, which fetches
 * URL_ASSET_LIST, turns the JSON into one string per record in parse, and posts the rows to the
 * main thread for show. A row string holds the name, a newline, then amount and time; the adapter
 * splits it back into the two text lines of simple_list_item_2. A null row list means failure and
 * gives a toast while keeping the rows already shown.
 */
package com.torbedor.iReader.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's spending records (coins and vouchers paid for books and chapters), newest first, from
 * GET URL_ASSET_LIST: {"code":0,"body":{"data":[{"name","amount","consume_time"}]}}. Pull down to
 * reload; an empty list shows the "no records" text.
 */
public class AssetDetailFragment extends Fragment {

    public SwipeRefreshLayout refreshLayout;
    public ListView listView;
    public TextView emptyText;
    public ArrayAdapter<String> adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        ZYTitleBar titleBar = new ZYTitleBar(context);
        titleBar.setTitleText(R.string.account_consume_record);
        page.addView(titleBar);

        emptyText = new TextView(context);
        emptyText.setText(R.string.account_consume_empty);
        // 16 dp turned into pixels, for example 32 px at density 2.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        emptyText.setPadding(pad, pad, pad, pad);
        emptyText.setVisibility(View.GONE);
        page.addView(emptyText);

        refreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        // Each item is "name\n-amount coins  time"; split with limit 2 puts everything before the
        // first newline on line one and the rest on line two, which stays empty when there is no
        // newline.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<>()) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                String[] parts = getItem(position).split("\n", 2);
                ((TextView) row.findViewById(android.R.id.text1)).setText(parts[0]);
                ((TextView) row.findViewById(android.R.id.text2)).setText(parts.length > 1 ? parts[1] : "");
                return row;
            }
        };
        listView.setAdapter(adapter);
        refreshLayout.addView(listView);
        refreshLayout.setOnRefreshListener(this::load);
        // Height 0 with weight 1 lets the list take all the space left under the title and the
        // empty text.
        page.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the spinner for the first load, which otherwise only appears on a pull.
        refreshLayout.setRefreshing(true);
        load();
    }

    public void load() {
        RequestUtil.onGetData(true, false, URL.URL_ASSET_LIST, (fromCache, event, data) -> {
            // Only events 0 and 5 are handled; 5 carries data to parse, while 0 passes null rows
            // so show reports a failure.
            if (event != 0 && event != 5) {
                return;
            }
            List<String> rows = event == 5 ? parse(data) : null;
            // show changes views, so it is posted to the main thread.
            APP.postToMainHandler(() -> show(rows));
        });
    }

    /** Null when the answer is not a successful list. */
    private List<String> parse(Object data) {
        if (!(data instanceof String)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject((String) data);
            // A missing code defaults to -1 and counts as failure, as does any code other than 0.
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            // A missing body or data throws, and the catch below turns that into null.
            JSONArray list = json.getJSONObject("body").getJSONArray("data");
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                rows.add(item.optString("name") + "\n-" + item.optString("amount") + " "
                        + APP.getString(R.string.icoins) + "  " + item.optString("consume_time"));
            }
            return rows;
        } catch (Exception e) {
            return null;
        }
    }

    private void show(List<String> rows) {
        // Results that arrive after the fragment has left its activity are dropped.
        if (!isAdded()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        if (rows == null) {
            APP.showToast(R.string.tip_net_error);
            return;
        }
        adapter.clear();
        adapter.addAll(rows);
        // An empty but successful list clears the rows and shows the "no records" text.
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
