/*
 * Wraps the tts_notification_bar layout in one holder with typed references to its exit and play
 * buttons, its cover image, its button row and its two text views. The inflate methods build the
 * view tree and hand it to bind. bind can also take a tree that already exists. bind looks up each
 * child by ID, casts the root to RelativeLayout and passes all the views to the constructor. Every
 * field is final, so a binding always refers to the same views. If a child is missing, binding
 * stops with a NullPointerException that names it.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class TtsNotificationBarBinding implements ViewBinding {
  /**
   * This is the root of the bound tree and is what getRoot returns. bind gets it by casting the
   * view passed in, so the layout's top element must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnNotificationExit;

  @NonNull
  public final ImageButton btnNotificationPlay;

  @NonNull
  public final ImageView imgNotificationCover;

  @NonNull
  public final LinearLayout layoutNotificationBtn;

  @NonNull
  public final TextView texNotificationMsg;

  @NonNull
  public final TextView texNotificationTitile;

  /**
   * The constructor stores the references as given and checks nothing. Through bind, each argument
   * is a view that was found under the root.
   */
  public TtsNotificationBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnNotificationExit, @NonNull ImageButton btnNotificationPlay,
      @NonNull ImageView imgNotificationCover, @NonNull LinearLayout layoutNotificationBtn,
      @NonNull TextView texNotificationMsg, @NonNull TextView texNotificationTitile) {
    this.rootView = rootView;
    this.btnNotificationExit = btnNotificationExit;
    this.btnNotificationPlay = btnNotificationPlay;
    this.imgNotificationCover = imgNotificationCover;
    this.layoutNotificationBtn = layoutNotificationBtn;
    this.texNotificationMsg = texNotificationMsg;
    this.texNotificationTitile = texNotificationTitile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtsNotificationBarBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload gives no parent, so the root gets no LayoutParams from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TtsNotificationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build LayoutParams for the root. Attaching
    // happens in the explicit addView below. When attachToParent is true, parent must not be null,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.tts_notification_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtsNotificationBarBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its binding name for the error message.
    int id;
    String missingId;
    missingId: {
      // The lookups run in the same order as the fields, so only the first missing view is
      // reported. For example, if both buttons are absent, the message names btnNotificationExit.
      id = R.id.btn_notification_exit;
      ImageButton btnNotificationExit = rootView.findViewById(id);
      if (btnNotificationExit == null) {
        missingId = "btnNotificationExit";
        break missingId;
      }

      id = R.id.btn_notification_play;
      ImageButton btnNotificationPlay = rootView.findViewById(id);
      if (btnNotificationPlay == null) {
        missingId = "btnNotificationPlay";
        break missingId;
      }

      id = R.id.img_notification_cover;
      ImageView imgNotificationCover = rootView.findViewById(id);
      if (imgNotificationCover == null) {
        missingId = "imgNotificationCover";
        break missingId;
      }

      id = R.id.layout_notification_btn;
      LinearLayout layoutNotificationBtn = rootView.findViewById(id);
      if (layoutNotificationBtn == null) {
        missingId = "layoutNotificationBtn";
        break missingId;
      }

      id = R.id.tex_notification_msg;
      TextView texNotificationMsg = rootView.findViewById(id);
      if (texNotificationMsg == null) {
        missingId = "texNotificationMsg";
        break missingId;
      }

      id = R.id.tex_notification_titile;
      TextView texNotificationTitile = rootView.findViewById(id);
      if (texNotificationTitile == null) {
        missingId = "texNotificationTitile";
        break missingId;
      }

      // This point is reached only when all six lookups succeed. The cast still throws a
      // ClassCastException if the root is not a RelativeLayout.
      return new TtsNotificationBarBinding((RelativeLayout) rootView, btnNotificationExit,
          btnNotificationPlay, imgNotificationCover, layoutNotificationBtn, texNotificationMsg,
          texNotificationTitile);
    }
    // This line is reached only through a break. The message reads, for example, "Missing required
    // view with ID: texNotificationMsg".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
