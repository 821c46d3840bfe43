/*
 * Holds typed, final references to the views of the setting_protect_eyes_layout resource, whose
 * root is a ThemeLinearLayout. Callers get an instance through one of the two inflate overloads or
 * by passing an existing tree to bind, and both paths end in bind. bind looks up ten child views
 * by resource ID in a fixed order and passes them, with the cast root, to the constructor. If any
 * lookup returns null, bind throws a NullPointerException naming the first missing field, so an
 * instance returned by bind has every field filled. The object keeps no other state, and its
 * fields never change after construction.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.View.box.Line_SwitchButton;
import com.torbedor.iReader.View.box.Setting_Seekbar;
import com.torbedor.iReader.ui.extension.view.GroupLinearLayout;
import com.torbedor.iReader.ui.extension.view.ThemeLinearLayout;
import com.torbedor.read.R;

public final class SettingProtectEyesLayoutBinding implements ViewBinding {
  /**
   * The view passed to bind, held under the root's own class. bind casts it, so a root of any
   * other class fails with ClassCastException instead of producing an instance.
   */
  @NonNull
  public final ThemeLinearLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final GroupLinearLayout groupTitleIdProtectEyes;

  @NonNull
  public final AppCompatTextView settingDefault;

  @NonNull
  public final Setting_Seekbar settingProtectEyesAlpha;

  @NonNull
  public final Setting_Seekbar settingProtectEyesColor;

  @NonNull
  public final LinearLayout settingProtectEyesIntroductionLine;

  @NonNull
  public final Setting_Seekbar settingProtectEyesScreenBrightness;

  @NonNull
  public final Line_SwitchButton settingProtectEyesSwitch;

  @NonNull
  public final LinearLayout settingProtectEyesSwitchRootview;

  @NonNull
  public final ScrollView svRoot;

  /**
   * Stores each reference as given and checks nothing itself. The non-null guarantee comes only
   * from bind, which calls this after every lookup has succeeded.
   */
  public SettingProtectEyesLayoutBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull AppCompatTextView cancel, @NonNull GroupLinearLayout groupTitleIdProtectEyes,
      @NonNull AppCompatTextView settingDefault,
      @NonNull Setting_Seekbar settingProtectEyesAlpha,
      @NonNull Setting_Seekbar settingProtectEyesColor,
      @NonNull LinearLayout settingProtectEyesIntroductionLine,
      @NonNull Setting_Seekbar settingProtectEyesScreenBrightness,
      @NonNull Line_SwitchButton settingProtectEyesSwitch,
      @NonNull LinearLayout settingProtectEyesSwitchRootview, @NonNull ScrollView svRoot) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.groupTitleIdProtectEyes = groupTitleIdProtectEyes;
    this.settingDefault = settingDefault;
    this.settingProtectEyesAlpha = settingProtectEyesAlpha;
    this.settingProtectEyesColor = settingProtectEyesColor;
    this.settingProtectEyesIntroductionLine = settingProtectEyesIntroductionLine;
    this.settingProtectEyesScreenBrightness = settingProtectEyesScreenBrightness;
    this.settingProtectEyesSwitch = settingProtectEyesSwitch;
    this.settingProtectEyesSwitchRootview = settingProtectEyesSwitchRootview;
    this.svRoot = svRoot;
  }

  /**
   * The return type is narrowed to ThemeLinearLayout, so callers can use the root's own methods
   * without casting.
   */
  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams for the root, so the
   * layout attributes on the root element are not applied until some later addView supplies
   * params.
   */
  @NonNull
  public static SettingProtectEyesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingProtectEyesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. A non-null parent still lets the inflater build
    // LayoutParams from the root's layout attributes. Attaching is left to addView below, so bind
    // gets the inflated root rather than the parent, which inflate returns when it attaches by
    // itself.
    View root = inflater.inflate(R.layout.setting_protect_eyes_layout, parent, false);
    // Passing true with a null parent throws NullPointerException on the next line, so a parent is
    // required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ThemeLinearLayout, whether inflated above or elsewhere.
   * findViewById checks the root itself and then all of its descendants.
   */
  @NonNull
  public static SettingProtectEyesLayoutBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with the name of its binding field.
    int id;
    String missingId;
    // The only way to reach the end of this block is a break, because the last step returns. The
    // throw after it therefore runs only when a view is missing.
    missingId: {
      id = R.id.cancel;
      // The generic findViewById result is cast to the local's type. A view that has this ID but a
      // different class throws ClassCastException rather than being reported as missing.
      AppCompatTextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        missingId = "cancel";
        break missingId;
      }

      id = R.id.group_title_id_protect_eyes;
      GroupLinearLayout groupTitleIdProtectEyes = rootView.findViewById(id);
      if (groupTitleIdProtectEyes == null) {
        missingId = "groupTitleIdProtectEyes";
        break missingId;
      }

      id = R.id.setting_default;
      AppCompatTextView settingDefault = rootView.findViewById(id);
      if (settingDefault == null) {
        missingId = "settingDefault";
        break missingId;
      }

      id = R.id.setting_protect_eyes_alpha;
      Setting_Seekbar settingProtectEyesAlpha = rootView.findViewById(id);
      if (settingProtectEyesAlpha == null) {
        missingId = "settingProtectEyesAlpha";
        break missingId;
      }

      id = R.id.setting_protect_eyes_color;
      Setting_Seekbar settingProtectEyesColor = rootView.findViewById(id);
      if (settingProtectEyesColor == null) {
        missingId = "settingProtectEyesColor";
        break missingId;
      }

      id = R.id.setting_protect_eyes_introduction_line;
      LinearLayout settingProtectEyesIntroductionLine = rootView.findViewById(id);
      if (settingProtectEyesIntroductionLine == null) {
        missingId = "settingProtectEyesIntroductionLine";
        break missingId;
      }

      id = R.id.setting_protect_eyes_screenBrightness;
      Setting_Seekbar settingProtectEyesScreenBrightness = rootView.findViewById(id);
      if (settingProtectEyesScreenBrightness == null) {
        missingId = "settingProtectEyesScreenBrightness";
        break missingId;
      }

      id = R.id.setting_protect_eyes_switch;
      Line_SwitchButton settingProtectEyesSwitch = rootView.findViewById(id);
      if (settingProtectEyesSwitch == null) {
        missingId = "settingProtectEyesSwitch";
        break missingId;
      }

      id = R.id.setting_protect_eyes_switch_rootview;
      LinearLayout settingProtectEyesSwitchRootview = rootView.findViewById(id);
      if (settingProtectEyesSwitchRootview == null) {
        missingId = "settingProtectEyesSwitchRootview";
        break missingId;
      }

      id = R.id.sv_root;
      ScrollView svRoot = rootView.findViewById(id);
      if (svRoot == null) {
        missingId = "svRoot";
        break missingId;
      }

      // The root is cast only after all ten lookups. A tree that lacks a view therefore reports
      // that view, even if its root is also of the wrong class.
      return new SettingProtectEyesLayoutBinding((ThemeLinearLayout) rootView, cancel,
          groupTitleIdProtectEyes, settingDefault, settingProtectEyesAlpha, settingProtectEyesColor,
          settingProtectEyesIntroductionLine, settingProtectEyesScreenBrightness,
          settingProtectEyesSwitch, settingProtectEyesSwitchRootview, svRoot);
    }
    // The message carries the field name, not the resource name: a missing R.id.sv_root gives
    // "Missing required view with ID: svRoot". When several views are missing, only the first in
    // lookup order is named; if cancel and svRoot are both missing, the message says cancel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
