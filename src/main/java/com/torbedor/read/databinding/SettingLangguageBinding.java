/*
 * Holds the setting_langguage layout's ZYShadowLinearLayout root, its ZYTitleBar and its ListView.
 * inflate creates the tree and passes its root to bind. bind finds the title bar and then the list
 * by id, throws for the first one absent, and otherwise returns a new holder.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class SettingLangguageBinding implements ViewBinding {
  @NonNull
  public final ZYShadowLinearLayout rootView;

  @NonNull
  public final ZYTitleBar publicTop;

  @NonNull
  public final ListView settingLangguageListview;

  public SettingLangguageBinding(@NonNull ZYShadowLinearLayout rootView,
      @NonNull ZYTitleBar publicTop, @NonNull ListView settingLangguageListview) {
    this.rootView = rootView;
    this.publicTop = publicTop;
    this.settingLangguageListview = settingLangguageListview;
  }

  @Override
  @NonNull
  public ZYShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingLangguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingLangguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root, not parent, reaches bind; a null parent with
    // attachToParent set to true throws at addView.
    View root = inflater.inflate(R.layout.setting_langguage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SettingLangguageBinding.bind(root);
  }

  @NonNull
  public static SettingLangguageBinding bind(@NonNull View rootView) {
    // Records the name of each view before looking it up, so a missing one can be reported.
    int id;
    String missingId;
    // A break from either null check jumps to the throw and skips construction, with missingId
    // naming the failed view.
    missingId: {
      id = R.id.public_top;
      missingId = "publicTop";
      ZYTitleBar publicTop = rootView.findViewById(id);
      if (publicTop == null) {
        break missingId;
      }

      id = R.id.setting_langguage_listview;
      missingId = "settingLangguageListview";
      ListView settingLangguageListview = rootView.findViewById(id);
      if (settingLangguageListview == null) {
        break missingId;
      }

      // The root cast requires a ZYShadowLinearLayout; both children were already checked non-null
      // above.
      return new SettingLangguageBinding((ZYShadowLinearLayout) rootView, publicTop,
          settingLangguageListview);
    }
    // A tree lacking both views reports publicTop, since that lookup runs first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
