package com.torbedor.iReader.active.welfare.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVHolder;
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVLoadMoreAdapter;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import analytics.EventParams;
import app.backup.DeepLinkHandler;
import app.dialog.StoreImageLoader;
import j9.WelfareItemBean;

/**
 * Rows of a welfare tab: the activity banner, its name, description and dates. A row opens the
 * activity's link. The key names the list in the click statistics: it is sent as the "operation"
 * of the click event.
 */
public class WelfareItemAdapter extends BaseRVLoadMoreAdapter<WelfareItemBean> {

    private static final int TYPE_ITEM = 1;
    private static final int ID_PIC = 1;
    private static final int ID_NAME = 2;
    private static final int ID_DESC = 3;
    private static final int ID_TIME = 4;

    public final String key;

    public WelfareItemAdapter(Activity activity, String key) {
        super(activity);
        this.key = key;
    }

    @Override
    public WelfareItemBean newLoadMoreItem() {
        return new WelfareItemBean();
    }

    @Override
    public int getRealItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public BaseRVHolder createItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int pad = Util.dipToPixel(context, 16);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad / 2, pad, pad / 2);
        column.setBackgroundColor(Color.WHITE);

        ImageView pic = new ImageView(context);
        pic.setId(ID_PIC);
        pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pic.setAdjustViewBounds(true);
        column.addView(pic, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel(context, 120)));
        column.addView(PreSaleBookAdapter.text(context, ID_NAME, 16, 0xFF222222, 1));
        column.addView(PreSaleBookAdapter.text(context, ID_DESC, 13, 0xFF666666, 2));
        column.addView(PreSaleBookAdapter.text(context, ID_TIME, 12, context.getResources().getColor(R.color.md_text_color), 1));

        return BaseRVHolder.createWithParams(context, column,
                new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindItemViewHolder(BaseRVHolder holder, int position) {
        if (items == null || position >= items.size()) {
            return;
        }
        final WelfareItemBean bean = items.get(position);
        StoreImageLoader.loadImage((ImageView) holder.findView(ID_PIC), bean.pic);
        holder.setText(ID_NAME, bean.name);
        holder.setText(ID_DESC, bean.desc);
        View time = holder.findView(ID_TIME);
        if (TextUtils.isEmpty(bean.startTime) && TextUtils.isEmpty(bean.endTime)) {
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);
            holder.setText(ID_TIME, Util.getFormatMonthDay(bean.startTime) + " - " + Util.getFormatMonthDay(bean.endTime));
        }
        holder.itemView.setOnClickListener(v -> {
            BEvent.umEvent("activity_operation", EventParams.build("operation", key,
                    "activity_id", String.valueOf(bean.id),
                    "activity_name", bean.name));
            if (!TextUtils.isEmpty(bean.url)) {
                DeepLinkHandler.routeDeepLink(bean.url, "welfare", true);
            }
        });
    }
}
