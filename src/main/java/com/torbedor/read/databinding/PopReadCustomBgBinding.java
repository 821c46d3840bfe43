/*
 * Gives typed access to the views of the pop_read_custom_bg layout. Both inflate overloads build
 * the view tree and pass it to bind, which finds each child by id, checks it and constructs the
 * binding; bind also works on a tree inflated elsewhere. All fields are final and set once in the
 * constructor, and every view except popBase must exist or bind throws.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.View.box.HLineSwitchAnimation;
import com.torbedor.iReader.ui.animation.ScrollerFullScreenHorizontal;
import com.torbedor.read.R;

public final class PopReadCustomBgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HLineSwitchAnimation customBgLayout;

  @NonNull
  public final GridView gridviewLabelBg;

  @NonNull
  public final GridView gridviewLabelFont;

  /**
   * Unlike the other views this one may be null, because bind stores the lookup result without
   * checking it; test it before use.
   */
  @Nullable
  public final LinearLayout popBase;

  @NonNull
  public final ScrollerFullScreenHorizontal settingScrollH;

  public PopReadCustomBgBinding(@NonNull LinearLayout rootView,
      @NonNull HLineSwitchAnimation customBgLayout, @NonNull GridView gridviewLabelBg,
      @NonNull GridView gridviewLabelFont, @Nullable LinearLayout popBase,
      @NonNull ScrollerFullScreenHorizontal settingScrollH) {
    this.rootView = rootView;
    this.customBgLayout = customBgLayout;
    this.gridviewLabelBg = gridviewLabelBg;
    this.gridviewLabelFont = gridviewLabelFont;
    this.popBase = popBase;
    this.settingScrollH = settingScrollH;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadCustomBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadCustomBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive layout params from parent
    // while still returning the inflated root, which is attached explicitly below.
    View root = inflater.inflate(R.layout.pop_read_custom_bg, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReadCustomBgBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so breaking out of this labeled block leaves the name
    // of the first absent view; the views after it are not looked up.
    missingId: {
      missingId = "customBgLayoutId";
      HLineSwitchAnimation customBgLayout =
          (HLineSwitchAnimation) rootView.findViewById(R.id.custom_bg_layout_id);
      if (customBgLayout == null) {
        break missingId;
      }

      missingId = "gridviewLabelBg";
      GridView gridviewLabelBg = (GridView) rootView.findViewById(R.id.gridview_label_bg);
      if (gridviewLabelBg == null) {
        break missingId;
      }

      missingId = "gridviewLabelFont";
      GridView gridviewLabelFont = (GridView) rootView.findViewById(R.id.gridview_label_font);
      if (gridviewLabelFont == null) {
        break missingId;
      }

      // optional view, may be absent from some layout variants
      LinearLayout popBase = (LinearLayout) rootView.findViewById(R.id.pop_base);

      missingId = "settingScrollH";
      ScrollerFullScreenHorizontal settingScrollH =
          (ScrollerFullScreenHorizontal) rootView.findViewById(R.id.setting_scroll_h);
      if (settingScrollH == null) {
        break missingId;
      }

      // The root cast needs the tree's top view to be a LinearLayout, or a ClassCastException is
      // thrown.
      return new PopReadCustomBgBinding((LinearLayout) rootView, customBgLayout, gridviewLabelBg,
          gridviewLabelFont, popBase, settingScrollH);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
