/*
 * Binds the bookshelf_folder_layout layout, exposing eight descendants of its BookShelfFrameLayout
 * root: a nested BookShelfFrameLayout, two LinearLayouts, a FolderViewPager, and an EditText, an
 * ImageView and two TextViews. As in the sibling bindings, inflate creates the view without
 * attaching it, optionally adds it to parent, and passes it to bind. bind fetches each child by id
 * in declaration order and updates missingId before each lookup, so the NullPointerException names
 * the first absent view and later lookups are skipped. A built instance therefore holds all eight
 * views non-null.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.bookshelf.ui.BookShelfFrameLayout;
import com.torbedor.iReader.bookshelf.ui.FolderViewPager;
import com.torbedor.read.R;

public final class BookshelfFolderLayoutBinding implements ViewBinding {
  @NonNull
  public final BookShelfFrameLayout rootView;

  /**
   * folder is a second BookShelfFrameLayout that is found by id lookup, whereas rootView is the
   * view passed to bind.
   */
  @NonNull
  public final BookShelfFrameLayout folder;

  @NonNull
  public final LinearLayout bookshelfFolderLl;

  @NonNull
  public final EditText etvFolderName;

  @NonNull
  public final FolderViewPager folderViewPager;

  @NonNull
  public final ImageView ivFolderName;

  @NonNull
  public final LinearLayout llFolderName;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvFolderSelectAll;

  public BookshelfFolderLayoutBinding(@NonNull BookShelfFrameLayout rootView,
      @NonNull BookShelfFrameLayout folder, @NonNull LinearLayout bookshelfFolderLl,
      @NonNull EditText etvFolderName, @NonNull FolderViewPager folderViewPager,
      @NonNull ImageView ivFolderName, @NonNull LinearLayout llFolderName,
      @NonNull TextView tvFolderName, @NonNull TextView tvFolderSelectAll) {
    this.rootView = rootView;
    this.folder = folder;
    this.bookshelfFolderLl = bookshelfFolderLl;
    this.etvFolderName = etvFolderName;
    this.folderViewPager = folderViewPager;
    this.ivFolderName = ivFolderName;
    this.llFolderName = llFolderName;
    this.tvFolderName = tvFolderName;
    this.tvFolderSelectAll = tvFolderSelectAll;
  }

  @Override
  @NonNull
  public BookShelfFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookshelfFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached even when attachToParent is true; it is added to parent
    // afterwards, so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.bookshelf_folder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfFolderLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first required view that is missing.
    int id;
    String missingId;
    missingId: {
      // The lookup id is bookshelf_folder and the failure name is bookshelfFolder, while the field
      // is called folder.
      id = R.id.bookshelf_folder;
      missingId = "bookshelfFolder";
      BookShelfFrameLayout folder = rootView.findViewById(id);
      if (folder == null) {
        break missingId;
      }

      id = R.id.bookshelf_folder_ll;
      missingId = "bookshelfFolderLl";
      LinearLayout bookshelfFolderLl = rootView.findViewById(id);
      if (bookshelfFolderLl == null) {
        break missingId;
      }

      id = R.id.etv_folder_name;
      missingId = "etvFolderName";
      EditText etvFolderName = rootView.findViewById(id);
      if (etvFolderName == null) {
        break missingId;
      }

      // The result is typed FolderViewPager; if the view with this id is of another type, the
      // implicit cast from findViewById's generic return throws ClassCastException instead of
      // reporting the view as missing.
      id = R.id.folder_view_pager;
      missingId = "folderViewPager";
      FolderViewPager folderViewPager = rootView.findViewById(id);
      if (folderViewPager == null) {
        break missingId;
      }

      id = R.id.iv_folder_name;
      missingId = "ivFolderName";
      ImageView ivFolderName = rootView.findViewById(id);
      if (ivFolderName == null) {
        break missingId;
      }

      id = R.id.ll_folder_name;
      missingId = "llFolderName";
      LinearLayout llFolderName = rootView.findViewById(id);
      if (llFolderName == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      missingId = "tvFolderName";
      TextView tvFolderName = rootView.findViewById(id);
      if (tvFolderName == null) {
        break missingId;
      }

      // This is the last check; reaching the return means all eight lookups found a view.
      id = R.id.tv_folder_select_all;
      missingId = "tvFolderSelectAll";
      TextView tvFolderSelectAll = rootView.findViewById(id);
      if (tvFolderSelectAll == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must itself be a BookShelfFrameLayout;
      // folder comes from the id lookup and would be the root itself if the root carried that id.
      return new BookshelfFolderLayoutBinding((BookShelfFrameLayout) rootView, folder,
          bookshelfFolderLl, etvFolderName, folderViewPager, ivFolderName, llFolderName,
          tvFolderName, tvFolderSelectAll);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
