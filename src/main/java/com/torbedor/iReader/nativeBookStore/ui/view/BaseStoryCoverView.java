/*
 * Base for a view group that binds a StoryCoverUIBean to its children, one StoryCoverItemView per
 * slot in child order. setData copies each item's name, author and small image URL into the
 * matching child, and routes that child's clicks to the listener given through setItemClickLis.
 * Subclasses supply the children and their layout. setData must run after those children exist,
 * because the child count bounds the binding.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.nativeBookStore.model.StoryCoverItemBean;
import com.torbedor.iReader.nativeBookStore.model.StoryCoverUIBean;

import java.util.List;

public abstract class BaseStoryCoverView extends ViewGroup
{
    /**
     * Shared fill paint, built in every constructor so it exists before any drawing.
     */
    public Paint paint;

    public BaseStoryCoverView(Context context)
    {
        super(context);
        initPaint();
    }

    public BaseStoryCoverView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public void initPaint()
    {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#333333"));
    }

    public void setData(StoryCoverUIBean data)
    {
        List<StoryCoverItemBean> list = data.getDatas();
        //为了补齐见缝插针中某些区域没数据的情况
        for (int i = list.size() ; i < getChildCount(); i++)
        {
            // Pads the list returned by getDatas with empty beans until it is as long as the child
            // count. For example, 3 items and 5 children adds 2 beans, so every child gets reset
            // instead of keeping old content. The padding goes into that list itself.
            list.add(new StoryCoverItemBean());
        }
        // Items beyond the child count are ignored.
        for (int i = 0; i < list.size() && i < getChildCount(); i++)
        {
            StoryCoverItemBean item = list.get(i);
            // Each child must be a StoryCoverItemView, or this cast throws ClassCastException.
            StoryCoverItemView child = (StoryCoverItemView) getChildAt(i);

            child.setBookName(item.getName());
            child.setAuthorName(item.getAuthor());
            child.setBitmapUrl(item.getSmallImageUrl());

            if (!TextUtils.isEmpty(item.getId()))
            {
                // 数据异常情况可能有bug id为空判断
                final int position = i;
                // The listener reads itemClickListener when the click happens, so a listener set
                // after setData still receives clicks. The index is copied into a final local so
                // the anonymous class can capture it.
                child.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (itemClickListener != null)
                        {
                            itemClickListener.onItemClick(position, getChildAt(position));
                        }
                    }
                });
            } else {
                // 数据异常情况可能有bug id为空判断
                child.setOnClickListener(null);
            }
        }
    }

    public static interface ItemClickListener
    {
        public void onItemClick(int position, View v);
    }

    public ItemClickListener itemClickListener;

    public void setItemClickLis(ItemClickListener lis)
    {
        itemClickListener = lis;
    }
}
