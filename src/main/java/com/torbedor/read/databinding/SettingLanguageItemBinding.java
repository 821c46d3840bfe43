/*
 * Binds one setting_language_item row, a LinearLayout root with a name TextView and an
 * ImageView_EX_TH tag view, to a holder with typed final fields. Both inflate overloads end in
 * bind, which resolves the two children in order and returns a new holder or throws naming the
 * first missing one.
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

import com.torbedor.iReader.ui.extension.view.ImageView_EX_TH;
import com.torbedor.read.R;

public final class SettingLanguageItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView settingLanguageItemName;

  @NonNull
  public final ImageView_EX_TH settingLanguageItemTag;

  public SettingLanguageItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView settingLanguageItemName,
      @NonNull ImageView_EX_TH settingLanguageItemTag) {
    this.rootView = rootView;
    this.settingLanguageItemName = settingLanguageItemName;
    this.settingLanguageItemTag = settingLanguageItemTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingLanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row root is returned detached, and its layout_ attributes produce
    // no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done afterwards by addView, so the row root is what reaches bind; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.setting_language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SettingLanguageItemBinding.bind(root);
  }

  @NonNull
  public static SettingLanguageItemBinding bind(@NonNull View rootView) {
    // Records the name of each view before looking it up, so a missing one can be reported.
    int id;
    String missingId;
    // Either failed lookup exits the block to the throw, so bind never builds a holder with a null
    // child.
    missingId: {
      id = R.id.setting_language_item_name;
      missingId = "settingLanguageItemName";
      TextView settingLanguageItemName = rootView.findViewById(id);
      if (settingLanguageItemName == null) {
        break missingId;
      }

      id = R.id.setting_language_item_tag;
      missingId = "settingLanguageItemTag";
      ImageView_EX_TH settingLanguageItemTag = rootView.findViewById(id);
      if (settingLanguageItemTag == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the row's root is a LinearLayout.
      return new SettingLanguageItemBinding((LinearLayout) rootView, settingLanguageItemName,
          settingLanguageItemTag);
    }
    // A row missing only the tag view reports settingLanguageItemTag, the field name, not the
    // resource id name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
