/*
 * Gives typed access to the four views of the setting_seekbar_layout resource, whose root is a
 * LinearLayout. Both inflate overloads funnel into bind. bind finds the detail text, group, Slider
 * and show text in that order and builds the binding. If any of them is absent, it throws a
 * NullPointerException naming that field.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.Slider;
import com.torbedor.read.R;

public final class SettingSeekbarLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView settingSeekbarDetail;

  @NonNull
  public final LinearLayout settingSeekbarGroup;

  @NonNull
  public final Slider settingSeekbarSeek;

  @NonNull
  public final TextView settingSeekbarShow;

  public SettingSeekbarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView settingSeekbarDetail, @NonNull LinearLayout settingSeekbarGroup,
      @NonNull Slider settingSeekbarSeek, @NonNull TextView settingSeekbarShow) {
    this.rootView = rootView;
    this.settingSeekbarDetail = settingSeekbarDetail;
    this.settingSeekbarGroup = settingSeekbarGroup;
    this.settingSeekbarSeek = settingSeekbarSeek;
    this.settingSeekbarShow = settingSeekbarShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSeekbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingSeekbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the inflated root is returned even when a parent is given.
    // The parent only shapes LayoutParams until addView runs, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.setting_seekbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingSeekbarLayoutBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with the name of its binding field.
    int id;
    String missingId;
    missingId: {
      id = R.id.setting_seekbar_detail;
      // A found view of another class fails this typed assignment with ClassCastException; it is
      // not treated as missing.
      TextView settingSeekbarDetail = rootView.findViewById(id);
      if (settingSeekbarDetail == null) {
        missingId = "settingSeekbarDetail";
        break missingId;
      }

      id = R.id.setting_seekbar_group;
      LinearLayout settingSeekbarGroup = rootView.findViewById(id);
      if (settingSeekbarGroup == null) {
        missingId = "settingSeekbarGroup";
        break missingId;
      }

      id = R.id.setting_seekbar_seek;
      Slider settingSeekbarSeek = rootView.findViewById(id);
      if (settingSeekbarSeek == null) {
        missingId = "settingSeekbarSeek";
        break missingId;
      }

      id = R.id.setting_seekbar_show;
      TextView settingSeekbarShow = rootView.findViewById(id);
      if (settingSeekbarShow == null) {
        missingId = "settingSeekbarShow";
        break missingId;
      }

      // The cast to LinearLayout happens last, after all four children have been found.
      return new SettingSeekbarLayoutBinding((LinearLayout) rootView, settingSeekbarDetail,
          settingSeekbarGroup, settingSeekbarSeek, settingSeekbarShow);
    }
    // For example, a tree lacking R.id.setting_seekbar_seek but holding the other three yields
    // "Missing required view with ID: settingSeekbarSeek".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
