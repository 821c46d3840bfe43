package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.ZaldaVan.ui.ZaldaVanCoverItemView;

/**
 * One story cover cell: the cover (3:4, width of the cell) with the story name and its author
 * below.
 */
public class StoryCoverItemView extends LinearLayout {
    public ZaldaVanCoverItemView coverView;
    public TextView nameView;
    public TextView authorView;

    public StoryCoverItemView(Context context) {
        super(context);
        init(context);
    }

    public StoryCoverItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StoryCoverItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        coverView = new ZaldaVanCoverItemView(context) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(width, width * 4 / 3);
            }
        };
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setGravity(Gravity.START);
        addView(nameView);
        authorView = new TextView(context);
        authorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        authorView.setSingleLine(true);
        authorView.setEllipsize(TextUtils.TruncateAt.END);
        addView(authorView);
    }

    public void setBookName(String name) {
        nameView.setText(name);
    }

    public void setAuthorName(String author) {
        authorView.setText(author);
    }

    public void setBitmapUrl(String url) {
        coverView.setBitmapUrl(url);
    }
}
