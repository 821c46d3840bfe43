/*
 * Binds the vip_fragment_main layout: a FragmentFrameLayout root with one required child of the
 * same type under the ID fragment_container. inflate creates the tree and passes it to bind. bind
 * finds the container, casts the root and builds a holder with two final references.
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

public final class VipFragmentMainBinding implements ViewBinding {
  @NonNull
  public final FragmentFrameLayout rootView;

  /**
   * The container has the same type as the root but is found by its own ID, fragment_container.
   * bind stores whatever that lookup returns.
   */
  @NonNull
  public final FragmentFrameLayout fragmentContainer;

  public VipFragmentMainBinding(@NonNull FragmentFrameLayout rootView,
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
  public static VipFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent and does not attach. The caller must add the root to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for LayoutParams. Attaching is done by the explicit addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vip_fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipFragmentMainBinding bind(@NonNull View rootView) {
    // With only one required child, no labeled block is needed. If the lookup fails, it throws at
    // once with the message "Missing required view with ID: fragmentContainer".
    FragmentFrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);
    if (fragmentContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("fragmentContainer"));
    }

    // This line is reached only once the container has been found. The root cast throws a
    // ClassCastException if the top view is not a FragmentFrameLayout.
    return new VipFragmentMainBinding((FragmentFrameLayout) rootView, fragmentContainer);
  }
}
