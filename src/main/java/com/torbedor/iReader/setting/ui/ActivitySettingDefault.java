/*
 * Binds two rows of the setting_system_default layout to the screens they open. Opening a screen
 * slides in from the left, and finish() slides out to the right, so entering and leaving run
 * opposite ways.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Intent;
import android.os.Bundle;

import com.torbedor.iReader.View.box.Line_SlideText;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.setting.DisplayManagerActivity;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

/**
 * The reading settings page opened from the text reader's menu: the entries to the display options
 * (DisplayManagerActivity) and to eye protection (ActivitySettingProtectEyes). The reader applies
 * the read config again when this page returns.
 */
public class ActivitySettingDefault extends ActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_system_default);
        ZYTitleBar titleBar = findViewById(R.id.public_top);
        titleBar.setTitleRes(R.string.setting);

        Line_SlideText displayItem = findViewById(R.id.setting_show_info_id);
        // The empty value leaves the row showing only its title and arrow.
        displayItem.setTitleAndValue(getString(R.string.setting_show_info), "");
        displayItem.setRightIcon(R.drawable.arrow_next);
        // The clicked view is ignored; each row opens a fixed screen.
        displayItem.setListenerSlideText(view -> open(DisplayManagerActivity.class));

        Line_SlideText eyesItem = findViewById(R.id.setting_protect_eyes_id);
        eyesItem.setTitleAndValue(getString(R.string.setting_protect_eyes_model_text), "");
        eyesItem.setRightIcon(R.drawable.arrow_next);
        eyesItem.setListenerSlideText(view -> open(ActivitySettingProtectEyes.class));
    }

    /**
     * Shared by both rows. The transition call must come right after startActivity to style that
     * start.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        Util.overridePendingTransition(this, R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void finish() {
        // The animation is set after super.finish() so that it applies to this activity's exit.
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }
}
