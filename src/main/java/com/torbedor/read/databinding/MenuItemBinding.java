/*
 * Binds menu_item, a ThemeLinearLayout root with an ImageView_TH and a TextView child. inflate
 * creates the layout, optionally adds it to a parent, then calls bind. bind finds the image, then
 * the text, by id and builds the object, or throws NullPointerException naming the first view not
 * found.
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

public final class MenuItemBinding implements ViewBinding {
  @NonNull
  public final ThemeLinearLayout rootView;

  @NonNull
  public final ImageView_TH menuItemImage;

  @NonNull
  public final TextView menuItemText;

  public MenuItemBinding(@NonNull ThemeLinearLayout rootView,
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
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails in addView. When a parent is given, its layout
   * params are applied to the root even though inflation itself never attaches.
   */
  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, a root whose text child is missing passes the image lookup, breaks with missingId
   * set to menuItemText, and throws "Missing required view with ID: menuItemText".
   */
  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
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

      return new MenuItemBinding((ThemeLinearLayout) rootView, menuItemImage, menuItemText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
