/*
 * Binds mission_detail_gift_item_layout, whose root is a BottomLineLinearLayout containing an
 * image and two text views. inflate creates the layout and passes it to bind. bind resolves the
 * image, the status text and the gift text in that order and builds the object, throwing
 * NullPointerException with the name of the first missing view.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.read.R;

public final class MissionDetailGiftItemLayoutBinding implements ViewBinding {
  @NonNull
  public final BottomLineLinearLayout rootView;

  @NonNull
  public final ImageView missionDetailGiftIv;

  @NonNull
  public final TextView missionDetailGiftStatus;

  @NonNull
  public final TextView missionDetailGiftText;

  /**
   * Keeps the references as given. Only bind checks them for null, so direct construction relies
   * on the caller.
   */
  public MissionDetailGiftItemLayoutBinding(@NonNull BottomLineLinearLayout rootView,
      @NonNull ImageView missionDetailGiftIv, @NonNull TextView missionDetailGiftStatus,
      @NonNull TextView missionDetailGiftText) {
    this.rootView = rootView;
    this.missionDetailGiftIv = missionDetailGiftIv;
    this.missionDetailGiftStatus = missionDetailGiftStatus;
    this.missionDetailGiftText = missionDetailGiftText;
  }

  @Override
  @NonNull
  public BottomLineLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionDetailGiftItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it sets the root's layout params. If attachToParent is true, parent
   * must be non-null because addView is called on it, and the returned binding's root is then
   * already a child of that parent.
   */
  @NonNull
  public static MissionDetailGiftItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mission_detail_gift_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissionDetailGiftItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its name for the exception below.
    int id;
    String missingId;
    missingId: {
      id = R.id.mission_detail_gift_iv;
      missingId = "missionDetailGiftIv";
      ImageView missionDetailGiftIv = rootView.findViewById(id);
      if (missionDetailGiftIv == null) {
        break missingId;
      }

      id = R.id.mission_detail_gift_status;
      missingId = "missionDetailGiftStatus";
      TextView missionDetailGiftStatus = rootView.findViewById(id);
      if (missionDetailGiftStatus == null) {
        break missingId;
      }

      id = R.id.mission_detail_gift_text;
      missingId = "missionDetailGiftText";
      TextView missionDetailGiftText = rootView.findViewById(id);
      if (missionDetailGiftText == null) {
        break missingId;
      }

      // The cast needs the root handed to bind to be a BottomLineLinearLayout; inflate guarantees
      // this only while the layout's root element has that type.
      return new MissionDetailGiftItemLayoutBinding((BottomLineLinearLayout) rootView,
          missionDetailGiftIv, missionDetailGiftStatus, missionDetailGiftText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
