package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/** A menu window: a title bar at the top and a panel at the bottom. */
public class WindowMenu extends WindowBase {

    public View mTitleBarLayout;

    public WindowMenu(Context context) {
        super(context);
    }

    public WindowMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTitleBar(View titleBar, ViewGroup.LayoutParams params) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(params);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mTitleBarLayout = titleBar;
        addRoot(titleBar, lp);
    }

    public void onStartTitleAnimation(Animation animation) {
        if (mTitleBarLayout != null) {
            mTitleBarLayout.startAnimation(animation);
        }
    }

    public void onCloseTitleAnimation(Animation animation) {
        if (mTitleBarLayout != null) {
            mTitleBarLayout.startAnimation(animation);
        }
    }
}
