/*
 * Binds the cloud store item layout: four text views for the author, name, status and time, a
 * cover ImageView, and a second ImageView found under
 * R.id.cloud_book_shelf__item_view__clound_note. Both inflate overloads build from
 * R.layout.cloud_store_item and then call bind. bind looks up the six children in order, stops at
 * the first one missing, and otherwise returns a binding whose fields all refer to views in that
 * one tree.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class CloudStoreItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cloudBookAuthor;

  @NonNull
  public final ImageView cloudBookCover;

  @NonNull
  public final TextView cloudBookName;

  @NonNull
  public final ImageView cloudBookShelfItemViewCloundNote;

  @NonNull
  public final TextView cloudBookStatus;

  @NonNull
  public final TextView cloudBookTime;

  public CloudStoreItemBinding(@NonNull LinearLayout rootView, @NonNull TextView cloudBookAuthor,
      @NonNull ImageView cloudBookCover, @NonNull TextView cloudBookName,
      @NonNull ImageView cloudBookShelfItemViewCloundNote, @NonNull TextView cloudBookStatus,
      @NonNull TextView cloudBookTime) {
    this.rootView = rootView;
    this.cloudBookAuthor = cloudBookAuthor;
    this.cloudBookCover = cloudBookCover;
    this.cloudBookName = cloudBookName;
    this.cloudBookShelfItemViewCloundNote = cloudBookShelfItemViewCloundNote;
    this.cloudBookStatus = cloudBookStatus;
    this.cloudBookTime = cloudBookTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudStoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudStoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout parameters. Attaching happens afterwards
    // through addView, and only when attachToParent is true, in which case parent must not be
    // null.
    View root = inflater.inflate(R.layout.cloud_store_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudStoreItemBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    // Lookups follow the order of the fields. Example: with cloudBookAuthor present and
    // cloudBookCover absent, missingId is "cloudBookCover" at the break, and no later view is
    // searched for.
    missingId: {
      missingId = "cloudBookAuthor";
      TextView cloudBookAuthor = (TextView) rootView.findViewById(R.id.cloudBookAuthor);
      if (cloudBookAuthor == null) {
        break missingId;
      }

      missingId = "cloudBookCover";
      ImageView cloudBookCover = (ImageView) rootView.findViewById(R.id.cloudBookCover);
      if (cloudBookCover == null) {
        break missingId;
      }

      missingId = "cloudBookName";
      TextView cloudBookName = (TextView) rootView.findViewById(R.id.cloudBookName);
      if (cloudBookName == null) {
        break missingId;
      }

      missingId = "cloudBookShelfItemViewCloundNote";
      // The exception names this view by its field name, cloudBookShelfItemViewCloundNote, not by
      // the resource name with double underscores that the lookup uses.
      ImageView cloudBookShelfItemViewCloundNote =
          (ImageView) rootView.findViewById(R.id.cloud_book_shelf__item_view__clound_note);
      if (cloudBookShelfItemViewCloundNote == null) {
        break missingId;
      }

      missingId = "cloudBookStatus";
      TextView cloudBookStatus = (TextView) rootView.findViewById(R.id.cloudBookStatus);
      if (cloudBookStatus == null) {
        break missingId;
      }

      missingId = "cloudBookTime";
      TextView cloudBookTime = (TextView) rootView.findViewById(R.id.cloudBookTime);
      if (cloudBookTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, so a root of another type throws
      // ClassCastException and not the NullPointerException used for missing children.
      return new CloudStoreItemBinding((LinearLayout) rootView, cloudBookAuthor, cloudBookCover,
          cloudBookName, cloudBookShelfItemViewCloundNote, cloudBookStatus, cloudBookTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
