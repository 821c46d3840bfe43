/*
 * Wraps the section_charge_reminder layout, a FrameLayout root with a single TextView, in a holder
 * with typed final fields that inflate or bind fill.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class SectionChargeReminderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView chargeUserTip2;

  public SectionChargeReminderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView chargeUserTip2) {
    this.rootView = rootView;
    this.chargeUserTip2 = chargeUserTip2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionChargeReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into LayoutParams, and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionChargeReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.section_charge_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SectionChargeReminderBinding.bind(root);
  }

  @NonNull
  public static SectionChargeReminderBinding bind(@NonNull View rootView) {
    // With only one child to find, the lookup throws directly instead of tracking a name through a
    // labeled block.
    int id = R.id.charge_user_tip_2;
    TextView chargeUserTip2 = rootView.findViewById(id);
    if (chargeUserTip2 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("chargeUserTip2"));
    }

    // Requires the root itself to be a FrameLayout; otherwise the cast throws ClassCastException.
    return new SectionChargeReminderBinding((FrameLayout) rootView, chargeUserTip2);
  }
}
