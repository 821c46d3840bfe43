/*
 * Binds the four Slider views of the pop_read_distance_custom layout into final fields. A caller
 * either inflates through one of the inflate overloads, which delegate to bind, or passes an
 * existing tree to bind directly. bind resolves the sliders in a fixed order and throws if any is
 * absent.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.Slider;
import com.torbedor.read.R;

public final class PopReadDistanceCustomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Slider readDuan;

  @NonNull
  public final Slider readLine;

  @NonNull
  public final Slider readLr;

  @NonNull
  public final Slider readUd;

  public PopReadDistanceCustomBinding(@NonNull LinearLayout rootView, @NonNull Slider readDuan,
      @NonNull Slider readLine, @NonNull Slider readLr, @NonNull Slider readUd) {
    this.rootView = rootView;
    this.readDuan = readDuan;
    this.readLine = readLine;
    this.readLr = readLr;
    this.readUd = readUd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadDistanceCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadDistanceCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_read_distance_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReadDistanceCustomBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run readDuan, readLine, readLr, readUd; missingId always holds the name being
    // sought, so the exception names the first slider not found.
    missingId: {
      missingId = "readDuan";
      Slider readDuan = (Slider) rootView.findViewById(R.id.read_duan);
      if (readDuan == null) {
        break missingId;
      }

      missingId = "readLine";
      Slider readLine = (Slider) rootView.findViewById(R.id.read_line);
      if (readLine == null) {
        break missingId;
      }

      missingId = "readLr";
      Slider readLr = (Slider) rootView.findViewById(R.id.read_lr);
      if (readLr == null) {
        break missingId;
      }

      missingId = "readUd";
      Slider readUd = (Slider) rootView.findViewById(R.id.read_ud);
      if (readUd == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; rootView must be a LinearLayout for the
      // cast.
      return new PopReadDistanceCustomBinding((LinearLayout) rootView, readDuan, readLine, readLr,
          readUd);
    }
    // The message carries the camel-case field name, not the layout id: an absent read_lr view
    // gives "Missing required view with ID: readLr".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
