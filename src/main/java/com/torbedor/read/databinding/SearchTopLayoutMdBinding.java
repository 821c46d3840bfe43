/*
 * Binds the search_top_layout_md layout, a LinearLayout root holding a search EditText and two
 * ImageViews, to a holder with one final field per view. inflate builds the tree and delegates to
 * bind, which looks up the three children in order and either builds the holder or throws for the
 * first one not found.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class SearchTopLayoutMdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView searchBack;

  /**
   * ivDelete and searchBack share the ImageView type, so swapping these two arguments compiles but
   * mislabels the views; bind passes them in lookup order.
   */
  public SearchTopLayoutMdBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivDelete, @NonNull ImageView searchBack) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivDelete = ivDelete;
    this.searchBack = searchBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchTopLayoutMdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchTopLayoutMdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the root by hand, so the result is always the layout root; a
    // null parent with attachToParent set to true throws at addView.
    View root = inflater.inflate(R.layout.search_top_layout_md, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SearchTopLayoutMdBinding.bind(root);
  }

  @NonNull
  public static SearchTopLayoutMdBinding bind(@NonNull View rootView) {
    // Records the name of each view before looking it up, so a missing one can be reported.
    int id;
    String missingId;
    missingId: {
      id = R.id.et_search;
      missingId = "etSearch";
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      missingId = "ivDelete";
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.search_back;
      missingId = "searchBack";
      ImageView searchBack = rootView.findViewById(id);
      if (searchBack == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the cast throws ClassCastException
      // if the given root is not a LinearLayout.
      return new SearchTopLayoutMdBinding((LinearLayout) rootView, etSearch, ivDelete, searchBack);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
