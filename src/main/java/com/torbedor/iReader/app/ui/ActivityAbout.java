/*
 * Shows the about text as one centred text view that fills the screen, inside the shared base
 * activity.
 */
package com.torbedor.iReader.app.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.torbedor.read.R;

/**
 * The "about" page opened from the settings screen.
 */
public class ActivityAbout extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs the base setup first: the APP activity list, the swipe-back helper and the status
        // bar.
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.dialog_menu_about);
        setContentView(text);
    }
}
