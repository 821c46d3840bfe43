/*
 * Ties the views of the setting_system_notification layout to typed final fields: a title bar and
 * five Line_SwitchButton rows. inflate builds the tree and defers to bind, which checks each ID in
 * turn and throws at the first absent one. bind then wraps the views with the root cast to
 * ZYShadowLinearLayout. Instances are immutable holders and carry no further state.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.View.box.Line_SwitchButton;
import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class SettingSystemNotificationBinding implements ViewBinding {
  @NonNull
  public final ZYShadowLinearLayout rootView;

  @NonNull
  public final Line_SwitchButton activitySwitch;

  @NonNull
  public final Line_SwitchButton recommendSwitch;

  @NonNull
  public final Line_SwitchButton signReminderSwitch;

  @NonNull
  public final Line_SwitchButton ticketReminderSwitch;

  @NonNull
  public final ZYTitleBar titleBar;

  @NonNull
  public final Line_SwitchButton updateSwitch;

  public SettingSystemNotificationBinding(@NonNull ZYShadowLinearLayout rootView,
      @NonNull Line_SwitchButton activitySwitch, @NonNull Line_SwitchButton recommendSwitch,
      @NonNull Line_SwitchButton signReminderSwitch,
      @NonNull Line_SwitchButton ticketReminderSwitch, @NonNull ZYTitleBar titleBar,
      @NonNull Line_SwitchButton updateSwitch) {
    this.rootView = rootView;
    this.activitySwitch = activitySwitch;
    this.recommendSwitch = recommendSwitch;
    this.signReminderSwitch = signReminderSwitch;
    this.ticketReminderSwitch = ticketReminderSwitch;
    this.titleBar = titleBar;
    this.updateSwitch = updateSwitch;
  }

  @Override
  @NonNull
  public ZYShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSystemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree. No container is given, so the inflater has no parent to build
    // layout parameters for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingSystemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater and done by addView below, so attachToParent true
    // needs a non-null parent. The inflater still uses parent to make fitting layout parameters.
    View root = inflater.inflate(R.layout.setting_system_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing view is reported with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static SettingSystemNotificationBinding bind(@NonNull View rootView) {
    // Holds the binding name of the view being looked up, reported if it is missing.
    String missingId;
    // The title bar is checked fifth, after four switches, so the reported name follows this
    // lookup order. Example: if both setting_notification_title and setting_notification_update
    // are missing, missingId is "settingNotificationTitle" when the block is left, because the
    // update lookup is never reached.
    missingId: {
      missingId = "settingNotificationActivity";
      Line_SwitchButton activitySwitch = rootView.findViewById(R.id.setting_notification_activity);
      if (activitySwitch == null) {
        break missingId;
      }

      missingId = "settingNotificationRecommend";
      Line_SwitchButton recommendSwitch = rootView.findViewById(R.id.setting_notification_recommend);
      if (recommendSwitch == null) {
        break missingId;
      }

      missingId = "settingNotificationSignReminder";
      Line_SwitchButton signReminderSwitch = rootView.findViewById(R.id.setting_notification_sign_reminder);
      if (signReminderSwitch == null) {
        break missingId;
      }

      missingId = "settingNotificationTicketReminder";
      Line_SwitchButton ticketReminderSwitch = rootView.findViewById(R.id.setting_notification_ticket_reminder);
      if (ticketReminderSwitch == null) {
        break missingId;
      }

      missingId = "settingNotificationTitle";
      ZYTitleBar titleBar = rootView.findViewById(R.id.setting_notification_title);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "settingNotificationUpdate";
      Line_SwitchButton updateSwitch = rootView.findViewById(R.id.setting_notification_update);
      if (updateSwitch == null) {
        break missingId;
      }

      // Only reached when all six views were found. The root must itself be a
      // ZYShadowLinearLayout, or the cast throws ClassCastException.
      return new SettingSystemNotificationBinding((ZYShadowLinearLayout) rootView, activitySwitch,
          recommendSwitch, signReminderSwitch, ticketReminderSwitch, titleBar, updateSwitch);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
