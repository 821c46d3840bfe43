/*
 * Wraps the cloud note book footer layout so callers can reach its progress bar, two LinearLayout
 * containers and two text views through typed final fields instead of repeated lookups. Both
 * inflate overloads build the tree from R.layout.cloud_note_book_footer and hand its root to bind.
 * bind looks up every child by ID and builds the binding, and it can also be called on a tree that
 * already exists. The constructor sets the six fields once, so a binding stays tied to a single
 * view tree.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class CloudNoteBookFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar defaultProgress;

  @NonNull
  public final LinearLayout loadMore;

  @NonNull
  public final LinearLayout reConnection;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  public CloudNoteBookFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar defaultProgress, @NonNull LinearLayout loadMore,
      @NonNull LinearLayout reConnection, @NonNull TextView tv1, @NonNull TextView tv2) {
    this.rootView = rootView;
    this.defaultProgress = defaultProgress;
    this.loadMore = loadMore;
    this.reConnection = reConnection;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudNoteBookFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudNoteBookFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout parameters
    // from it while still returning the layout's own root, which bind needs. Attaching is then
    // done by hand. When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.cloud_note_book_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudNoteBookFooterBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    // Each lookup first writes its name into missingId, so a break out of this labeled block
    // leaves the name of the first absent view for the throw below. Once one view is missing, the
    // lookups after it are skipped.
    missingId: {
      missingId = "defaultProgress";
      ProgressBar defaultProgress = (ProgressBar) rootView.findViewById(R.id.default_progress);
      if (defaultProgress == null) {
        break missingId;
      }

      missingId = "loadMore";
      LinearLayout loadMore = (LinearLayout) rootView.findViewById(R.id.loadMore);
      if (loadMore == null) {
        break missingId;
      }

      missingId = "reConnection";
      LinearLayout reConnection = (LinearLayout) rootView.findViewById(R.id.reConnection);
      if (reConnection == null) {
        break missingId;
      }

      missingId = "tv1";
      TextView tv1 = (TextView) rootView.findViewById(R.id.tv_1);
      if (tv1 == null) {
        break missingId;
      }

      missingId = "tv2";
      TextView tv2 = (TextView) rootView.findViewById(R.id.tv_2);
      if (tv2 == null) {
        break missingId;
      }

      return new CloudNoteBookFooterBinding((LinearLayout) rootView, defaultProgress, loadMore,
          reConnection, tv1, tv2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
