/*
 * Shows one centred line with the lab settings label as the whole screen. The view is built in
 * code after the base activity's onCreate, with no layout resource.
 */
package com.torbedor.iReader.lab;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.read.R;

/**
 * The lab page listing experimental features, opened from settings.
 */
public class ActivityIReaderLab extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.settings_lab);
        setContentView(text);
    }
}
