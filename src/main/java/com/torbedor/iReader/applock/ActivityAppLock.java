package com.torbedor.iReader.applock;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.read.R;

/**
 * The app-lock screen, opened from settings to reset or turn off the lock.
 */
public class ActivityAppLock extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.setting_reset_app_lock);
        setContentView(text);
    }
}
