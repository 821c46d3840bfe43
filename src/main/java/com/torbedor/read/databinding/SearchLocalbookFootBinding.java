/*
 * Binds the search_localbook_foot layout, a RelativeLayout root with one required button,
 * bt_go_city. With a single child, bind checks it directly instead of stepping through a labeled
 * block, and both inflate overloads end in bind.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class SearchLocalbookFootBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button goCityButton;

  public SearchLocalbookFootBinding(@NonNull RelativeLayout rootView,
      @NonNull Button goCityButton) {
    this.rootView = rootView;
    this.goCityButton = goCityButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLocalbookFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLocalbookFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_localbook_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If bt_go_city is absent, the exception reads "Missing required view with ID: btGoCity". If the
   * button is found, the root is cast to RelativeLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  public static SearchLocalbookFootBinding bind(@NonNull View rootView) {
    int id = R.id.bt_go_city;
    Button goCityButton = (Button) rootView.findViewById(id);
    if (goCityButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("btGoCity"));
    }
    return new SearchLocalbookFootBinding((RelativeLayout) rootView, goCityButton);
  }
}
