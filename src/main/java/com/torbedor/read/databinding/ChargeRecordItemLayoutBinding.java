/*
 * Binds charge_record_item_layout, a BottomLineLinearLayout root with date and name TextViews and
 * a CustomFontTextView for the value. inflate feeds the new tree to bind, which finds the children
 * in date, name, value order and passes them to the constructor. When one is absent, bind stops
 * there and throws a NullPointerException carrying its binding name, so later children are never
 * looked up.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.iReader.ui.extension.view.CustomFontTextView;
import com.torbedor.read.R;

public final class ChargeRecordItemLayoutBinding implements ViewBinding {
     @NonNull
     public final BottomLineLinearLayout rootView;

     @NonNull
     public final TextView date;

     @NonNull
     public final TextView name;

     /**
      * Typed as CustomFontTextView rather than TextView, so callers get that class without a cast.
      */
     @NonNull
     public final CustomFontTextView value;

    
     public ChargeRecordItemLayoutBinding (final @NonNull BottomLineLinearLayout rootView, final @NonNull TextView date, final @NonNull TextView name, final @NonNull CustomFontTextView value) {
        this.rootView=rootView;
        this.date=date;
        this.name=name;
        this.value=value;
    }

    @Override
    @NonNull 
    public BottomLineLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeRecordItemLayoutBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater,null,false);
    }

    @NonNull
    public static ChargeRecordItemLayoutBinding inflate(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup parent, final boolean attachToParent) {
        // Passing false keeps the inflater from attaching, while parent still shapes the layout
        // params. addView below attaches the root when asked, and that needs a non-null parent.
        final View root=inflater.inflate(R.layout.charge_record_item_layout,parent,false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargeRecordItemLayoutBinding bind(final @NonNull View rootView) {
        // Each lookup records the binding name of its view, so the first missing one is reported.
        String missingId;
        // Example: a tree holding tv_charge_date and tv_charge_name but no tv_charge_value exits
        // with missingId set to tvChargeValue.
        missingView: {
            missingId="tvChargeDate";
            final TextView date=rootView.findViewById(R.id.tv_charge_date);
            if (date == null) {
                break missingView;
            }

            missingId="tvChargeName";
            final TextView name=rootView.findViewById(R.id.tv_charge_name);
            if (name == null) {
                break missingView;
            }

            missingId="tvChargeValue";
            final CustomFontTextView value=rootView.findViewById(R.id.tv_charge_value);
            if (value == null) {
                break missingView;
            }

            // The root must be a BottomLineLinearLayout, or this cast throws a ClassCastException.
            return new ChargeRecordItemLayoutBinding((BottomLineLinearLayout)rootView,date,name,value);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
