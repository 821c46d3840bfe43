/*
 * Gives typed access to the style and theme rows of the pop_read_style layout, two LinearLayouts
 * and two TextViews. inflate builds the tree and delegates to bind, which requires all four views
 * and a LinearLayout root. Fields are final and fixed once constructed.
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

public final class PopReadStyleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout readStyle;

  @NonNull
  public final TextView readStyleMore;

  @NonNull
  public final LinearLayout readTheme;

  @NonNull
  public final TextView readThemeMore;

  public PopReadStyleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout readStyle,
      @NonNull TextView readStyleMore, @NonNull LinearLayout readTheme,
      @NonNull TextView readThemeMore) {
    this.rootView = rootView;
    this.readStyle = readStyle;
    this.readStyleMore = readStyleMore;
    this.readTheme = readTheme;
    this.readThemeMore = readThemeMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_read_style, parent, false);
    // parent must be non-null when attaching, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReadStyleBinding bind(@NonNull View rootView) {
    String missingId;
    // Checks run readStyle, readStyleMore, readTheme, readThemeMore; the label exits at the first
    // null with missingId already naming it.
    missingId: {
      missingId = "readStyle";
      // Id names are case-sensitive: this one is read_Style while the next is read_style_more, and
      // each lookup must match the layout's spelling exactly.
      LinearLayout readStyle = (LinearLayout) rootView.findViewById(R.id.read_Style);
      if (readStyle == null) {
        break missingId;
      }

      missingId = "readStyleMore";
      TextView readStyleMore = (TextView) rootView.findViewById(R.id.read_style_more);
      if (readStyleMore == null) {
        break missingId;
      }

      missingId = "readTheme";
      LinearLayout readTheme = (LinearLayout) rootView.findViewById(R.id.read_Theme);
      if (readTheme == null) {
        break missingId;
      }

      missingId = "readThemeMore";
      TextView readThemeMore = (TextView) rootView.findViewById(R.id.read_Theme_more);
      if (readThemeMore == null) {
        break missingId;
      }

      // Reached only if all four are present; a root that is not a LinearLayout makes the cast
      // throw.
      return new PopReadStyleBinding((LinearLayout) rootView, readStyle, readStyleMore, readTheme,
          readThemeMore);
    }
    // The message is the fixed prefix followed by the field name, for example readThemeMore when
    // that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
