/*
 * Holds direct references to the views of the share_edit layout, so callers do not have to look
 * them up repeatedly. A caller either inflates the layout through one of the two inflate methods
 * or passes an existing view tree to bind, and both paths end in bind. bind looks up the thirteen
 * child views by id in a fixed order and builds the binding only when every lookup succeeds. The
 * root must be a FrameLayout, because bind casts it to that type and getRoot returns it. All
 * fields are final and are set once in the constructor.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.GroupButtonUnSelected;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class ShareEditBinding implements ViewBinding {
  /**
   * The inflated root itself. It is not found by id: bind takes it from its argument, and getRoot
   * returns it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GroupButtonUnSelected buttomUnselected;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout editLayoutSummary;

  @NonNull
  public final TextView shareEditContent;

  /**
   * Typed as EditText, so the view carrying share_edit_note must be an EditText or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText shareEditNote;

  @NonNull
  public final TextView shareEditSummary;

  @NonNull
  public final TextView shareNoteTv;

  @NonNull
  public final TextView shareOutBookName;

  @NonNull
  public final ImageView shareOutContentImage;

  @NonNull
  public final ImageView shareOutImage;

  @NonNull
  public final FrameLayout shareOutScroll;

  @NonNull
  public final TextView shareSpeakTv;

  @NonNull
  public final ZYTitleBar shareTitleBar;

  /**
   * Only stores the views it is given and does no lookup or null check, so a caller that passes
   * views directly must make sure they match the layout.
   */
  public ShareEditBinding(@NonNull FrameLayout rootView,
      @NonNull GroupButtonUnSelected buttomUnselected, @NonNull LinearLayout content,
      @NonNull LinearLayout editLayoutSummary, @NonNull TextView shareEditContent,
      @NonNull EditText shareEditNote, @NonNull TextView shareEditSummary,
      @NonNull TextView shareNoteTv, @NonNull TextView shareOutBookName,
      @NonNull ImageView shareOutContentImage, @NonNull ImageView shareOutImage,
      @NonNull FrameLayout shareOutScroll, @NonNull TextView shareSpeakTv,
      @NonNull ZYTitleBar shareTitleBar) {
    this.rootView = rootView;
    this.buttomUnselected = buttomUnselected;
    this.content = content;
    this.editLayoutSummary = editLayoutSummary;
    this.shareEditContent = shareEditContent;
    this.shareEditNote = shareEditNote;
    this.shareEditSummary = shareEditSummary;
    this.shareNoteTv = shareNoteTv;
    this.shareOutBookName = shareOutBookName;
    this.shareOutContentImage = shareOutContentImage;
    this.shareOutImage = shareOutImage;
    this.shareOutScroll = shareOutScroll;
    this.shareSpeakTv = shareSpeakTv;
    this.shareTitleBar = shareTitleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareEditBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout parameters from the layout file are not applied, and
    // the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that LayoutInflater can build layout parameters for the root, but
    // attachToRoot stays false. Attaching is done separately below so that root is the layout's
    // own root rather than the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.share_edit, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths finish here, so a layout missing a required id fails the same way as a
    // direct bind call.
    return bind(root);
  }

  @NonNull
  public static ShareEditBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported when it is missing
    String missingId;
    // Each lookup first records its name in missingId and leaves the labeled block on null, so
    // only the first missing view in this order is reported. For example, if both content and
    // shareTitleBar are absent, the message names content.
    missingId: {
      missingId = "buttomUnselected";
      GroupButtonUnSelected buttomUnselected = rootView.findViewById(R.id.buttom_unselected);
      if (buttomUnselected == null) {
        break missingId;
      }

      missingId = "content";
      LinearLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      missingId = "editLayoutSummary";
      LinearLayout editLayoutSummary = rootView.findViewById(R.id.edit_layout_summary);
      if (editLayoutSummary == null) {
        break missingId;
      }

      missingId = "shareEditContent";
      TextView shareEditContent = rootView.findViewById(R.id.share_edit_content);
      if (shareEditContent == null) {
        break missingId;
      }

      missingId = "shareEditNote";
      EditText shareEditNote = rootView.findViewById(R.id.share_edit_note);
      if (shareEditNote == null) {
        break missingId;
      }

      missingId = "shareEditSummary";
      TextView shareEditSummary = rootView.findViewById(R.id.share_edit_summary);
      if (shareEditSummary == null) {
        break missingId;
      }

      missingId = "shareNoteTv";
      TextView shareNoteTv = rootView.findViewById(R.id.share_note_tv);
      if (shareNoteTv == null) {
        break missingId;
      }

      missingId = "shareOutBookName";
      TextView shareOutBookName = rootView.findViewById(R.id.share_out_bookName);
      if (shareOutBookName == null) {
        break missingId;
      }

      missingId = "shareOutContentImage";
      ImageView shareOutContentImage = rootView.findViewById(R.id.share_out_Content_Image);
      if (shareOutContentImage == null) {
        break missingId;
      }

      missingId = "shareOutImage";
      ImageView shareOutImage = rootView.findViewById(R.id.share_out_image);
      if (shareOutImage == null) {
        break missingId;
      }

      missingId = "shareOutScroll";
      FrameLayout shareOutScroll = rootView.findViewById(R.id.share_out_scroll);
      if (shareOutScroll == null) {
        break missingId;
      }

      missingId = "shareSpeakTv";
      TextView shareSpeakTv = rootView.findViewById(R.id.share_speak_tv);
      if (shareSpeakTv == null) {
        break missingId;
      }

      missingId = "shareTitleBar";
      ZYTitleBar shareTitleBar = rootView.findViewById(R.id.share_titleBar);
      if (shareTitleBar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views; the cast throws ClassCastException
      // if the root is not a FrameLayout.
      return new ShareEditBinding((FrameLayout) rootView, buttomUnselected, content,
          editLayoutSummary, shareEditContent, shareEditNote, shareEditSummary, shareNoteTv,
          shareOutBookName, shareOutContentImage, shareOutImage, shareOutScroll, shareSpeakTv,
          shareTitleBar);
    }
    // Runs only after a break, so missingId holds the name set just before the failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
