package guide;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.DB.SPHelperTemp;

/**
 * The first-read guide over the page: it shows where to tap (previous page, menu, next page) and
 * goes away on a tap, remembering that it was seen ("guideNew3"). The menu listener hears the
 * guide's id when it closes.
 */
public class MenuManager {

    /** Told the id of the guide that was closed. */
    public interface OnMenuClickListener {
        void onMenuClick(int menuId);
    }

    private ViewGroup mParent;
    private FrameLayout mOverlay;
    private int mMenuId;
    private OnMenuClickListener mListener;

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    /** Lays guide menuId over parent. */
    public void show(ViewGroup parent, int menuId) {
        dismiss();
        mParent = parent;
        mMenuId = menuId;
        mOverlay = new FrameLayout(parent.getContext());
        mOverlay.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        LinearLayout zones = new LinearLayout(parent.getContext());
        for (String label : new String[]{"\u2190", "\u2630", "\u2192"}) {
            TextView zone = new TextView(parent.getContext());
            zone.setText(label);
            zone.setTextColor(Color.WHITE);
            zone.setTextSize(32);
            zone.setGravity(Gravity.CENTER);
            zones.addView(zone, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        mOverlay.addView(zones, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mOverlay.setOnClickListener(v -> dismiss());
        parent.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return mOverlay != null && mOverlay.getParent() != null;
    }

    /** Takes the guide away; it is not shown again. */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        mParent.removeView(mOverlay);
        mOverlay = null;
        SPHelperTemp.getInstance().setBoolean("guideNew3", true);
        if (mListener != null) {
            mListener.onMenuClick(mMenuId);
        }
    }

    /** Lets go of the page and the listener without marking the guide seen. */
    public void release() {
        if (isShowing()) {
            mParent.removeView(mOverlay);
        }
        mOverlay = null;
        mParent = null;
        mListener = null;
    }
}
