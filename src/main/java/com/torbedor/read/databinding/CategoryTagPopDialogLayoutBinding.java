/*
 * Gives typed access to the views of the category_tag_pop_dialog_layout resource. Both inflate
 * overloads lead into bind, which finds a done TextView, two FlowLayouts and a
 * ScrollViewWithMaxHeight under the root and passes them with the root to the constructor. A
 * binding exists only when all four lookups succeed. Otherwise bind throws a NullPointerException
 * naming the first view it could not find.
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

import com.torbedor.iReader.ui.extension.view.FlowLayout;
import com.torbedor.read.R;
import com.torbedor.read.kt.view.ScrollViewWithMaxHeight;

public final class CategoryTagPopDialogLayoutBinding implements ViewBinding {
     @NonNull
     public final LinearLayout rootView;

     @NonNull
     public final TextView done;

     @NonNull
     public final FlowLayout statusFlow;

     @NonNull
     public final FlowLayout tagsFlow;

     @NonNull
     public final ScrollViewWithMaxHeight tagScrollView;

    
     public CategoryTagPopDialogLayoutBinding (final @NonNull LinearLayout rootView, final @NonNull TextView done, final @NonNull FlowLayout statusFlow, final @NonNull FlowLayout tagsFlow, final @NonNull ScrollViewWithMaxHeight tagScrollView) {
        this.rootView=rootView;
        this.done=done;
        this.statusFlow=statusFlow;
        this.tagsFlow=tagsFlow;
        this.tagScrollView=tagScrollView;
    }

    @Override
    @NonNull 
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryTagPopDialogLayoutBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater,null,false);
    }

    @NonNull
    public static CategoryTagPopDialogLayoutBinding inflate(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup parent, final boolean attachToParent) {
        // The root is always inflated with attachToParent false, so parent, when given, only
        // supplies layout params. Attaching is done by hand below, so a true flag with a null
        // parent throws at addView.
        final View root=inflater.inflate(R.layout.category_tag_pop_dialog_layout,parent,false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoryTagPopDialogLayoutBinding bind(final @NonNull View rootView) {
        // Each lookup records the binding name of its view, so the first missing one is reported.
        String missingId;
        // Example: if tag_dialg_tags_flow_id is absent, the break leaves missingId as
        // tagDialgTagsFlowId and the throw below reports it. The later lookup is never attempted.
        missingView: {
            missingId="doneId";
            final TextView done=rootView.findViewById(R.id.done_id);
            if (done == null) {
                break missingView;
            }

            missingId="tagDialgStatusFlowId";
            final FlowLayout statusFlow=rootView.findViewById(R.id.tag_dialg_status_flow_id);
            if (statusFlow == null) {
                break missingView;
            }

            missingId="tagDialgTagsFlowId";
            final FlowLayout tagsFlow=rootView.findViewById(R.id.tag_dialg_tags_flow_id);
            if (tagsFlow == null) {
                break missingView;
            }

            missingId="tagScrollViewId";
            final ScrollViewWithMaxHeight tagScrollView=rootView.findViewById(R.id.tag_scroll_view_id);
            if (tagScrollView == null) {
                break missingView;
            }

            // The cast requires the inflated root to be a LinearLayout. Any other root type fails
            // here with a ClassCastException.
            return new CategoryTagPopDialogLayoutBinding((LinearLayout)rootView,done,statusFlow,tagsFlow,tagScrollView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
