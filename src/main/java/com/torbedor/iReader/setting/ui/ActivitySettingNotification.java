/*
 * Shows notification reminder switches and writes each change straight into the general config.
 * onCreate first looks up and titles the views, then attaches the shared listener to four
 * switches, then copies the saved values into the switches. The listener tells switches apart by
 * object identity and, after saving, refreshes the accessibility description so it reads on or
 * off. The ticket and sign switches are hidden but still get titles and loaded values.
 */
package com.torbedor.iReader.setting.ui;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.Line_SwitchButton;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import listener.CheckedChangeListener;

public class ActivitySettingNotification extends ActivityBase {
    public ZYTitleBar titleBar;
    public Line_SwitchButton updateSwitch;
    public Line_SwitchButton recommendSwitch;
    public Line_SwitchButton activitySwitch;
    public Line_SwitchButton ticketSwitch;
    public Line_SwitchButton signSwitch;
    /**
     * One listener is shared by the switches, and the branch taken depends on which
     * Line_SwitchButton instance raised the event. After the matching config setter runs, the
     * view's description is refreshed through setSwitchContentDesc.
     */
    public CheckedChangeListener m_checkChangeListener = new CheckedChangeListener() {
        @Override
        public void onCheckedChanged(View view, boolean isCheck) {
            if (view == ActivitySettingNotification.this.updateSwitch) {
                ConfigMgr.getInstance().getGeneralConfig().changeUpdateReminder(isCheck);
            } else if (view == ActivitySettingNotification.this.recommendSwitch) {
                ConfigMgr.getInstance().getGeneralConfig().changeRecommendReminder(isCheck);
            } else if (view == ActivitySettingNotification.this.activitySwitch) {
                ConfigMgr.getInstance().getGeneralConfig().changeActivityReminder(isCheck);
            } else if (view == ActivitySettingNotification.this.ticketSwitch) {
                ConfigMgr.getInstance().getGeneralConfig().changeTicketReminder(isCheck);
            } else if (view == ActivitySettingNotification.this.signSwitch) {
                ConfigMgr.getInstance().getGeneralConfig().changeSignReminder(isCheck);
            }
            ActivitySettingNotification.this.setSwitchContentDesc(view, isCheck);
        }
    };

    /**
     * Attaches the shared listener to the update, recommend, activity and ticket switches; the
     * sign switch is not given this listener here.
     */
    private void clearCurrentActivity() {
        this.updateSwitch.setListenerCheck(this.m_checkChangeListener);
        this.recommendSwitch.setListenerCheck(this.m_checkChangeListener);
        this.activitySwitch.setListenerCheck(this.m_checkChangeListener);
        this.ticketSwitch.setListenerCheck(this.m_checkChangeListener);
    }

    /**
     * Despite its name, this finds the title bar and all five switches and sets their titles. It
     * must run before clearCurrentActivity and loadSettings, which dereference these fields.
     */
    private void checkLanguageChange() {
        this.titleBar = (ZYTitleBar) findViewById(R.id.setting_notification_title);
        this.titleBar.setTitleRes(R.string.setting_notification_setting);
        Util.setContentDesc(this.titleBar.getLeftIconView(), "back_button");
        this.updateSwitch = (Line_SwitchButton) findViewById(R.id.setting_notification_update);
        this.recommendSwitch = (Line_SwitchButton) findViewById(R.id.setting_notification_recommend);
        this.activitySwitch = (Line_SwitchButton) findViewById(R.id.setting_notification_activity);
        this.ticketSwitch = (Line_SwitchButton) findViewById(R.id.setting_notification_ticket_reminder);
        // 8 is View.GONE, so the ticket row takes no space in the layout; the sign row below is
        // hidden the same way.
        this.ticketSwitch.setVisibility(8);
        this.signSwitch = (Line_SwitchButton) findViewById(R.id.setting_notification_sign_reminder);
        this.signSwitch.setVisibility(8);
        this.updateSwitch.setTitleRes(R.string.setting_notification_update);
        this.recommendSwitch.setTitleRes(R.string.setting_notification_recommend);
        this.activitySwitch.setTitleRes(R.string.setting_notification_activity);
        this.ticketSwitch.setTitleRes(R.string.setting_notification_ticket);
        this.signSwitch.setTitleRes(R.string.setting_notification_sign);
    }

    /**
     * Reads each reminder flag from the general config and sets the matching switch. The first
     * four also get a fresh description so screen readers report the saved state; the sign switch
     * only has its checked state set.
     */
    private void loadSettings() {
        boolean isCheck = ConfigMgr.getInstance().getGeneralConfig().updateReminder;
        this.updateSwitch.setChecked(isCheck);
        setSwitchContentDesc(this.updateSwitch, isCheck);
        boolean isCheck2 = ConfigMgr.getInstance().getGeneralConfig().recommendReminder;
        this.recommendSwitch.setChecked(isCheck2);
        setSwitchContentDesc(this.recommendSwitch, isCheck2);
        boolean isCheck3 = ConfigMgr.getInstance().getGeneralConfig().activityReminder;
        this.activitySwitch.setChecked(isCheck3);
        setSwitchContentDesc(this.activitySwitch, isCheck3);
        boolean isCheck4 = ConfigMgr.getInstance().getGeneralConfig().ticketReminder;
        this.ticketSwitch.setChecked(isCheck4);
        setSwitchContentDesc(this.ticketSwitch, isCheck4);
        boolean z = ConfigMgr.getInstance().getGeneralConfig().signReminder;
        this.signSwitch.setChecked(z);
    }

    @Override
    public void onResume() {
        super.onResume();
        BEvent.gaSendScreen("ActivitySettingNotification");
    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Views are looked up first because both later steps use the switch fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_system_notification);
        checkLanguageChange();
        clearCurrentActivity();
        loadSettings();
    }

    /**
     * Sets a description of the form name/on or name/off for the update, recommend, activity and
     * ticket switches; any other view, including the sign switch, is left unchanged.
     */
    private void setSwitchContentDesc(View view, boolean isCheck) {
        if (view == this.updateSwitch) {
            if (isCheck) {
                Util.setContentDesc(view, "update_reminder/on");
            } else {
                Util.setContentDesc(view, "update_reminder/off");
            }
        } else if (view == this.recommendSwitch) {
            if (isCheck) {
                Util.setContentDesc(view, "recommended_content_reminder/on");
            } else {
                Util.setContentDesc(view, "recommended_content_reminder/off");
            }
        } else if (view == this.activitySwitch) {
            if (isCheck) {
                Util.setContentDesc(view, "activity_reminder/on");
            } else {
                Util.setContentDesc(view, "activity_reminder/off");
            }
        } else if (view == this.ticketSwitch) {
            if (isCheck) {
                Util.setContentDesc(view, "iVouchers_expiration_reminder/on");
            } else {
                Util.setContentDesc(view, "iVouchers_expiration_reminder/off");
            }
        }
    }
}
