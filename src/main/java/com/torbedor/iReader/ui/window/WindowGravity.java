/*
 * Places one body view, set before build, at the top, center or bottom of the window, with an
 * optional background drawable.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

/** Shows a body view at the top, center or bottom of the screen. */
public class WindowGravity extends AbsWindow {

    private View mBody;
    /**
     * Bottom by default; build treats any value other than Gravity.TOP or Gravity.CENTER as
     * bottom, e.g. Gravity.LEFT.
     */
    private int mGravity = Gravity.BOTTOM;
    /**
     * 0 means no background is set on the body.
     */
    private int mBackground;

    public WindowGravity(Context context) {
        super(context);
    }

    public void setBodyView(View body) {
        mBody = body;
    }

    /** Gravity.TOP, Gravity.CENTER or Gravity.BOTTOM. */
    public void setBodyGravity(int gravity) {
        mGravity = gravity;
    }

    /** Drawable resource behind the body. */
    public void setButtomBackground(int resId) {
        mBackground = resId;
    }

    @Override
    public void build(int id) {
        super.build(id);
        enableAnimation();
        disableFocus();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        if (mGravity == Gravity.TOP) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (mGravity == Gravity.CENTER) {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (mBackground != 0) {
            // setBodyView must have been called before build, or this line throws
            // NullPointerException when a background was set.
            mBody.setBackgroundResource(mBackground);
        }
        addRoot(mBody, lp);
    }
}
