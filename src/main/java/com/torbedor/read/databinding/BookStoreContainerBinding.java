/*
 * Wraps the book store container layout, whose root and single looked-up child are both
 * FragmentFrameLayout views. inflate builds the tree and hands the root to bind, which finds the
 * child by id and either returns both views or throws NullPointerException if the child is absent.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.FragmentFrameLayout;
import com.torbedor.read.R;

public final class BookStoreContainerBinding implements ViewBinding {
  @NonNull
  public final FragmentFrameLayout rootView;

  /**
   * Found with findViewById, which also matches the view it is called on, so this is the same
   * object as rootView if the root itself carries this id.
   */
  @NonNull
  public final FragmentFrameLayout fragmentContainer;

  public BookStoreContainerBinding(@NonNull FragmentFrameLayout rootView,
      @NonNull FragmentFrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here lets the inflater return the layout root rather than the parent, which is
    // what bind must receive.
    View root = inflater.inflate(R.layout.book_store_container, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreContainerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with the name of its binding field.
    int id;
    String missingId;
    missingId: {
      id = R.id.fragment_container;
      FragmentFrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        missingId = "fragmentContainer";
        break missingId;
      }

      // The cast requires the layout root to be a FragmentFrameLayout; any other root type throws
      // ClassCastException.
      return new BookStoreContainerBinding((FragmentFrameLayout) rootView, fragmentContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
