/*
 * Binds the four child views of the skin_list_item_layout resource under a LinearLayout root: an
 * icon and a status view of the download UI types, plus name and size text views. Both inflate
 * methods pass through bind, which checks each id in order and throws a NullPointerException
 * naming the first view it cannot find. So a returned binding always has every field set.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.fileDownload.UI.UIDownloadIconImageView;
import com.torbedor.iReader.fileDownload.UI.UIDownloadStatuTextView;
import com.torbedor.read.R;

/**
 * The fields are public and final, fixed to the item tree this binding was built from.
 */
public final class SkinListItemLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final UIDownloadIconImageView downloadItemIcon;

  @NonNull
  public final TextView downloadItemName;

  @NonNull
  public final TextView downloadItemSize;

  @NonNull
  public final UIDownloadStatuTextView downloadItemStatus;

  public SkinListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull UIDownloadIconImageView downloadItemIcon, @NonNull TextView downloadItemName,
      @NonNull TextView downloadItemSize, @NonNull UIDownloadStatuTextView downloadItemStatus) {
    this.rootView = rootView;
    this.downloadItemIcon = downloadItemIcon;
    this.downloadItemName = downloadItemName;
    this.downloadItemSize = downloadItemSize;
    this.downloadItemStatus = downloadItemStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkinListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent lends layout parameters to the inflated row without attaching it; the row is added only
   * when attachToParent is true, and that case needs a non-null parent or addView throws.
   */
  @NonNull
  public static SkinListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.skin_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkinListItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.download_item_icon;
      UIDownloadIconImageView downloadItemIcon = rootView.findViewById(id);
      if (downloadItemIcon == null) {
        missingId = "downloadItemIcon";
        break missingId;
      }

      // The resource ids for name, size and status use a capitalised suffix (download_item_Name),
      // while the names in the error message are the field names, such as "downloadItemName".
      id = R.id.download_item_Name;
      TextView downloadItemName = rootView.findViewById(id);
      if (downloadItemName == null) {
        missingId = "downloadItemName";
        break missingId;
      }

      id = R.id.download_item_Size;
      TextView downloadItemSize = rootView.findViewById(id);
      if (downloadItemSize == null) {
        missingId = "downloadItemSize";
        break missingId;
      }

      id = R.id.download_item_Status;
      // A view with this id that is not an UIDownloadStatuTextView makes the assignment throw
      // ClassCastException instead of being reported as missing.
      UIDownloadStatuTextView downloadItemStatus = rootView.findViewById(id);
      if (downloadItemStatus == null) {
        missingId = "downloadItemStatus";
        break missingId;
      }

      return new SkinListItemLayoutBinding((LinearLayout) rootView, downloadItemIcon,
          downloadItemName, downloadItemSize, downloadItemStatus);
    }
    // With every lookup before it passing and download_item_Size absent, the message reads
    // "Missing required view with ID: downloadItemSize"; lookups after the first miss are never
    // made.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
