/*
 * Holds typed references to the upload_icon_album layout: a themed title bar with left and right
 * controls and a title, a GridView, and a row with a label. inflate creates the tree and bind
 * fills the holder. bind looks up nine children in a fixed order and fails at the first one it
 * cannot find. The LinearLayout root is kept as rootView and returned by getRoot. The fields are
 * final, so a binding is tied to the one tree it was built from.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ImageView_EX_TH;
import com.torbedor.iReader.ui.extension.view.ThemeRelativeLayout;
import com.torbedor.iReader.ui.extension.view.TitleTextView;
import com.torbedor.read.R;

public final class UploadIconAlbumBinding implements ViewBinding {
  /**
   * bind casts the passed root to LinearLayout, so the layout's outermost element must be of that
   * type.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ThemeRelativeLayout publicTitleLayoutID;

  /**
   * The two top controls have different types: the left one is an ImageView_EX_TH and the right
   * one a TitleTextView. findViewById assigns by the declared type, so if the layout uses another
   * type for either ID, the call throws a ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final ImageView_EX_TH publicTopBtnL;

  @NonNull
  public final TitleTextView publicTopBtnR;

  @NonNull
  public final LinearLayout publicTopLeft;

  @NonNull
  public final LinearLayout publicTopRight;

  @NonNull
  public final TitleTextView publicTopTextId;

  /**
   * The grid and both no-photo views are required like the title views. If a layout drops any one
   * of them, bind fails even when the others are present.
   */
  @NonNull
  public final GridView uploadIconGridview;

  @NonNull
  public final LinearLayout uploadIconNoPhotoLl;

  @NonNull
  public final TextView uploadIconNoPhotoTv;

  /**
   * The ten references are stored unchecked. bind gives non-null values in the order the fields
   * are declared.
   */
  public UploadIconAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull ThemeRelativeLayout publicTitleLayoutID, @NonNull ImageView_EX_TH publicTopBtnL,
      @NonNull TitleTextView publicTopBtnR, @NonNull LinearLayout publicTopLeft,
      @NonNull LinearLayout publicTopRight, @NonNull TitleTextView publicTopTextId,
      @NonNull GridView uploadIconGridview, @NonNull LinearLayout uploadIconNoPhotoLl,
      @NonNull TextView uploadIconNoPhotoTv) {
    this.rootView = rootView;
    this.publicTitleLayoutID = publicTitleLayoutID;
    this.publicTopBtnL = publicTopBtnL;
    this.publicTopBtnR = publicTopBtnR;
    this.publicTopLeft = publicTopLeft;
    this.publicTopRight = publicTopRight;
    this.publicTopTextId = publicTopTextId;
    this.uploadIconGridview = uploadIconGridview;
    this.uploadIconNoPhotoLl = uploadIconNoPhotoLl;
    this.uploadIconNoPhotoTv = uploadIconNoPhotoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadIconAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and without attaching. The caller must add getRoot()
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadIconAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams can be generated, and the explicit addView does
    // the attaching. A true attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.upload_icon_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadIconAlbumBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its binding name for the error message.
    int id;
    String missingId;
    missingId: {
      // Checks start with the title layout and end with the no-photo text. If, for example, both
      // publicTopBtnR and uploadIconGridview are absent, the message names publicTopBtnR, because
      // it is checked first.
      id = R.id.public_title_layout_ID;
      ThemeRelativeLayout publicTitleLayoutID = rootView.findViewById(id);
      if (publicTitleLayoutID == null) {
        missingId = "publicTitleLayoutID";
        break missingId;
      }

      id = R.id.public_top_btn_l;
      ImageView_EX_TH publicTopBtnL = rootView.findViewById(id);
      if (publicTopBtnL == null) {
        missingId = "publicTopBtnL";
        break missingId;
      }

      id = R.id.public_top_btn_r;
      TitleTextView publicTopBtnR = rootView.findViewById(id);
      if (publicTopBtnR == null) {
        missingId = "publicTopBtnR";
        break missingId;
      }

      id = R.id.public_top_left;
      LinearLayout publicTopLeft = rootView.findViewById(id);
      if (publicTopLeft == null) {
        missingId = "publicTopLeft";
        break missingId;
      }

      id = R.id.public_top_right;
      LinearLayout publicTopRight = rootView.findViewById(id);
      if (publicTopRight == null) {
        missingId = "publicTopRight";
        break missingId;
      }

      id = R.id.public_top_text_Id;
      TitleTextView publicTopTextId = rootView.findViewById(id);
      if (publicTopTextId == null) {
        missingId = "publicTopTextId";
        break missingId;
      }

      id = R.id.upload_icon_gridview;
      GridView uploadIconGridview = rootView.findViewById(id);
      if (uploadIconGridview == null) {
        missingId = "uploadIconGridview";
        break missingId;
      }

      id = R.id.upload_icon_no_photo_ll;
      LinearLayout uploadIconNoPhotoLl = rootView.findViewById(id);
      if (uploadIconNoPhotoLl == null) {
        missingId = "uploadIconNoPhotoLl";
        break missingId;
      }

      id = R.id.upload_icon_no_photo_tv;
      TextView uploadIconNoPhotoTv = rootView.findViewById(id);
      if (uploadIconNoPhotoTv == null) {
        missingId = "uploadIconNoPhotoTv";
        break missingId;
      }

      // This line runs only after all nine lookups have returned non-null. The root cast can still
      // fail if the tree's top view is not a LinearLayout.
      return new UploadIconAlbumBinding((LinearLayout) rootView, publicTitleLayoutID, publicTopBtnL,
          publicTopBtnR, publicTopLeft, publicTopRight, publicTopTextId, uploadIconGridview,
          uploadIconNoPhotoLl, uploadIconNoPhotoTv);
    }
    // This line is reached only through a break, with missingId set to the field name of the first
    // view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
