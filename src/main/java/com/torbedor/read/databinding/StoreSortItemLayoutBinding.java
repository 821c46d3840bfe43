/*
 * Binds store_sort_item_layout, a RelativeLayout root with an ImageView, a ZYSwitch and a TextView
 * located by ID. bind checks them in declaration order and builds the holder only when all three
 * exist.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ZYSwitch;
import com.torbedor.read.R;

public final class StoreSortItemLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Named dragHandle here but looked up by the ID handle. When changing it, search the layout for
   * handle, not drag_handle.
   */
  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final ZYSwitch storeSwitch;

  @NonNull
  public final TextView text;

  public StoreSortItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dragHandle, @NonNull ZYSwitch storeSwitch, @NonNull TextView text) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.storeSwitch = storeSwitch;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreSortItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreSortItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_sort_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreSortItemLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // missingId takes the ID name handle, not the field name, so an absent handle view reports
      // "Missing required view with ID: handle".
      missingId = "handle";
      ImageView dragHandle = (ImageView) rootView.findViewById(R.id.handle);
      if (dragHandle == null) {
        break missingId;
      }

      missingId = "storeSwitch";
      // ZYSwitch is cast from whatever view has ID store_switch. A view of another class there
      // throws ClassCastException instead of the missing-view error.
      ZYSwitch storeSwitch = (ZYSwitch) rootView.findViewById(R.id.store_switch);
      if (storeSwitch == null) {
        break missingId;
      }

      missingId = "text";
      TextView text = (TextView) rootView.findViewById(R.id.text);
      if (text == null) {
        break missingId;
      }

      // The RelativeLayout cast on the root happens last, after all three children are found.
      return new StoreSortItemLayoutBinding((RelativeLayout) rootView, dragHandle, storeSwitch,
          text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
