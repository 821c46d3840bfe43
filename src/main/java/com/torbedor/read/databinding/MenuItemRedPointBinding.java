/*
 * Binds menu_item_red_point with the same shape as MenuItemBinding: a ThemeLinearLayout root with
 * an ImageView_TH and a TextView, found under the same ids, menu_item_image and menu_item_text.
 * Only the inflated layout resource differs, so bind accepts a root from either layout as long as
 * those ids and types are present.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ImageView_TH;
import com.torbedor.iReader.ui.extension.view.ThemeLinearLayout;
import com.torbedor.read.R;

public final class MenuItemRedPointBinding implements ViewBinding {
  @NonNull
  public final ThemeLinearLayout rootView;

  /**
   * Typed as ImageView_TH, so the element with this id must be that class or a subclass; otherwise
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView_TH menuItemImage;

  @NonNull
  public final TextView menuItemText;

  public MenuItemRedPointBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull ImageView_TH menuItemImage, @NonNull TextView menuItemText) {
    this.rootView = rootView;
    this.menuItemImage = menuItemImage;
    this.menuItemText = menuItemText;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemRedPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemRedPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item_red_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemRedPointBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its name for the exception below.
    int id;
    String missingId;
    missingId: {
      id = R.id.menu_item_image;
      missingId = "menuItemImage";
      ImageView_TH menuItemImage = rootView.findViewById(id);
      if (menuItemImage == null) {
        break missingId;
      }

      id = R.id.menu_item_text;
      missingId = "menuItemText";
      TextView menuItemText = rootView.findViewById(id);
      if (menuItemText == null) {
        break missingId;
      }

      // Reached only when both children are present. The root must be a ThemeLinearLayout for the
      // cast to succeed.
      return new MenuItemRedPointBinding((ThemeLinearLayout) rootView, menuItemImage, menuItemText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
