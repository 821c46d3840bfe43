/*
 * Ties the views of the settings_protect_eyes_layout layout to typed final fields: a
 * SettingGroupLinearLayout group header and three Line_SlideText rows. The inflate overloads hand
 * the new root to bind. bind resolves the four IDs in order, fails on the first absent one, and
 * builds the instance with the root cast to SettingGroupLinearLayout.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.View.box.Line_SlideText;
import com.torbedor.iReader.ui.extension.view.SettingGroupLinearLayout;
import com.torbedor.read.R;

public final class SettingsProtectEyesLayoutBinding implements ViewBinding {
  /**
   * This field and groupTitle share the type SettingGroupLinearLayout but come from different
   * sources. This one is the root passed to bind, while groupTitle is found by ID under it.
   */
  @NonNull
  public final SettingGroupLinearLayout rootView;

  @NonNull
  public final SettingGroupLinearLayout groupTitle;

  @NonNull
  public final Line_SlideText lightText;

  @NonNull
  public final Line_SlideText protectEyesText;

  @NonNull
  public final Line_SlideText sleepText;

  public SettingsProtectEyesLayoutBinding(@NonNull SettingGroupLinearLayout rootView,
      @NonNull SettingGroupLinearLayout groupTitle, @NonNull Line_SlideText lightText,
      @NonNull Line_SlideText protectEyesText, @NonNull Line_SlideText sleepText) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.lightText = lightText;
    this.protectEyesText = protectEyesText;
    this.sleepText = sleepText;
  }

  @Override
  @NonNull
  public SettingGroupLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsProtectEyesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsProtectEyesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout's own root. addView then
    // attaches it when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_protect_eyes_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsProtectEyesLayoutBinding bind(@NonNull View rootView) {
    // Holds the binding name of the view being looked up, reported if it is missing.
    String missingId;
    // Example: if setting_light_id and setting_sleep_id are both missing, the block exits at the
    // light lookup and the message ends in "settingLightId". Only the first absent view is ever
    // reported.
    missingId: {
      missingId = "groupTitleIdProtectEyes";
      SettingGroupLinearLayout groupTitle = rootView.findViewById(R.id.group_title_id_protect_eyes);
      if (groupTitle == null) {
        break missingId;
      }

      missingId = "settingLightId";
      Line_SlideText lightText = rootView.findViewById(R.id.setting_light_id);
      if (lightText == null) {
        break missingId;
      }

      missingId = "settingProtectEyesId";
      Line_SlideText protectEyesText = rootView.findViewById(R.id.setting_protect_eyes_id);
      if (protectEyesText == null) {
        break missingId;
      }

      missingId = "settingSleepId";
      Line_SlideText sleepText = rootView.findViewById(R.id.setting_sleep_id);
      if (sleepText == null) {
        break missingId;
      }

      return new SettingsProtectEyesLayoutBinding((SettingGroupLinearLayout) rootView, groupTitle,
          lightText, protectEyesText, sleepText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
