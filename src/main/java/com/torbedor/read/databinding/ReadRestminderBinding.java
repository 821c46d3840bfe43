/*
 * Wraps the read_restminder layout, a LinearLayout root with a nested LinearLayout, two image
 * views and a check box. bind looks up the four children in a fixed order and builds the binding
 * only when all of them are present. The inflate overloads inflate the layout and pass its root to
 * bind, so every path to an instance goes through those checks.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class ReadRestminderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bgRemain;

  @NonNull
  public final ImageView restCup;

  /**
   * Looked up by R.id.restminder_no_id; the error message for this lookup uses "restminderNoId",
   * not this field's name.
   */
  @NonNull
  public final CheckBox restminderNoCheckBox;

  /**
   * Looked up by R.id.yes_btn_id and cast to ImageView, so the view with that ID must be an
   * ImageView or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView yesButton;

  public ReadRestminderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bgRemain,
      @NonNull ImageView restCup, @NonNull CheckBox restminderNoCheckBox,
      @NonNull ImageView yesButton) {
    this.rootView = rootView;
    this.bgRemain = bgRemain;
    this.restCup = restCup;
    this.restminderNoCheckBox = restminderNoCheckBox;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadRestminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadRestminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is left to the explicit addView,
    // so bind always gets this layout's root and never the parent.
    View root = inflater.inflate(R.layout.read_restminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be this layout's LinearLayout root, because it is cast only after all
   * four lookups succeed. For example, when bg_remain is found but rest_cup is not, the exception
   * reads "Missing required view with ID: restCup".
   */
  @NonNull
  public static ReadRestminderBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.bg_remain;
      missingName = "bgRemain";
      LinearLayout bgRemain = (LinearLayout) rootView.findViewById(id);
      if (bgRemain == null) {
        break missingId;
      }

      id = R.id.rest_cup;
      missingName = "restCup";
      ImageView restCup = (ImageView) rootView.findViewById(id);
      if (restCup == null) {
        break missingId;
      }

      id = R.id.restminder_no_id;
      missingName = "restminderNoId";
      CheckBox restminderNoCheckBox = (CheckBox) rootView.findViewById(id);
      if (restminderNoCheckBox == null) {
        break missingId;
      }

      id = R.id.yes_btn_id;
      missingName = "yesBtnId";
      ImageView yesButton = (ImageView) rootView.findViewById(id);
      if (yesButton == null) {
        break missingId;
      }

      return new ReadRestminderBinding((LinearLayout) rootView, bgRemain, restCup,
          restminderNoCheckBox, yesButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
