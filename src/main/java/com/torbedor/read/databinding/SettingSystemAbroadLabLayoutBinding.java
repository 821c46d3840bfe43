/*
 * Wraps the setting_system_abroad_lab_layout resource in a binding of nine final fields, with a
 * ZYShadowLinearLayout root. Both inflate overloads inflate without attaching, optionally call
 * addView on the parent, and then delegate to bind. bind finds eight child views in a fixed order.
 * The first one missing ends binding with a NullPointerException carrying that field's name;
 * otherwise the root is cast and all nine references go to the constructor.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.View.box.Line_SlideText;
import com.torbedor.iReader.View.box.Line_SwitchButton;
import com.torbedor.iReader.ui.extension.view.SettingGroupLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class SettingSystemAbroadLabLayoutBinding implements ViewBinding {
  @NonNull
  public final ZYShadowLinearLayout rootView;

  @NonNull
  public final SettingGroupLinearLayout groupTitleIdStyle;

  /**
   * Found by R.id.public_top and typed as ZYTitleBar. A view of another class under that ID throws
   * ClassCastException during bind.
   */
  @NonNull
  public final ZYTitleBar publicTop;

  @NonNull
  public final TextView settingLabAbout;

  @NonNull
  public final TextView settingLabAboutTip;

  @NonNull
  public final Line_SwitchButton settingShakeOpenBook;

  @NonNull
  public final Line_SwitchButton settingShakeRecoverBook;

  @NonNull
  public final Line_SlideText settingShakeRecoverMode;

  @NonNull
  public final Line_SwitchButton settingShakeSortBook;

  /**
   * Argument order matches bind's lookup order, with the root first. No argument is checked here,
   * so only instances from bind are sure to be non-null.
   */
  public SettingSystemAbroadLabLayoutBinding(@NonNull ZYShadowLinearLayout rootView,
      @NonNull SettingGroupLinearLayout groupTitleIdStyle, @NonNull ZYTitleBar publicTop,
      @NonNull TextView settingLabAbout, @NonNull TextView settingLabAboutTip,
      @NonNull Line_SwitchButton settingShakeOpenBook,
      @NonNull Line_SwitchButton settingShakeRecoverBook,
      @NonNull Line_SlideText settingShakeRecoverMode,
      @NonNull Line_SwitchButton settingShakeSortBook) {
    this.rootView = rootView;
    this.groupTitleIdStyle = groupTitleIdStyle;
    this.publicTop = publicTop;
    this.settingLabAbout = settingLabAbout;
    this.settingLabAboutTip = settingLabAboutTip;
    this.settingShakeOpenBook = settingShakeOpenBook;
    this.settingShakeRecoverBook = settingShakeRecoverBook;
    this.settingShakeRecoverMode = settingShakeRecoverMode;
    this.settingShakeSortBook = settingShakeSortBook;
  }

  @Override
  @NonNull
  public ZYShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSystemAbroadLabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingSystemAbroadLabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root and not the parent.
    // Attaching with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.setting_system_abroad_lab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingSystemAbroadLabLayoutBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with the name of its binding field.
    int id;
    String missingId;
    // Every success path returns from inside this block, so control reaches the throw after it
    // only by a break.
    missingId: {
      id = R.id.group_title_id_style;
      SettingGroupLinearLayout groupTitleIdStyle = rootView.findViewById(id);
      if (groupTitleIdStyle == null) {
        missingId = "groupTitleIdStyle";
        break missingId;
      }

      id = R.id.public_top;
      ZYTitleBar publicTop = rootView.findViewById(id);
      if (publicTop == null) {
        missingId = "publicTop";
        break missingId;
      }

      id = R.id.setting_lab_about;
      TextView settingLabAbout = rootView.findViewById(id);
      if (settingLabAbout == null) {
        missingId = "settingLabAbout";
        break missingId;
      }

      id = R.id.setting_lab_about_tip;
      TextView settingLabAboutTip = rootView.findViewById(id);
      if (settingLabAboutTip == null) {
        missingId = "settingLabAboutTip";
        break missingId;
      }

      id = R.id.setting_shake_open_book;
      Line_SwitchButton settingShakeOpenBook = rootView.findViewById(id);
      if (settingShakeOpenBook == null) {
        missingId = "settingShakeOpenBook";
        break missingId;
      }

      id = R.id.setting_shake_recover_book;
      Line_SwitchButton settingShakeRecoverBook = rootView.findViewById(id);
      if (settingShakeRecoverBook == null) {
        missingId = "settingShakeRecoverBook";
        break missingId;
      }

      id = R.id.setting_shake_recover_mode;
      Line_SlideText settingShakeRecoverMode = rootView.findViewById(id);
      if (settingShakeRecoverMode == null) {
        missingId = "settingShakeRecoverMode";
        break missingId;
      }

      id = R.id.setting_shake_sort_book;
      Line_SwitchButton settingShakeSortBook = rootView.findViewById(id);
      if (settingShakeSortBook == null) {
        missingId = "settingShakeSortBook";
        break missingId;
      }

      // The root is cast after all eight lookups, so a wrong root class surfaces as
      // ClassCastException only when no child is missing.
      return new SettingSystemAbroadLabLayoutBinding((ZYShadowLinearLayout) rootView,
          groupTitleIdStyle, publicTop, settingLabAbout, settingLabAboutTip, settingShakeOpenBook,
          settingShakeRecoverBook, settingShakeRecoverMode, settingShakeSortBook);
    }
    // For example, a tree lacking R.id.setting_lab_about_tip but holding the other seven views
    // gives "Missing required view with ID: settingLabAboutTip". When several views are missing,
    // the earliest in lookup order is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
