/*
 * Binds the bookshelf_bottom_bar_content layout, whose four TextViews are exposed as the delete,
 * detail, move and share fields. This binding has no standalone inflate: the layout is inflated
 * directly into a required parent, and that parent becomes the root, which is why rootView is
 * typed as a plain View. bind checks the four children in order and throws on the first one that
 * is absent.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class BookshelfBottomBarContentBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvMove;

  @NonNull
  public final TextView tvShare;

  public BookshelfBottomBarContentBinding(@NonNull View rootView, @NonNull TextView tvDelete,
      @NonNull TextView tvDetail, @NonNull TextView tvMove, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.tvDelete = tvDelete;
    this.tvDetail = tvDetail;
    this.tvMove = tvMove;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookshelfBottomBarContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the inflated children are added straight into it; a null
    // parent fails here with the message parent, before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so the following bind runs
    // on parent itself and finds the children among its descendants.
    inflater.inflate(R.layout.bookshelf_bottom_bar_content, parent);
    return bind(parent);
  }

  @NonNull
  public static BookshelfBottomBarContentBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first required view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.tv_delete;
      missingId = "tvDelete";
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      missingId = "tvDetail";
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_move;
      missingId = "tvMove";
      TextView tvMove = rootView.findViewById(id);
      if (tvMove == null) {
        break missingId;
      }

      id = R.id.tv_share;
      missingId = "tvShare";
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      // No cast is applied to the root, so any view that contains all four ids can be bound.
      return new BookshelfBottomBarContentBinding(rootView, tvDelete, tvDetail, tvMove, tvShare);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
