/*
 * Binds the two text views of the home_tab_guide_content layout under a LinearLayout root. inflate
 * inflates the layout, optionally adds it to a parent and calls bind. bind looks up tv_guide and
 * then tv_guide_know, and throws naming the first one that is absent.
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

public final class HomeTabGuideContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final TextView guideKnowText;

  /**
   * Arguments are stored as given; bind passes the guide text first and then the know text.
   */
  public HomeTabGuideContentBinding(@NonNull LinearLayout rootView, @NonNull TextView guideText,
      @NonNull TextView guideKnowText) {
    this.rootView = rootView;
    this.guideText = guideText;
    this.guideKnowText = guideKnowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabGuideContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTabGuideContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because the view is added to it after
    // inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.home_tab_guide_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabGuideContentBinding bind(@NonNull View rootView) {
    // Each failed lookup records the missing view's name and leaves the block.
    int id;
    String missingId;
    missingId: {
      id = R.id.tv_guide;
      TextView guideText = rootView.findViewById(id);
      if (guideText == null) {
        missingId = "tvGuide";
        break missingId;
      }

      id = R.id.tv_guide_know;
      TextView guideKnowText = rootView.findViewById(id);
      if (guideKnowText == null) {
        missingId = "tvGuideKnow";
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a root of another type throws
      // ClassCastException rather than the missing-view exception.
      return new HomeTabGuideContentBinding((LinearLayout) rootView, guideText, guideKnowText);
    }
    // Reached only via break, so missingId always holds tvGuide or tvGuideKnow here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
