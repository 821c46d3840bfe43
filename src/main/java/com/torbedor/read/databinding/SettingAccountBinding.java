/*
 * Binds the setting_account layout to a holder exposing its ZYShadowLinearLayout root, a
 * SettingGroupLinearLayout, a ZYTitleBar and three Line_ComponentCheckBox rows. inflate creates
 * the tree and passes it to bind. bind finds the five children by id in a fixed order and either
 * builds the holder or throws, naming the first one it could not find. Each call makes a fresh
 * holder, and nothing is kept between calls.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.View.box.Line_ComponentCheckBox;
import com.torbedor.iReader.ui.extension.view.SettingGroupLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class SettingAccountBinding implements ViewBinding {
  @NonNull
  public final ZYShadowLinearLayout rootView;

  @NonNull
  public final SettingGroupLinearLayout groupTitleOtherPlatform;

  @NonNull
  public final ZYTitleBar publicTop;

  @NonNull
  public final Line_ComponentCheckBox settingAccountFbBind;

  @NonNull
  public final Line_ComponentCheckBox settingAccountGpBind;

  @NonNull
  public final Line_ComponentCheckBox settingAccountPhoneBind;

  /**
   * Assigns references unchecked. The three Line_ComponentCheckBox parameters share a type, so
   * reordering them compiles silently but attaches each field to the wrong row.
   */
  public SettingAccountBinding(@NonNull ZYShadowLinearLayout rootView,
      @NonNull SettingGroupLinearLayout groupTitleOtherPlatform,
      @NonNull ZYTitleBar publicTop,
      @NonNull Line_ComponentCheckBox settingAccountFbBind,
      @NonNull Line_ComponentCheckBox settingAccountGpBind,
      @NonNull Line_ComponentCheckBox settingAccountPhoneBind) {
    this.rootView = rootView;
    this.groupTitleOtherPlatform = groupTitleOtherPlatform;
    this.publicTop = publicTop;
    this.settingAccountFbBind = settingAccountFbBind;
    this.settingAccountGpBind = settingAccountGpBind;
    this.settingAccountPhoneBind = settingAccountPhoneBind;
  }

  @Override
  @NonNull
  public ZYShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps the return value the layout root; parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.setting_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SettingAccountBinding.bind(root);
  }

  @NonNull
  public static SettingAccountBinding bind(@NonNull View rootView) {
    // Records the name of each view before looking it up, so a missing one can be reported.
    int id;
    String missingId;
    // Any failed lookup breaks out of this block to the throw, so the constructor below runs only
    // with all five views non-null.
    missingId: {
      id = R.id.group_title_other_platform;
      missingId = "groupTitleOtherPlatform";
      SettingGroupLinearLayout groupTitleOtherPlatform = rootView.findViewById(id);
      if (groupTitleOtherPlatform == null) {
        break missingId;
      }

      id = R.id.public_top;
      missingId = "publicTop";
      ZYTitleBar publicTop = rootView.findViewById(id);
      if (publicTop == null) {
        break missingId;
      }

      id = R.id.setting_account_fb_bind;
      missingId = "settingAccountFbBind";
      // If a view with this id exists but is not a Line_ComponentCheckBox, the implicit cast on
      // assignment throws ClassCastException rather than the missing-view exception.
      Line_ComponentCheckBox settingAccountFbBind = rootView.findViewById(id);
      if (settingAccountFbBind == null) {
        break missingId;
      }

      id = R.id.setting_account_gp_bind;
      missingId = "settingAccountGpBind";
      Line_ComponentCheckBox settingAccountGpBind = rootView.findViewById(id);
      if (settingAccountGpBind == null) {
        break missingId;
      }

      id = R.id.setting_account_phone_bind;
      missingId = "settingAccountPhoneBind";
      Line_ComponentCheckBox settingAccountPhoneBind = rootView.findViewById(id);
      if (settingAccountPhoneBind == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the root cast fails with
      // ClassCastException unless the root is a ZYShadowLinearLayout.
      return new SettingAccountBinding((ZYShadowLinearLayout) rootView, groupTitleOtherPlatform,
          publicTop, settingAccountFbBind, settingAccountGpBind, settingAccountPhoneBind);
    }
    // With settingAccountGpBind absent, missingId holds settingAccountGpBind when the break fires,
    // so the message ends with that field name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
