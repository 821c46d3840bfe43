/*
 * Shows a list of selectable app languages, saves the one tapped and reports the change through a
 * local broadcast. onCreate finds the views and builds the list, with a follow-system entry first
 * and then the names in languageNames. It then marks the stored language as selected and registers
 * a receiver that closes the screen when FINISH_LANG_ACTION arrives. That receiver stays
 * registered until onDestroy removes it.
 */
package com.torbedor.iReader.setting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import language.LanguageItem;
import language.LanguageListAdapter;

import java.util.ArrayList;
import java.util.List;

import locale.LocaleUtil;

public class ActivitySettingLanguage extends ActivityBase {
    public ListView listView;
    public LanguageListAdapter adapter;
    /**
     * Display names of the selectable languages; each name is also used as the item key and
     * converted with LocaleUtil.toLanguageCode, so a name's list position is its array index plus
     * one.
     */
    public String[] languageNames = {"English", "\u0E44\u0E17\u0E22"};
    public BroadcastReceiver finishReceiver;
    /**
     * Broadcast by this screen after a language is picked; the receiver registered here listens
     * for FINISH_LANG_ACTION instead.
     */
    public static final String FINISH_ACTION = "com.torbedor.iReader.setting.finish_activity";
    public static final String FINISH_LANG_ACTION = "com.torbedor.iReader.setting.finish_activity_lang";

    @Override
    public void onResume() {
        super.onResume();
        BEvent.gaSendScreen("ActivitySettingLanguage");
    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Builds the adapter data: item 0 has the key "system", followed by one item per languageNames
     * entry in array order. It needs listView from initViews and must run before
     * selectCurrentLanguage, which uses the adapter created here.
     */
    private void clearCurrentActivity() {
        List<LanguageItem> data = new ArrayList<>();
        LanguageItem item = new LanguageItem();
        item.setName(getResources().getString(R.string.language_from_system));
        item.setKey("system");
        data.add(item);
        for (String name : this.languageNames) {
            LanguageItem languageItem = new LanguageItem();
            languageItem.setName(name);
            languageItem.setKey(name);
            data.add(languageItem);
        }
        this.adapter = new LanguageListAdapter(this, data);
        this.listView.setAdapter(this.adapter);
        // On tap the row is highlighted at once, the item key is turned into a language code and
        // stored, then FINISH_ACTION is broadcast locally.
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            this.adapter.setSelectedPosition(position);
            this.adapter.notifyDataSetChanged();
            LocaleUtil.setLanguage(LocaleUtil.toLanguageCode(((LanguageItem) this.adapter.getItem(position)).getKey()));
            LocalBroadcastManager.getInstance(ActivitySettingLanguage.this).sendBroadcast(new Intent(FINISH_ACTION));
        });
        selectCurrentLanguage();
    }

    private void checkLanguageChange() {
        this.finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ActivitySettingLanguage.this.finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FINISH_LANG_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, intentFilter);
    }

    private void initViews() {
        ZYTitleBar titleBar = (ZYTitleBar) findViewById(R.id.public_top);
        this.listView = (ListView) findViewById(R.id.setting_langguage_listview);
        Util.setContentDesc(titleBar.getLeftIconView(), "back_button");
        titleBar.setTitleRes(R.string.choose_language);
    }

    /**
     * Maps the stored language back to a row. An empty value or "system" gives 0. Otherwise each
     * name's code is compared, so a match on "English" gives 1, and no match leaves 0. If two
     * names share a code, the later one wins.
     */
    private void selectCurrentLanguage() {
        int selectIndex;
        String language = LocaleUtil.getLanguage();
        if (TextUtils.isEmpty(language) || language.equals("system")) {
            selectIndex = 0;
        } else {
            // position 0 is the "follow system" entry, so named languages start at 1
            int selectIndex2 = 0;
            for (int i = 0; i < this.languageNames.length; i++) {
                if (language.equals(LocaleUtil.toLanguageCode(this.languageNames[i]))) {
                    selectIndex2 = i + 1;
                }
            }
            selectIndex = selectIndex2;
        }
        this.adapter.setSelectedPosition(selectIndex);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_langguage);
        initViews();
        clearCurrentActivity();
        checkLanguageChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when no receiver is held, and clearing the field
        // keeps the unregister from running twice.
        if (this.finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
            this.finishReceiver = null;
        }
    }
}
