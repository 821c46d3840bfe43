/*
 * Holds typed references to the user_edit_layout tree. It contains a title bar, a swipe-refresh
 * container, an avatar view, a ViewStub for the loading error, an editable name field, two rows
 * with text views, and several more text views. inflate creates the tree and bind fills the
 * holder. bind looks up twelve children in a fixed order, casts the root to ZYShadowFrameLayout,
 * and fails on the first child it cannot find. The fields are final, so a binding stays tied to
 * the tree it was built from.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.PullToRefresh.ZYSwipeRefreshLayout;
import com.torbedor.iReader.Slide.SlideAccountView;
import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineRelativeLayout;
import com.torbedor.iReader.ui.extension.view.ZYShadowFrameLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class UserEditLayoutBinding implements ViewBinding {
  /**
   * bind casts the view passed in to ZYShadowFrameLayout, so the layout's top element must be of
   * that type.
   */
  @NonNull
  public final ZYShadowFrameLayout rootView;

  @NonNull
  public final SlideAccountView ivAvatar;

  /**
   * The stub must still be in the tree when bind runs. A ViewStub removes itself from its parent
   * when it inflates, so after that this field refers to a detached stub and the inflated view
   * must come from ViewStub.inflate.
   */
  @NonNull
  public final ViewStub loadingErrorViewStub;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ZYTitleBar publicTop;

  @NonNull
  public final ZYSwipeRefreshLayout refresh;

  @NonNull
  public final TextView tvLoginOut;

  @NonNull
  public final TextView userEditBrithday;

  @NonNull
  public final BottomLineRelativeLayout userEditBrithdayContent;

  /**
   * userEditName is the only EditText. The other text fields are plain TextViews, so the layout
   * must keep an EditText under user_edit_name, or the lookup throws a ClassCastException.
   */
  @NonNull
  public final EditText userEditName;

  @NonNull
  public final TextView userEditR;

  @NonNull
  public final TextView userEditSex;

  @NonNull
  public final BottomLineRelativeLayout userEditSexContent;

  /**
   * The thirteen references are stored without checks, in the order the fields are declared. bind
   * supplies them in that order, all non-null.
   */
  public UserEditLayoutBinding(@NonNull ZYShadowFrameLayout rootView,
      @NonNull SlideAccountView ivAvatar, @NonNull ViewStub loadingErrorViewStub,
      @NonNull TextView nickname, @NonNull ZYTitleBar publicTop,
      @NonNull ZYSwipeRefreshLayout refresh, @NonNull TextView tvLoginOut,
      @NonNull TextView userEditBrithday,
      @NonNull BottomLineRelativeLayout userEditBrithdayContent, @NonNull EditText userEditName,
      @NonNull TextView userEditR, @NonNull TextView userEditSex,
      @NonNull BottomLineRelativeLayout userEditSexContent) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.loadingErrorViewStub = loadingErrorViewStub;
    this.nickname = nickname;
    this.publicTop = publicTop;
    this.refresh = refresh;
    this.tvLoginOut = tvLoginOut;
    this.userEditBrithday = userEditBrithday;
    this.userEditBrithdayContent = userEditBrithdayContent;
    this.userEditName = userEditName;
    this.userEditR = userEditR;
    this.userEditSex = userEditSex;
    this.userEditSexContent = userEditSexContent;
  }

  @Override
  @NonNull
  public ZYShadowFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent or attaching. The caller places getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create the root's LayoutParams. The explicit addView does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.user_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserEditLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its binding name for the error message.
    int id;
    String missingId;
    missingId: {
      // The lookups run in the same order as the fields. For example, if both refresh and
      // userEditSex are missing, the message names refresh, because it is checked first.
      id = R.id.iv_avatar;
      SlideAccountView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        missingId = "ivAvatar";
        break missingId;
      }

      // The stub is found by its own ID, so this lookup depends on the stub not having been
      // inflated yet.
      id = R.id.loading_error_view_stub;
      ViewStub loadingErrorViewStub = rootView.findViewById(id);
      if (loadingErrorViewStub == null) {
        missingId = "loadingErrorViewStub";
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        missingId = "nickname";
        break missingId;
      }

      id = R.id.public_top;
      ZYTitleBar publicTop = rootView.findViewById(id);
      if (publicTop == null) {
        missingId = "publicTop";
        break missingId;
      }

      id = R.id.refresh;
      ZYSwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        missingId = "refresh";
        break missingId;
      }

      id = R.id.tv_login_out;
      TextView tvLoginOut = rootView.findViewById(id);
      if (tvLoginOut == null) {
        missingId = "tvLoginOut";
        break missingId;
      }

      id = R.id.user_edit_brithday;
      TextView userEditBrithday = rootView.findViewById(id);
      if (userEditBrithday == null) {
        missingId = "userEditBrithday";
        break missingId;
      }

      id = R.id.user_edit_brithday_content;
      BottomLineRelativeLayout userEditBrithdayContent = rootView.findViewById(id);
      if (userEditBrithdayContent == null) {
        missingId = "userEditBrithdayContent";
        break missingId;
      }

      id = R.id.user_edit_name;
      EditText userEditName = rootView.findViewById(id);
      if (userEditName == null) {
        missingId = "userEditName";
        break missingId;
      }

      id = R.id.user_edit_r;
      TextView userEditR = rootView.findViewById(id);
      if (userEditR == null) {
        missingId = "userEditR";
        break missingId;
      }

      id = R.id.user_edit_sex;
      TextView userEditSex = rootView.findViewById(id);
      if (userEditSex == null) {
        missingId = "userEditSex";
        break missingId;
      }

      id = R.id.user_edit_sex_content;
      BottomLineRelativeLayout userEditSexContent = rootView.findViewById(id);
      if (userEditSexContent == null) {
        missingId = "userEditSexContent";
        break missingId;
      }

      // This line runs only after all twelve lookups have succeeded. The root cast can still throw
      // a ClassCastException if the top view is not a ZYShadowFrameLayout.
      return new UserEditLayoutBinding((ZYShadowFrameLayout) rootView, ivAvatar, loadingErrorViewStub, nickname, publicTop, refresh, tvLoginOut, userEditBrithday, userEditBrithdayContent, userEditName, userEditR, userEditSex, userEditSexContent);
    }
    // This line is reached only through a break, for example with the message "Missing required
    // view with ID: tvLoginOut".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
