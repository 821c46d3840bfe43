/*
 * Shows the privacy policy as one centred text view filling the screen, on the shared base
 * activity.
 */
package com.torbedor.iReader.app.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.torbedor.read.R;

/**
 * The privacy policy page linked from login and recharge.
 */
public class ActivityPolicy extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // The same string resource serves as the text of this page and as the login screen's
        // bottom link.
        text.setText(R.string.login_bottom_text_third);
        setContentView(text);
    }
}
