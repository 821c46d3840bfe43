package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled group of setting rows: the group title sits above the rows placed in the layout.
 */
public class SettingGroupLinearLayout extends LinearLayout {
    public TextView groupTitleView;

    public SettingGroupLinearLayout(Context context) {
        this(context, null);
    }

    public SettingGroupLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingGroupLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        groupTitleView = new TextView(context);
        groupTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        groupTitleView.setPadding(pad, pad, pad, pad / 2);
        groupTitleView.setVisibility(GONE);
        addView(groupTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setGroupTitle(int resId) {
        groupTitleView.setText(resId);
        groupTitleView.setVisibility(VISIBLE);
    }
}
