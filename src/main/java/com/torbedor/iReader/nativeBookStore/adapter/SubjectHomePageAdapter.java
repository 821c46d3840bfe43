/*
 * Builds each subject row in code as a vertical LinearLayout holding a picture, a title and a
 * description, and fills those three children by index from a SubjectBean. The base load-more
 * adapter supplies the list items and the footer; newLoadMoreItem only gives it an empty bean. A
 * tap on a row puts the subject's id and title in a Bundle under "ID" and "TITLE_NAME" and asks
 * BookStoreFragmentManager to start the subject's page with it.
 */
package com.torbedor.iReader.nativeBookStore.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.model.SubjectBean;
import com.torbedor.iReader.tools.Util;

import app.dialog.StoreImageLoader;

/**
 * The subject list: each row a subject's picture with its title and description. A tap opens the
 * subject's page.
 */
public class SubjectHomePageAdapter extends BaseRVLoadMoreAdapter<SubjectBean> {

    public SubjectHomePageAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public SubjectBean newLoadMoreItem() {
        return new SubjectBean();
    }

    @Override
    public int getRealItemViewType(int position) {
        // Every subject row has the same view type, so any recycled holder can show any subject.
        return 0;
    }

    @Override
    public BaseRVHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = Util.dipToPixel(parent.getContext(), 15);
        // Vertical padding is half the horizontal one by integer division, so an odd pixel count
        // rounds down, e.g. 45 gives 22.
        row.setPadding(padding, padding / 2, padding, padding / 2);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Full width at a fixed 150dp height; CENTER_CROP fills that box and cuts off whatever
        // overflows.
        row.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel(parent.getContext(), 150)));
        TextView title = new TextView(parent.getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.addView(title);
        TextView desc = new TextView(parent.getContext());
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        desc.setMaxLines(2);
        row.addView(desc);
        // RecyclerView.LayoutParams are needed because the row is a direct child of the
        // RecyclerView.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return BaseRVHolder.create(parent.getContext(), row);
    }

    @Override
    public void bindItemViewHolder(BaseRVHolder holder, int position) {
        final SubjectBean subject = items.get(position);
        // Binding reads the children by index (0 image, 1 title, 2 description), so
        // createItemViewHolder must keep adding them in that order.
        LinearLayout row = (LinearLayout) holder.itemView;
        StoreImageLoader.loadImage((ImageView) row.getChildAt(0), subject.image);
        ((TextView) row.getChildAt(1)).setText(subject.title);
        TextView desc = (TextView) row.getChildAt(2);
        desc.setText(subject.desc);
        // A null or empty description hides its view; it is set back to VISIBLE otherwise because
        // a recycled row may still be hidden.
        desc.setVisibility(TextUtils.isEmpty(subject.desc) ? View.GONE : View.VISIBLE);
        // The listener is replaced on each bind and captures this position's subject, so a
        // recycled row opens the subject it now shows.
        row.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("ID", subject.id);
            bundle.putString("TITLE_NAME", subject.title);
            BookStoreFragmentManager.getInstance().startFragment(12, bundle);
        });
    }
}
