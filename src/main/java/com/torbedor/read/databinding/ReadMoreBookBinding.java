/*
 * Binds the read_more_book layout, a RelativeLayout root holding three text views and a button, to
 * final typed fields. Both inflate overloads end in bind. bind finds each child by ID in the order
 * cuiSId, moreBook, moreGoodBookId, weixinShare, and it builds the object only after all four are
 * found, so any binding it returns has every reference set.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class ReadMoreBookBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView cuiSId;

  @NonNull
  public final TextView moreBook;

  @NonNull
  public final Button moreGoodBookId;

  @NonNull
  public final TextView weixinShare;

  public ReadMoreBookBinding(@NonNull RelativeLayout rootView, @NonNull TextView cuiSId,
      @NonNull TextView moreBook, @NonNull Button moreGoodBookId, @NonNull TextView weixinShare) {
    this.rootView = rootView;
    this.cuiSId = cuiSId;
    this.moreBook = moreBook;
    this.moreGoodBookId = moreGoodBookId;
    this.weixinShare = weixinShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadMoreBookBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is left
    // detached, so the caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadMoreBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout
    // parameters. It also keeps the returned view as the layout root that bind expects; attaching
    // with true on a null parent would throw a NullPointerException at addView.
    View root = inflater.inflate(R.layout.read_more_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be the RelativeLayout root of this layout, because the constructor
   * call casts it. An error names only the first child that is missing: when the first two are
   * found, the message is "Missing required view with ID: moreGoodBookId".
   */
  @NonNull
  public static ReadMoreBookBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.cui_s_id;
      missingName = "cuiSId";
      TextView cuiSId = (TextView) rootView.findViewById(id);
      if (cuiSId == null) {
        break missingId;
      }

      id = R.id.more_book;
      missingName = "moreBook";
      TextView moreBook = (TextView) rootView.findViewById(id);
      if (moreBook == null) {
        break missingId;
      }

      id = R.id.more_good_book_id;
      missingName = "moreGoodBookId";
      Button moreGoodBookId = (Button) rootView.findViewById(id);
      if (moreGoodBookId == null) {
        break missingId;
      }

      id = R.id.weixin_share;
      missingName = "weixinShare";
      TextView weixinShare = (TextView) rootView.findViewById(id);
      if (weixinShare == null) {
        break missingId;
      }

      return new ReadMoreBookBinding((RelativeLayout) rootView, cuiSId, moreBook, moreGoodBookId,
          weixinShare);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
