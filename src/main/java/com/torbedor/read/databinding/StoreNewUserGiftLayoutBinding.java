/*
 * Binds store_new_user_gift_layout, whose root is a NewUserWelfareLayout, to eighteen child
 * references: five for each of days one, two and three, plus an ImageView and two LinearLayout
 * containers for the dialog. bind resolves them one by one in a fixed order and stops at the first
 * absent view, so it builds a holder only when every reference is found. Both inflate methods
 * route through bind, and the constructor stores whatever it is given.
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

import com.torbedor.iReader.home.view.NewUserWelfareLayout;
import com.torbedor.read.R;

public final class StoreNewUserGiftLayoutBinding implements ViewBinding {
  @NonNull
  public final NewUserWelfareLayout rootView;

  /**
   * Each day has the same five references in the same pattern: a base ImageView, a Desc TextView,
   * Got and Pic ImageViews, and an Unget TextView. Field names drop the new_user_gift_ prefix of
   * their IDs.
   */
  @NonNull
  public final ImageView dayOne;

  @NonNull
  public final TextView dayOneDesc;

  @NonNull
  public final ImageView dayOneGot;

  @NonNull
  public final ImageView dayOnePic;

  @NonNull
  public final TextView dayOneUnget;

  @NonNull
  public final ImageView dayThree;

  @NonNull
  public final TextView dayThreeDesc;

  @NonNull
  public final ImageView dayThreeGot;

  @NonNull
  public final ImageView dayThreePic;

  @NonNull
  public final TextView dayThreeUnget;

  @NonNull
  public final ImageView dayTwo;

  @NonNull
  public final TextView dayTwoDesc;

  @NonNull
  public final ImageView dayTwoGot;

  @NonNull
  public final ImageView dayTwoPic;

  @NonNull
  public final TextView dayTwoUnget;

  /**
   * The three dialog fields are the only ones not tied to a day: one ImageView and two
   * LinearLayout containers.
   */
  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final LinearLayout dialogTitle;

  /**
   * The constructor stores the references exactly as given and checks none of them. bind is the
   * path that verifies each one is present.
   */
  public StoreNewUserGiftLayoutBinding(@NonNull NewUserWelfareLayout rootView,
      @NonNull ImageView dayOne, @NonNull TextView dayOneDesc, @NonNull ImageView dayOneGot,
      @NonNull ImageView dayOnePic, @NonNull TextView dayOneUnget, @NonNull ImageView dayThree,
      @NonNull TextView dayThreeDesc, @NonNull ImageView dayThreeGot,
      @NonNull ImageView dayThreePic, @NonNull TextView dayThreeUnget, @NonNull ImageView dayTwo,
      @NonNull TextView dayTwoDesc, @NonNull ImageView dayTwoGot, @NonNull ImageView dayTwoPic,
      @NonNull TextView dayTwoUnget, @NonNull ImageView dialogClose,
      @NonNull LinearLayout dialogContent, @NonNull LinearLayout dialogTitle) {
    this.rootView = rootView;
    this.dayOne = dayOne;
    this.dayOneDesc = dayOneDesc;
    this.dayOneGot = dayOneGot;
    this.dayOnePic = dayOnePic;
    this.dayOneUnget = dayOneUnget;
    this.dayThree = dayThree;
    this.dayThreeDesc = dayThreeDesc;
    this.dayThreeGot = dayThreeGot;
    this.dayThreePic = dayThreePic;
    this.dayThreeUnget = dayThreeUnget;
    this.dayTwo = dayTwo;
    this.dayTwoDesc = dayTwoDesc;
    this.dayTwoGot = dayTwoGot;
    this.dayTwoPic = dayTwoPic;
    this.dayTwoUnget = dayTwoUnget;
    this.dialogClose = dialogClose;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public NewUserWelfareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreNewUserGiftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreNewUserGiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, so a true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.store_new_user_gift_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreNewUserGiftLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // missingId names use the camel-cased resource ID, not the field name: an absent
      // new_user_gift_day_one reports "newUserGiftDayOne", not "dayOne".
      missingId = "newUserGiftDayOne";
      ImageView dayOne = (ImageView) rootView.findViewById(R.id.new_user_gift_day_one);
      if (dayOne == null) {
        break missingId;
      }

      missingId = "newUserGiftDayOneDesc";
      TextView dayOneDesc = (TextView) rootView.findViewById(R.id.new_user_gift_day_one_desc);
      if (dayOneDesc == null) {
        break missingId;
      }

      // Example: if new_user_gift_day_one_got is absent, dayOne and dayOneDesc are found, the
      // check here breaks, and the message is "Missing required view with ID:
      // newUserGiftDayOneGot". Later views are never looked up.
      missingId = "newUserGiftDayOneGot";
      ImageView dayOneGot = (ImageView) rootView.findViewById(R.id.new_user_gift_day_one_got);
      if (dayOneGot == null) {
        break missingId;
      }

      missingId = "newUserGiftDayOnePic";
      ImageView dayOnePic = (ImageView) rootView.findViewById(R.id.new_user_gift_day_one_pic);
      if (dayOnePic == null) {
        break missingId;
      }

      missingId = "newUserGiftDayOneUnget";
      TextView dayOneUnget = (TextView) rootView.findViewById(R.id.new_user_gift_day_one_unget);
      if (dayOneUnget == null) {
        break missingId;
      }

      // Day three is looked up before day two, so when views of both days are missing, the error
      // names a day-three ID.
      missingId = "newUserGiftDayThree";
      ImageView dayThree = (ImageView) rootView.findViewById(R.id.new_user_gift_day_three);
      if (dayThree == null) {
        break missingId;
      }

      missingId = "newUserGiftDayThreeDesc";
      TextView dayThreeDesc = (TextView) rootView.findViewById(R.id.new_user_gift_day_three_desc);
      if (dayThreeDesc == null) {
        break missingId;
      }

      missingId = "newUserGiftDayThreeGot";
      ImageView dayThreeGot = (ImageView) rootView.findViewById(R.id.new_user_gift_day_three_got);
      if (dayThreeGot == null) {
        break missingId;
      }

      missingId = "newUserGiftDayThreePic";
      ImageView dayThreePic = (ImageView) rootView.findViewById(R.id.new_user_gift_day_three_pic);
      if (dayThreePic == null) {
        break missingId;
      }

      missingId = "newUserGiftDayThreeUnget";
      TextView dayThreeUnget = (TextView) rootView.findViewById(R.id.new_user_gift_day_three_unget);
      if (dayThreeUnget == null) {
        break missingId;
      }

      missingId = "newUserGiftDayTwo";
      ImageView dayTwo = (ImageView) rootView.findViewById(R.id.new_user_gift_day_two);
      if (dayTwo == null) {
        break missingId;
      }

      missingId = "newUserGiftDayTwoDesc";
      TextView dayTwoDesc = (TextView) rootView.findViewById(R.id.new_user_gift_day_two_desc);
      if (dayTwoDesc == null) {
        break missingId;
      }

      missingId = "newUserGiftDayTwoGot";
      ImageView dayTwoGot = (ImageView) rootView.findViewById(R.id.new_user_gift_day_two_got);
      if (dayTwoGot == null) {
        break missingId;
      }

      missingId = "newUserGiftDayTwoPic";
      ImageView dayTwoPic = (ImageView) rootView.findViewById(R.id.new_user_gift_day_two_pic);
      if (dayTwoPic == null) {
        break missingId;
      }

      missingId = "newUserGiftDayTwoUnget";
      TextView dayTwoUnget = (TextView) rootView.findViewById(R.id.new_user_gift_day_two_unget);
      if (dayTwoUnget == null) {
        break missingId;
      }

      // The dialog views come last, so a failure here means all fifteen day references were
      // already found.
      missingId = "newUserGiftDialogClose";
      ImageView dialogClose = (ImageView) rootView.findViewById(R.id.new_user_gift_dialog_close);
      if (dialogClose == null) {
        break missingId;
      }

      missingId = "newUserGiftDialogContent";
      // Each cast is checked at run time. A view with this ID that is not a LinearLayout throws
      // ClassCastException rather than the NullPointerException below.
      LinearLayout dialogContent = (LinearLayout) rootView.findViewById(R.id.new_user_gift_dialog_content);
      if (dialogContent == null) {
        break missingId;
      }

      missingId = "newUserGiftDialogTitle";
      LinearLayout dialogTitle = (LinearLayout) rootView.findViewById(R.id.new_user_gift_dialog_title);
      if (dialogTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a NewUserWelfareLayout, so binding a
      // view of another class fails here, after all lookups have succeeded.
      return new StoreNewUserGiftLayoutBinding((NewUserWelfareLayout) rootView, dayOne, dayOneDesc,
          dayOneGot, dayOnePic, dayOneUnget, dayThree, dayThreeDesc, dayThreeGot, dayThreePic,
          dayThreeUnget, dayTwo, dayTwoDesc, dayTwoGot, dayTwoPic, dayTwoUnget, dialogClose,
          dialogContent, dialogTitle);
    }
    // Reached only through a break. missingId holds the last name assigned, which is the first ID
    // that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
