/*
 * Shows a single centred TextView built in code, holding the settings string, with no layout file;
 * nothing on this page reads or changes any reader setting.
 */
package com.torbedor.iReader.setting.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.read.R;

/**
 * The reading settings page of the HTML/CHM reader.
 */
public class ActivitySettingCHM extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.setting);
        setContentView(text);
    }
}
