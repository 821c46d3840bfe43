/*
 * Binds the bookshelf_folder_only layout, whose BookShelfFrameLayout root holds a RelativeLayout
 * container, an add-new-category ImageView, a ViewGridMoveToFolder grid and a RelativeLayout top
 * bar. inflate always inflates detached, attaches to parent only on request, and returns bind's
 * result. bind can also be applied to a view inflated elsewhere. It resolves the four children in
 * order and throws a NullPointerException naming the first one not found, so callers never receive
 * partially bound fields.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.bookshelf.ui.BookShelfFrameLayout;
import com.torbedor.iReader.bookshelf.ui.ViewGridMoveToFolder;
import com.torbedor.read.R;

public final class BookshelfFolderOnlyBinding implements ViewBinding {
  @NonNull
  public final BookShelfFrameLayout rootView;

  @NonNull
  public final RelativeLayout bookshelfFolderOnlyLl;

  @NonNull
  public final ImageView addNewCategoryIcon;

  /**
   * The field, the id and the failure message all use the spelling floder, so search for that
   * form.
   */
  @NonNull
  public final ViewGridMoveToFolder floderOnlyGridView;

  @NonNull
  public final RelativeLayout folderOnlyTopBar;

  public BookshelfFolderOnlyBinding(@NonNull BookShelfFrameLayout rootView,
      @NonNull RelativeLayout bookshelfFolderOnlyLl, @NonNull ImageView addNewCategoryIcon,
      @NonNull ViewGridMoveToFolder floderOnlyGridView,
      @NonNull RelativeLayout folderOnlyTopBar) {
    this.rootView = rootView;
    this.bookshelfFolderOnlyLl = bookshelfFolderOnlyLl;
    this.addNewCategoryIcon = addNewCategoryIcon;
    this.floderOnlyGridView = floderOnlyGridView;
    this.folderOnlyTopBar = folderOnlyTopBar;
  }

  @Override
  @NonNull
  public BookShelfFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookshelfFolderOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfFolderOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bookshelf_folder_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfFolderOnlyBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first required view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.bookshelf_folder_only_ll;
      missingId = "bookshelfFolderOnlyLl";
      RelativeLayout bookshelfFolderOnlyLl = rootView.findViewById(id);
      if (bookshelfFolderOnlyLl == null) {
        break missingId;
      }

      // The id name has doubled underscores, and the reported name
      // bookshelfFolderOnlyViewAddNewCategoryIcon is longer than the field addNewCategoryIcon, so
      // a missing icon shows the long form in the message.
      id = R.id.bookshelf__folder_only_view__add_new_category_icon;
      missingId = "bookshelfFolderOnlyViewAddNewCategoryIcon";
      ImageView addNewCategoryIcon = rootView.findViewById(id);
      if (addNewCategoryIcon == null) {
        break missingId;
      }

      id = R.id.floder_only_grid_view;
      missingId = "floderOnlyGridView";
      ViewGridMoveToFolder floderOnlyGridView = rootView.findViewById(id);
      if (floderOnlyGridView == null) {
        break missingId;
      }

      id = R.id.folder_only_top_bar;
      missingId = "folderOnlyTopBar";
      RelativeLayout folderOnlyTopBar = rootView.findViewById(id);
      if (folderOnlyTopBar == null) {
        break missingId;
      }

      // The cast root must be a BookShelfFrameLayout; the four children can sit anywhere below it,
      // because findViewById searches the whole subtree.
      return new BookshelfFolderOnlyBinding((BookShelfFrameLayout) rootView, bookshelfFolderOnlyLl,
          addNewCategoryIcon, floderOnlyGridView, folderOnlyTopBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
