package com.torbedor.iReader.applock;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.read.R;

/**
 * The screen that sets the app-lock password, opened from settings to turn the lock on.
 */
public class ActivitySetPassword extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.setting_open_app_lock);
        setContentView(text);
    }
}
