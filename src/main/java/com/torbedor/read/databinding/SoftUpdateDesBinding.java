/*
 * Binds the close image, list, submit button and version title of the soft_update_des resource,
 * whose root is a LinearLayout. Callers inflate through either inflate method or pass an existing
 * root to bind. bind resolves the four ids in order and stops at the first miss with a
 * NullPointerException naming it. getRoot hands back the LinearLayout for attaching or showing.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class SoftUpdateDesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView dialogPublicTopBarTitleClose;

  @NonNull
  public final ListView softUpdateListView;

  @NonNull
  public final Button softUpdateSubmit;

  @NonNull
  public final TextView softUpdateTitleVersion;

  public SoftUpdateDesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogPublicTopBarTitleClose, @NonNull ListView softUpdateListView,
      @NonNull Button softUpdateSubmit, @NonNull TextView softUpdateTitleVersion) {
    this.rootView = rootView;
    this.dialogPublicTopBarTitleClose = dialogPublicTopBarTitleClose;
    this.softUpdateListView = softUpdateListView;
    this.softUpdateSubmit = softUpdateSubmit;
    this.softUpdateTitleVersion = softUpdateTitleVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoftUpdateDesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses parent only for layout parameters; the root joins parent only when
   * attachToParent is true, and then parent must not be null.
   */
  @NonNull
  public static SoftUpdateDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.soft_update_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoftUpdateDesBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.dialog_public_top_bar_title_close;
      ImageView dialogPublicTopBarTitleClose = rootView.findViewById(id);
      if (dialogPublicTopBarTitleClose == null) {
        missingId = "dialogPublicTopBarTitleClose";
        break missingId;
      }

      // The name recorded on a miss is "softUpdateListViewId", following the resource id rather
      // than the field name softUpdateListView, so the exception text differs from the field.
      id = R.id.soft_update_listViewId;
      ListView softUpdateListView = rootView.findViewById(id);
      if (softUpdateListView == null) {
        missingId = "softUpdateListViewId";
        break missingId;
      }

      id = R.id.soft_update_submit;
      // A view with this id that is not a Button throws ClassCastException at this assignment
      // rather than being treated as missing.
      Button softUpdateSubmit = rootView.findViewById(id);
      if (softUpdateSubmit == null) {
        missingId = "softUpdateSubmit";
        break missingId;
      }

      id = R.id.soft_update_title_version;
      TextView softUpdateTitleVersion = rootView.findViewById(id);
      if (softUpdateTitleVersion == null) {
        missingId = "softUpdateTitleVersion";
        break missingId;
      }

      // The cast to LinearLayout happens last, so a wrongly typed root fails only after all four
      // children were found.
      return new SoftUpdateDesBinding((LinearLayout) rootView, dialogPublicTopBarTitleClose,
          softUpdateListView, softUpdateSubmit, softUpdateTitleVersion);
    }
    // For example, a layout without soft_update_submit yields "Missing required view with ID:
    // softUpdateSubmit", and the title lookup after it never runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
