/*
 * Lists the regions from RegionConfig so the user can pick one. The code passed in "region_code"
 * is highlighted, and the picked code and name go back as "region_code" and "region" with
 * RESULT_OK.
 */
package com.torbedor.iReader.account.Login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import app.login.RegionConfig;
import app.login.RegionEntry;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import language.LanguageItem;
import language.LanguageListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseRegionActivity extends ActivityBase {
    public ZYTitleBar mTitleBar;
    public ListView mRegionList;
    public List<LanguageItem> countries;
    /**
     * Adds nothing to LanguageListAdapter; it reuses the language rows to show regions.
     */
    public static class RegionAdapter extends LanguageListAdapter {
        public RegionAdapter(Context context, List<LanguageItem> languages) {
            super(context, languages);
        }
    }

    /**
     * Builds one row per RegionConfig key in the map's iteration order. A key whose entry is null
     * gets a row with a code but no name.
     */
    private void clearCurrentActivity() {
        countries = new ArrayList<>();
        Map<String, RegionEntry> map = RegionConfig.getRegions();
        for (String countryCode : map.keySet()) {
            LanguageItem item = new LanguageItem();
            item.setCode(countryCode);
            RegionEntry entry = map.get(countryCode);
            if (entry != null) {
                item.setName(entry.getName());
            }
            countries.add(item);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-right animation is applied after finishing, for every exit path.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    public RegionAdapter mAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_region_layout);
        mRegionList = (ListView) findViewById(R.id.region_list);
        mTitleBar = (ZYTitleBar) findViewById(R.id.top_view);
        mTitleBar.setTitleText(R.string.region_title);
        clearCurrentActivity();
        mAdapter = new RegionAdapter(this,countries);
        mRegionList.setAdapter(mAdapter);
        // The position indexes countries, the same list the adapter shows.
        mRegionList.setOnItemClickListener((adapterView, view, position, l) -> {
            Intent intent = new Intent();
            intent.putExtra("region_code", countries.get(position).getCode());
            intent.putExtra("region", countries.get(position).getName());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        // When the caller passes no code, "+886" is treated as the current region.
        String currentRegion = getIntent().getStringExtra("region_code");
        if (TextUtils.isEmpty(currentRegion)) {
            currentRegion = "+886";
        }
        for (int index = 0 ; index < countries.size() ; index++) {
            // Codes come from map keys, so equals is called on a real value; if nothing matches,
            // no row is selected.
            if (countries.get(index).getCode().equals(currentRegion)) {
                mAdapter.setSelectedPosition(index);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics on every resume.
        BEvent.gaSendScreen("ChooseRegionActivity");
    }
}
