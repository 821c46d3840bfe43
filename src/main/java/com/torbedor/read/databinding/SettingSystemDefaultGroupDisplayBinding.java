/*
 * Ties the views of the setting_system_default_group_display layout to typed final fields so
 * callers can reach them without repeated lookups. Both inflate overloads build the view tree and
 * pass its root to bind. bind looks up eight child views by ID in a fixed order and hands them to
 * the constructor, with the root cast to GroupLinearLayout. After construction the object holds
 * only these references and no other state.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.View.box.Line_CheckBox;
import com.torbedor.iReader.View.box.Line_SwitchButton;
import com.torbedor.iReader.ui.extension.view.GroupLinearLayout;
import com.torbedor.read.R;

/**
 * The constructor stores its arguments without checking them; only instances made through bind are
 * known to have every field non-null.
 */
public final class SettingSystemDefaultGroupDisplayBinding implements ViewBinding {
  @NonNull
  public final GroupLinearLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final Line_SwitchButton batteryTypeSwitch;

  @NonNull
  public final Line_CheckBox bottomInfoBarCheckBox;

  @NonNull
  public final Line_CheckBox immersiveCheckBox;

  @NonNull
  public final Line_CheckBox stateCheckBox;

  @NonNull
  public final Line_CheckBox topInfoBarCheckBox;

  @NonNull
  public final ScrollView infoScrollView;

  public SettingSystemDefaultGroupDisplayBinding(@NonNull GroupLinearLayout rootView,
      @NonNull TextView cancelText, @NonNull TextView confirmText,
      @NonNull Line_SwitchButton batteryTypeSwitch,
      @NonNull Line_CheckBox bottomInfoBarCheckBox, @NonNull Line_CheckBox immersiveCheckBox,
      @NonNull Line_CheckBox stateCheckBox, @NonNull Line_CheckBox topInfoBarCheckBox,
      @NonNull ScrollView infoScrollView) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.batteryTypeSwitch = batteryTypeSwitch;
    this.bottomInfoBarCheckBox = bottomInfoBarCheckBox;
    this.immersiveCheckBox = immersiveCheckBox;
    this.stateCheckBox = stateCheckBox;
    this.topInfoBarCheckBox = topInfoBarCheckBox;
    this.infoScrollView = infoScrollView;
  }

  @Override
  @NonNull
  public GroupLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static SettingSystemDefaultGroupDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingSystemDefaultGroupDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Passing parent only lets it build layout parameters
    // for that container, and attaching is done by addView below. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.setting_system_default_group_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the exception is thrown with the
    // root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static SettingSystemDefaultGroupDisplayBinding bind(@NonNull View rootView) {
    // Holds the binding name of the view being looked up, reported if it is missing.
    String missingId;
    // Each failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw with missingId naming the failed lookup. Example: if cancel is found but confirm is
    // not, missingId is "confirm" and the message reads "Missing required view with ID: confirm".
    missingId: {
      missingId = "cancel";
      TextView cancelText = rootView.findViewById(R.id.cancel);
      if (cancelText == null) {
        break missingId;
      }

      missingId = "confirm";
      TextView confirmText = rootView.findViewById(R.id.confirm);
      if (confirmText == null) {
        break missingId;
      }

      missingId = "settingReadShowBattarytypeId";
      Line_SwitchButton batteryTypeSwitch = rootView.findViewById(R.id.setting_read_show_battarytype_id);
      if (batteryTypeSwitch == null) {
        break missingId;
      }

      missingId = "settingReadShowBottominfobarId";
      Line_CheckBox bottomInfoBarCheckBox = rootView.findViewById(R.id.setting_read_show_bottominfobar_id);
      if (bottomInfoBarCheckBox == null) {
        break missingId;
      }

      missingId = "settingReadShowImmersiveId";
      Line_CheckBox immersiveCheckBox = rootView.findViewById(R.id.setting_read_show_immersive_id);
      if (immersiveCheckBox == null) {
        break missingId;
      }

      missingId = "settingReadShowStateId";
      Line_CheckBox stateCheckBox = rootView.findViewById(R.id.setting_read_show_state_id);
      if (stateCheckBox == null) {
        break missingId;
      }

      missingId = "settingReadShowTopinfobarId";
      Line_CheckBox topInfoBarCheckBox = rootView.findViewById(R.id.setting_read_show_topinfobar_id);
      if (topInfoBarCheckBox == null) {
        break missingId;
      }

      missingId = "svSettingShowinfoRootview";
      ScrollView infoScrollView = rootView.findViewById(R.id.sv_setting_showinfo_rootview);
      if (infoScrollView == null) {
        break missingId;
      }

      // Reached only when all eight lookups return views. The cast requires the root itself to be
      // a GroupLinearLayout; any other root type fails here with ClassCastException, not with the
      // missing-view error.
      return new SettingSystemDefaultGroupDisplayBinding((GroupLinearLayout) rootView, cancelText,
          confirmText, batteryTypeSwitch, bottomInfoBarCheckBox, immersiveCheckBox, stateCheckBox,
          topInfoBarCheckBox, infoScrollView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
