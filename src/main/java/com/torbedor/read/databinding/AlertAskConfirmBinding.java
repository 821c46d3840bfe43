/*
 * Gives typed access to the seven views of the alert_ask_confirm layout under its
 * ThemeLinearLayout root: two EditText fields, a GroupButtonUnSelected and four more. The inflate
 * overloads build the tree and pass its root to bind. bind looks the views up in field order and
 * throws NullPointerException naming the first missing one. Otherwise it returns a binding whose
 * final fields stay tied to that tree.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.GroupButtonUnSelected;
import com.torbedor.iReader.ui.extension.view.ImageView_EX_TH;
import com.torbedor.iReader.ui.extension.view.ThemeLinearLayout;
import com.torbedor.iReader.ui.extension.view.ThemeRelativeLayout;
import com.torbedor.iReader.ui.extension.view.TitleTextView;
import com.torbedor.read.R;

public final class AlertAskConfirmBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot.
   */
  @NonNull
  public final ThemeLinearLayout rootView;

  @NonNull
  public final GroupButtonUnSelected buttomUnselected;

  @NonNull
  public final EditText messagebox;

  @NonNull
  public final EditText phonenumbox;

  @NonNull
  public final ThemeRelativeLayout publicTitleLayoutID;

  @NonNull
  public final ImageView_EX_TH publicTopBtnL;

  @NonNull
  public final LinearLayout publicTopLeft;

  @NonNull
  public final TitleTextView publicTopTextId;

  /**
   * Assigns without validation. messagebox and phonenumbox share the EditText type, so swapping
   * them in a call would compile yet bind each field to the other box.
   */
  public AlertAskConfirmBinding(@NonNull ThemeLinearLayout rootView,
      @NonNull GroupButtonUnSelected buttomUnselected, @NonNull EditText messagebox,
      @NonNull EditText phonenumbox, @NonNull ThemeRelativeLayout publicTitleLayoutID,
      @NonNull ImageView_EX_TH publicTopBtnL, @NonNull LinearLayout publicTopLeft,
      @NonNull TitleTextView publicTopTextId) {
    this.rootView = rootView;
    this.buttomUnselected = buttomUnselected;
    this.messagebox = messagebox;
    this.phonenumbox = phonenumbox;
    this.publicTitleLayoutID = publicTitleLayoutID;
    this.publicTopBtnL = publicTopBtnL;
    this.publicTopLeft = publicTopLeft;
    this.publicTopTextId = publicTopTextId;
  }

  @Override
  @NonNull
  public ThemeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertAskConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root's layout params suit it, but attaches only through the
   * explicit addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static AlertAskConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_ask_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first missing view. For example, if public_top_left is absent, the five
   * earlier lookups pass and missingId becomes "publicTopLeft". The lookup of publicTopTextId
   * never runs, so only that one name is reported.
   */
  @NonNull
  public static AlertAskConfirmBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "buttomUnselected";
      GroupButtonUnSelected buttomUnselected = rootView.findViewById(R.id.buttom_unselected);
      if (buttomUnselected == null) {
        break missingId;
      }

      missingId = "messagebox";
      EditText messagebox = rootView.findViewById(R.id.messagebox);
      if (messagebox == null) {
        break missingId;
      }

      missingId = "phonenumbox";
      EditText phonenumbox = rootView.findViewById(R.id.phonenumbox);
      if (phonenumbox == null) {
        break missingId;
      }

      missingId = "publicTitleLayoutID";
      ThemeRelativeLayout publicTitleLayoutID = rootView.findViewById(R.id.public_title_layout_ID);
      if (publicTitleLayoutID == null) {
        break missingId;
      }

      missingId = "publicTopBtnL";
      ImageView_EX_TH publicTopBtnL = rootView.findViewById(R.id.public_top_btn_l);
      if (publicTopBtnL == null) {
        break missingId;
      }

      missingId = "publicTopLeft";
      LinearLayout publicTopLeft = rootView.findViewById(R.id.public_top_left);
      if (publicTopLeft == null) {
        break missingId;
      }

      missingId = "publicTopTextId";
      TitleTextView publicTopTextId = rootView.findViewById(R.id.public_top_text_Id);
      if (publicTopTextId == null) {
        break missingId;
      }

      // The ThemeLinearLayout cast runs only after every lookup succeeded, so a root of another
      // type surfaces here as ClassCastException, not as a missing view.
      return new AlertAskConfirmBinding((ThemeLinearLayout) rootView, buttomUnselected, messagebox,
          phonenumbox, publicTitleLayoutID, publicTopBtnL, publicTopLeft, publicTopTextId);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
