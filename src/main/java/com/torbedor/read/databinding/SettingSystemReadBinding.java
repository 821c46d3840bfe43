/*
 * Ties the views of the setting_system_read layout to typed final fields: three Line_SwitchButton
 * rows and a title bar. Inflation always passes through bind. bind requires all four IDs to
 * resolve under the root and casts the root to ZYShadowLinearLayout before calling the
 * constructor.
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

public final class SettingSystemReadBinding implements ViewBinding {
  @NonNull
  public final ZYShadowLinearLayout rootView;

  @NonNull
  public final Line_SwitchButton fullscreenNextPageSwitch;

  @NonNull
  public final Line_SwitchButton soundKeySwitch;

  @NonNull
  public final ZYTitleBar titleBar;

  @NonNull
  public final Line_SwitchButton softOpenBookEffectSwitch;

  public SettingSystemReadBinding(@NonNull ZYShadowLinearLayout rootView,
      @NonNull Line_SwitchButton fullscreenNextPageSwitch,
      @NonNull Line_SwitchButton soundKeySwitch, @NonNull ZYTitleBar titleBar,
      @NonNull Line_SwitchButton softOpenBookEffectSwitch) {
    this.rootView = rootView;
    this.fullscreenNextPageSwitch = fullscreenNextPageSwitch;
    this.soundKeySwitch = soundKeySwitch;
    this.titleBar = titleBar;
    this.softOpenBookEffectSwitch = softOpenBookEffectSwitch;
  }

  @Override
  @NonNull
  public ZYShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSystemReadBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result has no parent and must be added by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingSystemReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false so the inflater returns the layout's own root rather
    // than parent, which is what bind needs. Attaching, when asked, is done by addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.setting_system_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingSystemReadBinding bind(@NonNull View rootView) {
    // Holds the binding name of the view being looked up, reported if it is missing.
    String missingId;
    // A null from any of the four lookups exits the block early. Example: if setting_read_title is
    // absent while the two switches before it were found, missingId is "settingReadTitle" and
    // setting_soft_open_book_effect is never looked up.
    missingId: {
      missingId = "settingFullscreenNextpageId";
      Line_SwitchButton fullscreenNextPageSwitch = rootView.findViewById(R.id.setting_fullscreen_nextpage_id);
      if (fullscreenNextPageSwitch == null) {
        break missingId;
      }

      missingId = "settingReadSoundKeyId";
      Line_SwitchButton soundKeySwitch = rootView.findViewById(R.id.setting_read_sound_key_id);
      if (soundKeySwitch == null) {
        break missingId;
      }

      missingId = "settingReadTitle";
      ZYTitleBar titleBar = rootView.findViewById(R.id.setting_read_title);
      if (titleBar == null) {
        break missingId;
      }

      missingId = "settingSoftOpenBookEffect";
      Line_SwitchButton softOpenBookEffectSwitch = rootView.findViewById(R.id.setting_soft_open_book_effect);
      if (softOpenBookEffectSwitch == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ZYShadowLinearLayout; any other type throws
      // ClassCastException here, after all lookups have succeeded.
      return new SettingSystemReadBinding((ZYShadowLinearLayout) rootView, fullscreenNextPageSwitch,
          soundKeySwitch, titleBar, softOpenBookEffectSwitch);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
