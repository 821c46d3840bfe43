/*
 * Binds the dict_online layout, a LinearLayout root with close, back, forward and refresh images,
 * a title bar layout and an OutsideWebView. inflate builds the tree and passes its root to bind,
 * and bind can also wrap a root created elsewhere. bind looks the six views up in a fixed order
 * and only returns a binding when every one is present, so no field can be null.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.guide.RotateRefreshImageView;
import com.torbedor.iReader.online.ui.OutsideWebView;
import com.torbedor.read.R;

public final class DictOnlineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView goBackImage;

  @NonNull
  public final ImageView goForwardImage;

  /**
   * Declared as RotateRefreshImageView, so the view found under its id must be of that type or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final RotateRefreshImageView refreshImage;

  @NonNull
  public final LinearLayout titleBarLayout;

  @NonNull
  public final OutsideWebView webView;

  public DictOnlineBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeImage,
      @NonNull ImageView goBackImage, @NonNull ImageView goForwardImage,
      @NonNull RotateRefreshImageView refreshImage, @NonNull LinearLayout titleBarLayout,
      @NonNull OutsideWebView webView) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.goBackImage = goBackImage;
    this.goForwardImage = goForwardImage;
    this.refreshImage = refreshImage;
    this.titleBarLayout = titleBarLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DictOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DictOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout parameters here; attaching is left to addView, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dict_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DictOnlineBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first records its name in missingId, so a break reports the view that came back
    // null; with the four image controls found but dict_online_titlebar absent, the message ends
    // in "dictOnlineTitlebar" and the web view is never searched.
    missingId: {
      missingId = "dictBaiduClose";
      ImageView closeImage = rootView.findViewById(R.id.dict_baidu_close);
      if (closeImage == null) {
        break missingId;
      }

      missingId = "dictBaiduGoback";
      ImageView goBackImage = rootView.findViewById(R.id.dict_baidu_goback);
      if (goBackImage == null) {
        break missingId;
      }

      missingId = "dictBaiduGoforward";
      ImageView goForwardImage = rootView.findViewById(R.id.dict_baidu_goforward);
      if (goForwardImage == null) {
        break missingId;
      }

      missingId = "dictBaiduRefresh";
      RotateRefreshImageView refreshImage = rootView.findViewById(R.id.dict_baidu_refresh);
      if (refreshImage == null) {
        break missingId;
      }

      missingId = "dictOnlineTitlebar";
      LinearLayout titleBarLayout = rootView.findViewById(R.id.dict_online_titlebar);
      if (titleBarLayout == null) {
        break missingId;
      }

      missingId = "dictWebview";
      OutsideWebView webView = rootView.findViewById(R.id.dict_webview);
      if (webView == null) {
        break missingId;
      }

      return new DictOnlineBinding((LinearLayout) rootView, closeImage, goBackImage, goForwardImage,
          refreshImage, titleBarLayout, webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
