/*
 * Binds login_new_layout, a ZYShadowFrameLayout root holding a title bar, an included layout and a
 * ViewStub. bind resolves the title bar first. It then hands the included view to
 * LoginAccountLayoutBinding.bind, so that view's children are bound as a nested binding, and
 * finally resolves the stub. A failure at any step throws before this object exists.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ZYShadowFrameLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class LoginNewLayoutBinding implements ViewBinding {
  @NonNull
  public final ZYShadowFrameLayout rootView;

  @NonNull
  public final ZYTitleBar accountMainHeader;

  /**
   * Nested binding built by LoginAccountLayoutBinding.bind from the view with id
   * mail_login_layout. Its root is that included view, not this layout's root.
   */
  @NonNull
  public final LoginAccountLayoutBinding mailLoginLayout;

  /**
   * Stub reference from bind time. Once ViewStub.inflate runs, the stub leaves the hierarchy, and
   * the inflated content is only reachable through the view inflate returns.
   */
  @NonNull
  public final ViewStub otherLoginLayout;

  public LoginNewLayoutBinding(@NonNull ZYShadowFrameLayout rootView,
      @NonNull ZYTitleBar accountMainHeader, @NonNull LoginAccountLayoutBinding mailLoginLayout,
      @NonNull ViewStub otherLoginLayout) {
    this.rootView = rootView;
    this.accountMainHeader = accountMainHeader;
    this.mailLoginLayout = mailLoginLayout;
    this.otherLoginLayout = otherLoginLayout;
  }

  @Override
  @NonNull
  public ZYShadowFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginNewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginNewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_new_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginNewLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its name for the exception below.
    int id;
    String missingId;
    missingId: {
      id = R.id.account_main_header;
      missingId = "accountMainHeader";
      ZYTitleBar accountMainHeader = rootView.findViewById(id);
      if (accountMainHeader == null) {
        break missingId;
      }

      id = R.id.mail_login_layout;
      missingId = "mailLoginLayout";
      View mailLoginLayout = rootView.findViewById(id);
      if (mailLoginLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before the stub is looked up.
      LoginAccountLayoutBinding binding_mailLoginLayout = LoginAccountLayoutBinding.bind(mailLoginLayout);

      id = R.id.other_login_layout;
      missingId = "otherLoginLayout";
      ViewStub otherLoginLayout = rootView.findViewById(id);
      if (otherLoginLayout == null) {
        break missingId;
      }

      return new LoginNewLayoutBinding((ZYShadowFrameLayout) rootView, accountMainHeader,
          binding_mailLoginLayout, otherLoginLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
