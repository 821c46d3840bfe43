/*
 * Binds the setting_default_title_text layout, a LinearLayout root with one TextView, to a holder
 * with typed final fields that inflate or bind fill.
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

import com.torbedor.read.R;

public final class SettingDefaultTitleTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView defualtText;

  public SettingDefaultTitleTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView defualtText) {
    this.rootView = rootView;
    this.defualtText = defualtText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingDefaultTitleTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached, and its layout_ attributes produce no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingDefaultTitleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_default_title_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SettingDefaultTitleTextBinding.bind(root);
  }

  @NonNull
  public static SettingDefaultTitleTextBinding bind(@NonNull View rootView) {
    // With one required child, a missing view throws here directly, naming the field defualtText
    // rather than the resource id.
    int id = R.id.defualt_text;
    TextView defualtText = rootView.findViewById(id);
    if (defualtText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("defualtText"));
    }

    // Succeeds only when the root passed in is a LinearLayout; any other root class throws
    // ClassCastException.
    return new SettingDefaultTitleTextBinding((LinearLayout) rootView, defualtText);
  }
}
