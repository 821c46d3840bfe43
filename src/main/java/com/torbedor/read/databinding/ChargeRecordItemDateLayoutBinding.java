/*
 * Binds charge_record_item_date_layout, whose LinearLayout root holds one TextView, dateLabel.
 * inflate creates the tree and bind looks the label up, so a binding never exists without it.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class ChargeRecordItemDateLayoutBinding implements ViewBinding {
     @NonNull
     public final LinearLayout rootView;

     @NonNull
     public final TextView dateLabel;

    
     public ChargeRecordItemDateLayoutBinding (final @NonNull LinearLayout rootView, final @NonNull TextView dateLabel) {
        this.rootView=rootView;
        this.dateLabel=dateLabel;
    }

    @Override
    @NonNull 
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeRecordItemDateLayoutBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater,null,false);
    }

    @NonNull
    public static ChargeRecordItemDateLayoutBinding inflate(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup parent, final boolean attachToParent) {
        // parent is only used for layout params here. With attachToParent true the root is added
        // explicitly, and parent must not be null.
        final View root=inflater.inflate(R.layout.charge_record_item_date_layout,parent,false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargeRecordItemDateLayoutBinding bind(final @NonNull View rootView) {
        // With only one required child no labelled block is needed. A null lookup throws at once
        // with tvLabelRecoderDate, the binding name for R.id.tv_label_recoder_date.
        final TextView dateLabel=rootView.findViewById(R.id.tv_label_recoder_date);
        if (dateLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvLabelRecoderDate"));
        }
        // The root must be a LinearLayout for this cast to succeed.
        return new ChargeRecordItemDateLayoutBinding((LinearLayout)rootView,dateLabel);
    }
}
