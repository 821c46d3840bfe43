/*
 * Exposes the root and eight child views of the setting_chm layout through typed final fields: two
 * group headers, a title bar, three Line_SlideText rows and two Line_SwitchButton rows. inflate
 * builds the view tree and forwards its root to bind. bind resolves each child by id in the order
 * of the constructor's parameters. It stops at the first one not found and throws with that
 * field's name, so only a fully resolved tree yields a holder.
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

public final class SettingChmBinding implements ViewBinding {
  @NonNull
  public final ZYShadowLinearLayout rootView;

  @NonNull
  public final SettingGroupLinearLayout groupTitleIdOther;

  @NonNull
  public final SettingGroupLinearLayout groupTitleIdProtectEyes;

  @NonNull
  public final ZYTitleBar publicTop;

  @NonNull
  public final Line_SlideText settingLightId;

  @NonNull
  public final Line_SlideText settingProtectEyesId;

  @NonNull
  public final Line_SwitchButton settingReadShowImmersiveId;

  @NonNull
  public final Line_SwitchButton settingReadShowStateId;

  @NonNull
  public final Line_SlideText settingSleepId;

  /**
   * Takes the views as given with no null checks. The parameter types repeat (three
   * Line_SlideText, two Line_SwitchButton, two SettingGroupLinearLayout), so a swapped argument
   * compiles but binds the wrong view.
   */
  public SettingChmBinding(@NonNull ZYShadowLinearLayout rootView,
      @NonNull SettingGroupLinearLayout groupTitleIdOther,
      @NonNull SettingGroupLinearLayout groupTitleIdProtectEyes,
      @NonNull ZYTitleBar publicTop,
      @NonNull Line_SlideText settingLightId,
      @NonNull Line_SlideText settingProtectEyesId,
      @NonNull Line_SwitchButton settingReadShowImmersiveId,
      @NonNull Line_SwitchButton settingReadShowStateId,
      @NonNull Line_SlideText settingSleepId) {
    this.rootView = rootView;
    this.groupTitleIdOther = groupTitleIdOther;
    this.groupTitleIdProtectEyes = groupTitleIdProtectEyes;
    this.publicTop = publicTop;
    this.settingLightId = settingLightId;
    this.settingProtectEyesId = settingProtectEyesId;
    this.settingReadShowImmersiveId = settingReadShowImmersiveId;
    this.settingReadShowStateId = settingReadShowStateId;
    this.settingSleepId = settingSleepId;
  }

  @Override
  @NonNull
  public ZYShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingChmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is returned unattached and without
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingChmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done afterwards by addView, so bind receives the inflated root rather than
    // parent; a null parent with attachToParent set to true throws NullPointerException.
    View root = inflater.inflate(R.layout.setting_chm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SettingChmBinding.bind(root);
  }

  @NonNull
  public static SettingChmBinding bind(@NonNull View rootView) {
    // Records the name of each view before looking it up, so a missing one can be reported.
    int id;
    String missingId;
    // The labeled block turns each failed lookup into a break that lands on the throw, giving one
    // exit for all eight missing-view cases.
    missingId: {
      id = R.id.group_title_id_other;
      missingId = "groupTitleIdOther";
      SettingGroupLinearLayout groupTitleIdOther = rootView.findViewById(id);
      if (groupTitleIdOther == null) {
        break missingId;
      }

      id = R.id.group_title_id_protect_eyes;
      missingId = "groupTitleIdProtectEyes";
      SettingGroupLinearLayout groupTitleIdProtectEyes = rootView.findViewById(id);
      if (groupTitleIdProtectEyes == null) {
        break missingId;
      }

      id = R.id.public_top;
      missingId = "publicTop";
      ZYTitleBar publicTop = rootView.findViewById(id);
      if (publicTop == null) {
        break missingId;
      }

      // findViewById checks rootView and its descendants and returns the first match; a match of
      // another class fails at this assignment with ClassCastException.
      id = R.id.setting_light_id;
      missingId = "settingLightId";
      Line_SlideText settingLightId = rootView.findViewById(id);
      if (settingLightId == null) {
        break missingId;
      }

      id = R.id.setting_protect_eyes_id;
      missingId = "settingProtectEyesId";
      Line_SlideText settingProtectEyesId = rootView.findViewById(id);
      if (settingProtectEyesId == null) {
        break missingId;
      }

      id = R.id.setting_read_show_immersive_id;
      missingId = "settingReadShowImmersiveId";
      Line_SwitchButton settingReadShowImmersiveId = rootView.findViewById(id);
      if (settingReadShowImmersiveId == null) {
        break missingId;
      }

      id = R.id.setting_read_show_state_id;
      missingId = "settingReadShowStateId";
      Line_SwitchButton settingReadShowStateId = rootView.findViewById(id);
      if (settingReadShowStateId == null) {
        break missingId;
      }

      id = R.id.setting_sleep_id;
      missingId = "settingSleepId";
      Line_SlideText settingSleepId = rootView.findViewById(id);
      if (settingSleepId == null) {
        break missingId;
      }

      // Built only after all eight lookups succeed; the cast requires the root to be a
      // ZYShadowLinearLayout.
      return new SettingChmBinding((ZYShadowLinearLayout) rootView, groupTitleIdOther,
          groupTitleIdProtectEyes, publicTop, settingLightId, settingProtectEyesId,
          settingReadShowImmersiveId, settingReadShowStateId, settingSleepId);
    }
    // If settingProtectEyesId and settingSleepId are both absent, the lookup stops at
    // settingProtectEyesId, which is the name reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
