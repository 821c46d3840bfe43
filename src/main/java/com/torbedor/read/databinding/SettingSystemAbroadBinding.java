/*
 * Binds the setting_system_abroad resource to nineteen final view references, with a
 * ZYShadowLinearLayout at the root. The inflate overloads create the tree without letting the
 * inflater attach it, optionally add it to a parent, and then call bind. bind also serves trees
 * inflated elsewhere. It resolves eighteen IDs one after another and stops at the first null with
 * a NullPointerException naming that field. Only after every lookup succeeds is the root cast and
 * the constructor called, so a returned binding holds no null field. Nothing here keeps mutable
 * state; each binding is fixed to the tree it was built from.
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
import com.torbedor.iReader.ui.extension.view.ZYSwitch;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class SettingSystemAbroadBinding implements ViewBinding {
  /**
   * Set from the view given to bind, cast to ZYShadowLinearLayout, so it is the top of the tree
   * rather than a looked-up child.
   */
  @NonNull
  public final ZYShadowLinearLayout rootView;

  /**
   * The only field of type ZYSwitch. The lookup for it fails if R.id.found_night names a view of
   * another class.
   */
  @NonNull
  public final ZYSwitch foundNight;

  @NonNull
  public final SettingGroupLinearLayout groupAbroadControlSetting;

  @NonNull
  public final SettingGroupLinearLayout groupAbroadOtherLayout;

  @NonNull
  public final SettingGroupLinearLayout groupAbroadSafeLayout;

  @NonNull
  public final ZYTitleBar publicTitle;

  @NonNull
  public final Line_SlideText settingAbroadAccount;

  @NonNull
  public final Line_SwitchButton settingAbroadAppLock;

  @NonNull
  public final Line_SlideText settingAbroadCheckUpdate;

  @NonNull
  public final Line_SlideText settingAbroadLanguage;

  @NonNull
  public final Line_SlideText settingAbroadResetPassword;

  /**
   * Shares its type with rootView. If the root itself carries R.id.setting_abroad_root_layout,
   * findViewById returns the root, and both fields point at the same view.
   */
  @NonNull
  public final ZYShadowLinearLayout settingAbroadRootLayout;

  @NonNull
  public final Line_SlideText settingAbroadShowAbout;

  @NonNull
  public final Line_SwitchButton settingAutoNightMode;

  @NonNull
  public final Line_SlideText settingIreaderLab;

  @NonNull
  public final Line_SlideText settingPushSetting;

  @NonNull
  public final Line_SlideText settingReadControl;

  @NonNull
  public final Line_SwitchButton settingShowReadProgress;

  @NonNull
  public final Line_SlideText settingSubscribeEntrance;

  /**
   * Takes the nineteen views in the same order bind finds them, root first. It stores them without
   * checking for null.
   */
  public SettingSystemAbroadBinding(@NonNull ZYShadowLinearLayout rootView,
      @NonNull ZYSwitch foundNight,
      @NonNull SettingGroupLinearLayout groupAbroadControlSetting,
      @NonNull SettingGroupLinearLayout groupAbroadOtherLayout,
      @NonNull SettingGroupLinearLayout groupAbroadSafeLayout,
      @NonNull ZYTitleBar publicTitle, @NonNull Line_SlideText settingAbroadAccount,
      @NonNull Line_SwitchButton settingAbroadAppLock,
      @NonNull Line_SlideText settingAbroadCheckUpdate,
      @NonNull Line_SlideText settingAbroadLanguage,
      @NonNull Line_SlideText settingAbroadResetPassword,
      @NonNull ZYShadowLinearLayout settingAbroadRootLayout,
      @NonNull Line_SlideText settingAbroadShowAbout,
      @NonNull Line_SwitchButton settingAutoNightMode,
      @NonNull Line_SlideText settingIreaderLab, @NonNull Line_SlideText settingPushSetting,
      @NonNull Line_SlideText settingReadControl,
      @NonNull Line_SwitchButton settingShowReadProgress,
      @NonNull Line_SlideText settingSubscribeEntrance) {
    this.rootView = rootView;
    this.foundNight = foundNight;
    this.groupAbroadControlSetting = groupAbroadControlSetting;
    this.groupAbroadOtherLayout = groupAbroadOtherLayout;
    this.groupAbroadSafeLayout = groupAbroadSafeLayout;
    this.publicTitle = publicTitle;
    this.settingAbroadAccount = settingAbroadAccount;
    this.settingAbroadAppLock = settingAbroadAppLock;
    this.settingAbroadCheckUpdate = settingAbroadCheckUpdate;
    this.settingAbroadLanguage = settingAbroadLanguage;
    this.settingAbroadResetPassword = settingAbroadResetPassword;
    this.settingAbroadRootLayout = settingAbroadRootLayout;
    this.settingAbroadShowAbout = settingAbroadShowAbout;
    this.settingAutoNightMode = settingAutoNightMode;
    this.settingIreaderLab = settingIreaderLab;
    this.settingPushSetting = settingPushSetting;
    this.settingReadControl = settingReadControl;
    this.settingShowReadProgress = settingShowReadProgress;
    this.settingSubscribeEntrance = settingSubscribeEntrance;
  }

  /**
   * Narrowing the return type from View lets callers reach the root's own type directly.
   */
  @Override
  @NonNull
  public ZYShadowLinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes yield no LayoutParams at inflation; they apply
   * only once a later addView gives the view params.
   */
  @NonNull
  public static SettingSystemAbroadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingSystemAbroadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the returned view is the inflated root. With true, the
    // inflater would return the parent, and bind would search the parent instead. A non-null
    // parent still supplies LayoutParams from the root element's layout attributes.
    View root = inflater.inflate(R.layout.setting_system_abroad, parent, false);
    // A true flag needs a non-null parent; with null, addView throws NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works the same on trees inflated above or by other code, as long as the root is a
   * ZYShadowLinearLayout. Lookups search the root and all of its descendants.
   */
  @NonNull
  public static SettingSystemAbroadBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with the name of its binding field.
    int id;
    String missingId;
    // Leaving this block by falling off the end is impossible, since its final statement returns.
    // So the throw below is reached only after one of the breaks.
    missingId: {
      id = R.id.found_night;
      // Each typed local receives a cast findViewById result. A view with the right ID but the
      // wrong class raises ClassCastException, not the missing-view error.
      ZYSwitch foundNight = rootView.findViewById(id);
      if (foundNight == null) {
        missingId = "foundNight";
        break missingId;
      }

      id = R.id.group_abroad_control_setting;
      SettingGroupLinearLayout groupAbroadControlSetting = rootView.findViewById(id);
      if (groupAbroadControlSetting == null) {
        missingId = "groupAbroadControlSetting";
        break missingId;
      }

      id = R.id.group_abroad_other_layout;
      SettingGroupLinearLayout groupAbroadOtherLayout = rootView.findViewById(id);
      if (groupAbroadOtherLayout == null) {
        missingId = "groupAbroadOtherLayout";
        break missingId;
      }

      id = R.id.group_abroad_safe_layout;
      SettingGroupLinearLayout groupAbroadSafeLayout = rootView.findViewById(id);
      if (groupAbroadSafeLayout == null) {
        missingId = "groupAbroadSafeLayout";
        break missingId;
      }

      id = R.id.public_title;
      ZYTitleBar publicTitle = rootView.findViewById(id);
      if (publicTitle == null) {
        missingId = "publicTitle";
        break missingId;
      }

      id = R.id.setting_abroad_account;
      Line_SlideText settingAbroadAccount = rootView.findViewById(id);
      if (settingAbroadAccount == null) {
        missingId = "settingAbroadAccount";
        break missingId;
      }

      id = R.id.setting_abroad_app_lock;
      Line_SwitchButton settingAbroadAppLock = rootView.findViewById(id);
      if (settingAbroadAppLock == null) {
        missingId = "settingAbroadAppLock";
        break missingId;
      }

      id = R.id.setting_abroad_check_update;
      Line_SlideText settingAbroadCheckUpdate = rootView.findViewById(id);
      if (settingAbroadCheckUpdate == null) {
        missingId = "settingAbroadCheckUpdate";
        break missingId;
      }

      id = R.id.setting_abroad_language;
      Line_SlideText settingAbroadLanguage = rootView.findViewById(id);
      if (settingAbroadLanguage == null) {
        missingId = "settingAbroadLanguage";
        break missingId;
      }

      id = R.id.setting_abroad_reset_password;
      Line_SlideText settingAbroadResetPassword = rootView.findViewById(id);
      if (settingAbroadResetPassword == null) {
        missingId = "settingAbroadResetPassword";
        break missingId;
      }

      // Because the lookup includes the root itself, this succeeds when the ID sits either on the
      // root or on any descendant.
      id = R.id.setting_abroad_root_layout;
      ZYShadowLinearLayout settingAbroadRootLayout = rootView.findViewById(id);
      if (settingAbroadRootLayout == null) {
        missingId = "settingAbroadRootLayout";
        break missingId;
      }

      id = R.id.setting_abroad_show_about;
      Line_SlideText settingAbroadShowAbout = rootView.findViewById(id);
      if (settingAbroadShowAbout == null) {
        missingId = "settingAbroadShowAbout";
        break missingId;
      }

      id = R.id.setting_auto_night_mode;
      Line_SwitchButton settingAutoNightMode = rootView.findViewById(id);
      if (settingAutoNightMode == null) {
        missingId = "settingAutoNightMode";
        break missingId;
      }

      id = R.id.setting_ireader_lab;
      Line_SlideText settingIreaderLab = rootView.findViewById(id);
      if (settingIreaderLab == null) {
        missingId = "settingIreaderLab";
        break missingId;
      }

      id = R.id.setting_push_setting;
      Line_SlideText settingPushSetting = rootView.findViewById(id);
      if (settingPushSetting == null) {
        missingId = "settingPushSetting";
        break missingId;
      }

      id = R.id.setting_read_control;
      Line_SlideText settingReadControl = rootView.findViewById(id);
      if (settingReadControl == null) {
        missingId = "settingReadControl";
        break missingId;
      }

      id = R.id.setting_show_read_progress;
      Line_SwitchButton settingShowReadProgress = rootView.findViewById(id);
      if (settingShowReadProgress == null) {
        missingId = "settingShowReadProgress";
        break missingId;
      }

      id = R.id.setting_subscribe_entrance;
      Line_SlideText settingSubscribeEntrance = rootView.findViewById(id);
      if (settingSubscribeEntrance == null) {
        missingId = "settingSubscribeEntrance";
        break missingId;
      }

      // The cast of the root comes after all eighteen lookups. A missing child is therefore
      // reported before a wrong root class could surface.
      return new SettingSystemAbroadBinding((ZYShadowLinearLayout) rootView, foundNight,
          groupAbroadControlSetting, groupAbroadOtherLayout, groupAbroadSafeLayout, publicTitle,
          settingAbroadAccount, settingAbroadAppLock, settingAbroadCheckUpdate,
          settingAbroadLanguage, settingAbroadResetPassword, settingAbroadRootLayout,
          settingAbroadShowAbout, settingAutoNightMode, settingIreaderLab, settingPushSetting,
          settingReadControl, settingShowReadProgress, settingSubscribeEntrance);
    }
    // Only the first missing view in lookup order is named. If R.id.found_night and
    // R.id.setting_subscribe_entrance are both missing, the message is "Missing required view with
    // ID: foundNight". The text uses the field name, not the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
