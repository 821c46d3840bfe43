/*
 * Ties the views of the setting_system_default_tab layout to typed final fields. Inflation goes
 * through bind, which finds six child views by ID and stops at the first one that is absent. It
 * then builds the instance around the root cast to ZYShadowLinearLayout. The fields are set once
 * in the constructor and never change.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.View.box.Line_SlideText;
import com.torbedor.iReader.View.box.Line_SwitchButton;
import com.torbedor.iReader.ui.extension.view.SettingGroupLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class SettingSystemDefaultTabBinding implements ViewBinding {
  @NonNull
  public final ZYShadowLinearLayout rootView;

  @NonNull
  public final SettingGroupLinearLayout groupTitle;

  @NonNull
  public final ZYTitleBar titleBar;

  @NonNull
  public final Line_SlideText consumeText;

  @NonNull
  public final Line_SwitchButton hBookCoverSwitch;

  @NonNull
  public final Line_SwitchButton readSbSwitch;

  @NonNull
  public final Line_SwitchButton progressShowModeSwitch;

  public SettingSystemDefaultTabBinding(@NonNull ZYShadowLinearLayout rootView,
      @NonNull SettingGroupLinearLayout groupTitle, @NonNull ZYTitleBar titleBar,
      @NonNull Line_SlideText consumeText, @NonNull Line_SwitchButton hBookCoverSwitch,
      @NonNull Line_SwitchButton readSbSwitch,
      @NonNull Line_SwitchButton progressShowModeSwitch) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.titleBar = titleBar;
    this.consumeText = consumeText;
    this.hBookCoverSwitch = hBookCoverSwitch;
    this.readSbSwitch = readSbSwitch;
    this.progressShowModeSwitch = progressShowModeSwitch;
  }

  @Override
  @NonNull
  public ZYShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSystemDefaultTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is returned unattached and the caller has to place
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingSystemDefaultTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating rather than by the inflater. parent
    // supplies layout parameters in both cases but is touched by addView only when the flag is
    // true. A true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.setting_system_default_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingSystemDefaultTabBinding bind(@NonNull View rootView) {
    // Holds the binding name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run in the order groupTitle, titleBar, consumeText, then the three switches. The
    // first null one breaks out, and the throw reports its name. Example: if public_top is absent
    // after groupTitle was found, missingId is "publicTop" and the later four views are never
    // looked up.
    missingId: {
      missingId = "groupTitleIdStyle";
      SettingGroupLinearLayout groupTitle = rootView.findViewById(R.id.group_title_id_style);
      if (groupTitle == null) {
        break missingId;
      }

      missingId = "publicTop";
      ZYTitleBar titleBar = rootView.findViewById(R.id.public_top);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "settingConsumeId";
      Line_SlideText consumeText = rootView.findViewById(R.id.setting_consume_id);
      if (consumeText == null) {
        break missingId;
      }

      missingId = "settingGroupItemReadHBookCover";
      Line_SwitchButton hBookCoverSwitch = rootView.findViewById(R.id.setting_groupItem_read_h_book_cover);
      if (hBookCoverSwitch == null) {
        break missingId;
      }

      missingId = "settingGroupItemReadSb";
      Line_SwitchButton readSbSwitch = rootView.findViewById(R.id.setting_groupItem_read_sb);
      if (readSbSwitch == null) {
        break missingId;
      }

      missingId = "settingProgressShowMode";
      Line_SwitchButton progressShowModeSwitch = rootView.findViewById(R.id.setting_progress_show_mode);
      if (progressShowModeSwitch == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast needs the root to be a
      // ZYShadowLinearLayout, otherwise ClassCastException is thrown here.
      return new SettingSystemDefaultTabBinding((ZYShadowLinearLayout) rootView, groupTitle,
          titleBar, consumeText, hBookCoverSwitch, readSbSwitch, progressShowModeSwitch);
    }
    // The message ends with the binding name, not the layout ID; for example, settingConsumeId is
    // reported for R.id.setting_consume_id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
