/*
 * Wraps the diagnose_net_error layout, whose ScrollView root holds the bt_net_error button, so
 * callers reach that button through a field instead of repeated lookups. Both inflate methods end
 * in bind, which can also take an already inflated root and throws instead of returning a binding
 * with a null view.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class DiagnoseNetErrorBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button netErrorButton;

  public DiagnoseNetErrorBinding(@NonNull ScrollView rootView, @NonNull Button netErrorButton) {
    this.rootView = rootView;
    this.netErrorButton = netErrorButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DiagnoseNetErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiagnoseNetErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still uses the parent for layout parameters; attaching is done
    // by hand below, so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.diagnose_net_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiagnoseNetErrorBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "btNetError";
      Button netErrorButton = rootView.findViewById(R.id.bt_net_error);
      if (netErrorButton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type fails here with a
      // ClassCastException.
      return new DiagnoseNetErrorBinding((ScrollView) rootView, netErrorButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
