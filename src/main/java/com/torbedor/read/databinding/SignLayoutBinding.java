/*
 * Holds typed references to the views of the sign_layout resource, so callers can reach them
 * without repeated id lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root to bind directly. bind looks
 * up each required child by resource id in a fixed order. It builds the binding only when every
 * lookup succeeds; otherwise it throws, naming the first missing view. getRoot returns the top
 * FrameLayout, which is the view a caller attaches or shows.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.PullToRefresh.ZYSwipeRefreshLayout;
import com.torbedor.iReader.ui.extension.view.ZYSwitch;
import com.torbedor.iReader.ui.general.LimitGridView;
import com.torbedor.read.R;

/**
 * Every field is public, final and set once in the constructor, so one instance stays tied to the
 * one view tree it was bound from; binding another tree needs a new instance.
 */
public final class SignLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomContent;

  @NonNull
  public final LinearLayout guessLikeContent;

  /**
   * The ViewStub itself is kept; once a ViewStub is inflated it replaces itself in its parent, so
   * after that this reference no longer sits in the live tree.
   */
  @NonNull
  public final ViewStub loadingErrorViewStub;

  @NonNull
  public final ZYSwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView signAdBg;

  @NonNull
  public final LinearLayout signAdBottom;

  @NonNull
  public final FrameLayout signAdBtn;

  @NonNull
  public final ImageView signAdTop;

  @NonNull
  public final TextView signBtnText;

  @NonNull
  public final TextView signBtnTitle;

  @NonNull
  public final LimitGridView signGuessLike;

  @NonNull
  public final LinearLayout signItemContent;

  @NonNull
  public final TextView signItemNumCount;

  @NonNull
  public final ZYSwitch signNotify;

  @NonNull
  public final LinearLayout signToCharge;

  @NonNull
  public final TextView signToChargeTip;

  @NonNull
  public final TextView signToStore;

  @NonNull
  public final FrameLayout signView;

  @NonNull
  public final LinearLayout topContent;

  /**
   * The views are stored as given, without checks; bind checks each lookup for null before calling
   * this, but a direct caller gets no such check.
   */
  public SignLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bottomContent,
      @NonNull LinearLayout guessLikeContent, @NonNull ViewStub loadingErrorViewStub,
      @NonNull ZYSwipeRefreshLayout refreshLayout, @NonNull ImageView signAdBg,
      @NonNull LinearLayout signAdBottom, @NonNull FrameLayout signAdBtn,
      @NonNull ImageView signAdTop, @NonNull TextView signBtnText, @NonNull TextView signBtnTitle,
      @NonNull LimitGridView signGuessLike, @NonNull LinearLayout signItemContent,
      @NonNull TextView signItemNumCount, @NonNull ZYSwitch signNotify,
      @NonNull LinearLayout signToCharge, @NonNull TextView signToChargeTip,
      @NonNull TextView signToStore, @NonNull FrameLayout signView,
      @NonNull LinearLayout topContent) {
    this.rootView = rootView;
    this.bottomContent = bottomContent;
    this.guessLikeContent = guessLikeContent;
    this.loadingErrorViewStub = loadingErrorViewStub;
    this.refreshLayout = refreshLayout;
    this.signAdBg = signAdBg;
    this.signAdBottom = signAdBottom;
    this.signAdBtn = signAdBtn;
    this.signAdTop = signAdTop;
    this.signBtnText = signBtnText;
    this.signBtnTitle = signBtnTitle;
    this.signGuessLike = signGuessLike;
    this.signItemContent = signItemContent;
    this.signItemNumCount = signItemNumCount;
    this.signNotify = signNotify;
    this.signToCharge = signToCharge;
    this.signToChargeTip = signToChargeTip;
    this.signToStore = signToStore;
    this.signView = signView;
    this.topContent = topContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The return type is narrowed from View to FrameLayout, so callers get the concrete root type
    // without a cast.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes get no parent to resolve against and
   * the root stays detached until the caller adds it.
   */
  @NonNull
  public static SignLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only supplies layout parameters, then adds the root
   * itself when asked. attachToParent true with a null parent fails with a NullPointerException at
   * addView. Either way the result comes from bind, so a layout lacking a required id throws here
   * too.
   */
  @NonNull
  public static SignLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required ids one by one inside the labeled block. Each failed lookup records a name
   * and breaks out to the throw below, while full success returns from inside the block, so the
   * throw is reached only on a miss. For example, if sign_ad_top is absent, the seven lookups
   * before it succeed, missingId becomes "signAdTop" and the message ends with that name. The id
   * variable tracks the current lookup but is never put in the message.
   */
  @NonNull
  public static SignLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.bottom_content;
      // findViewById returns the root itself or a descendant with this id, cast by the assignment;
      // a match of another view class throws ClassCastException here instead of counting as
      // missing.
      FrameLayout bottomContent = rootView.findViewById(id);
      if (bottomContent == null) {
        missingId = "bottomContent";
        break missingId;
      }

      id = R.id.guess_like_content;
      LinearLayout guessLikeContent = rootView.findViewById(id);
      if (guessLikeContent == null) {
        missingId = "guessLikeContent";
        break missingId;
      }

      id = R.id.loading_error_view_stub;
      ViewStub loadingErrorViewStub = rootView.findViewById(id);
      if (loadingErrorViewStub == null) {
        missingId = "loadingErrorViewStub";
        break missingId;
      }

      // The name recorded on a miss is "refresh", following the resource id, although the field is
      // refreshLayout; search logs for that form.
      id = R.id.refresh;
      ZYSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        missingId = "refresh";
        break missingId;
      }

      id = R.id.sign_ad_bg;
      ImageView signAdBg = rootView.findViewById(id);
      if (signAdBg == null) {
        missingId = "signAdBg";
        break missingId;
      }

      id = R.id.sign_ad_bottom;
      LinearLayout signAdBottom = rootView.findViewById(id);
      if (signAdBottom == null) {
        missingId = "signAdBottom";
        break missingId;
      }

      id = R.id.sign_ad_btn;
      FrameLayout signAdBtn = rootView.findViewById(id);
      if (signAdBtn == null) {
        missingId = "signAdBtn";
        break missingId;
      }

      id = R.id.sign_ad_top;
      ImageView signAdTop = rootView.findViewById(id);
      if (signAdTop == null) {
        missingId = "signAdTop";
        break missingId;
      }

      id = R.id.sign_btn_text;
      TextView signBtnText = rootView.findViewById(id);
      if (signBtnText == null) {
        missingId = "signBtnText";
        break missingId;
      }

      id = R.id.sign_btn_title;
      TextView signBtnTitle = rootView.findViewById(id);
      if (signBtnTitle == null) {
        missingId = "signBtnTitle";
        break missingId;
      }

      id = R.id.sign_guess_like;
      LimitGridView signGuessLike = rootView.findViewById(id);
      if (signGuessLike == null) {
        missingId = "signGuessLike";
        break missingId;
      }

      id = R.id.sign_item_content;
      LinearLayout signItemContent = rootView.findViewById(id);
      if (signItemContent == null) {
        missingId = "signItemContent";
        break missingId;
      }

      id = R.id.sign_item_num_count;
      TextView signItemNumCount = rootView.findViewById(id);
      if (signItemNumCount == null) {
        missingId = "signItemNumCount";
        break missingId;
      }

      id = R.id.sign_notify;
      ZYSwitch signNotify = rootView.findViewById(id);
      if (signNotify == null) {
        missingId = "signNotify";
        break missingId;
      }

      id = R.id.sign_to_charge;
      LinearLayout signToCharge = rootView.findViewById(id);
      if (signToCharge == null) {
        missingId = "signToCharge";
        break missingId;
      }

      id = R.id.sign_to_charge_tip;
      TextView signToChargeTip = rootView.findViewById(id);
      if (signToChargeTip == null) {
        missingId = "signToChargeTip";
        break missingId;
      }

      id = R.id.sign_to_store;
      TextView signToStore = rootView.findViewById(id);
      if (signToStore == null) {
        missingId = "signToStore";
        break missingId;
      }

      id = R.id.sign_view;
      FrameLayout signView = rootView.findViewById(id);
      if (signView == null) {
        missingId = "signView";
        break missingId;
      }

      id = R.id.top_content;
      LinearLayout topContent = rootView.findViewById(id);
      if (topContent == null) {
        missingId = "topContent";
        break missingId;
      }

      // The root is cast to FrameLayout only after all nineteen child lookups have passed, so a
      // root of another type fails with ClassCastException rather than the missing-view error.
      return new SignLayoutBinding((FrameLayout) rootView, bottomContent, guessLikeContent,
          loadingErrorViewStub, refreshLayout, signAdBg, signAdBottom, signAdBtn, signAdTop,
          signBtnText, signBtnTitle, signGuessLike, signItemContent, signItemNumCount, signNotify,
          signToCharge, signToChargeTip, signToStore, signView, topContent);
    }
    // Reached only through a break; the fixed prefix is joined with the recorded name, e.g.
    // "Missing required view with ID: signView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
