/*
 * Binds the cloud note book item layout and exposes its cover image, three text views and a
 * LinearLayout named lineBg as final fields. Either inflate overload creates the tree from
 * R.layout.cloud_note_book_item and passes the root to bind, and bind can also be used on a tree
 * that is already inflated. Children are found by resource ID and checked one at a time, so a
 * returned binding never holds a null reference.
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

public final class CloudNoteBookItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cloudNoteBookCover;

  @NonNull
  public final TextView cloudNoteBookNum;

  @NonNull
  public final TextView cloudNoteBookTime;

  @NonNull
  public final TextView cloudNoteName;

  @NonNull
  public final LinearLayout lineBg;

  public CloudNoteBookItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cloudNoteBookCover, @NonNull TextView cloudNoteBookNum,
      @NonNull TextView cloudNoteBookTime, @NonNull TextView cloudNoteName,
      @NonNull LinearLayout lineBg) {
    this.rootView = rootView;
    this.cloudNoteBookCover = cloudNoteBookCover;
    this.cloudNoteBookNum = cloudNoteBookNum;
    this.cloudNoteBookTime = cloudNoteBookTime;
    this.cloudNoteName = cloudNoteName;
    this.lineBg = lineBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudNoteBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudNoteBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent but not attaching gives the root layout parameters that match the
    // container, and the returned view stays the item's own LinearLayout. With attachToParent true
    // and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cloud_note_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudNoteBookItemBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    // The names are checked in field order: cover, number, time, name and then lineBg. If both the
    // cover and lineBg are absent, the exception reports only cloudNoteBookCover.
    missingId: {
      missingId = "cloudNoteBookCover";
      ImageView cloudNoteBookCover = (ImageView) rootView.findViewById(R.id.cloudNoteBookCover);
      if (cloudNoteBookCover == null) {
        break missingId;
      }

      missingId = "cloudNoteBookNum";
      TextView cloudNoteBookNum = (TextView) rootView.findViewById(R.id.cloudNoteBookNum);
      if (cloudNoteBookNum == null) {
        break missingId;
      }

      missingId = "cloudNoteBookTime";
      TextView cloudNoteBookTime = (TextView) rootView.findViewById(R.id.cloudNoteBookTime);
      if (cloudNoteBookTime == null) {
        break missingId;
      }

      missingId = "cloudNoteName";
      TextView cloudNoteName = (TextView) rootView.findViewById(R.id.cloudNoteName);
      if (cloudNoteName == null) {
        break missingId;
      }

      missingId = "lineBg";
      LinearLayout lineBg = (LinearLayout) rootView.findViewById(R.id.lineBg);
      if (lineBg == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a LinearLayout, matching getRoot's
      // return type; any other root throws ClassCastException here.
      return new CloudNoteBookItemBinding((LinearLayout) rootView, cloudNoteBookCover,
          cloudNoteBookNum, cloudNoteBookTime, cloudNoteName, lineBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
