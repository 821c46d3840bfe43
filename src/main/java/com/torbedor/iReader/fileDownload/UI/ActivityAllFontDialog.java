package com.torbedor.iReader.fileDownload.UI;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.torbedor.read.R;

import font.list.FontListAdapter;

/**
 * The dialog-style screen listing every font of one kind (the intent's "type" extra, 0 for the
 * reading fonts) to download or apply. The reader watches for it: a font change made while it is
 * in front is applied to the open book at once.
 */
public class ActivityAllFontDialog extends Activity implements FontListAdapter.FontListHost {

    private FontListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new FontListAdapter(this, getIntent().getIntExtra("type", 0));
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.skin_list_item_layout;
    }

    @Override
    public FontListAdapter getAdapter(int type) {
        return adapter;
    }
}
