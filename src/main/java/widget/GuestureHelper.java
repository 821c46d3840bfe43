package widget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.app.ui.GuestureLayout;

/**
 * Gives an activity swipe-back: the activity's content is moved into a {@link GuestureLayout}
 * placed directly in the window's decor view, so dragging from the edge slides the whole page
 * out. Call {@link #attach()} in onCreate and {@link #onPostCreate()} in onPostCreate.
 */
public class GuestureHelper {
    public Activity activity;
    public GuestureLayout guestureLayout;

    public GuestureHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates the swipe layout and clears the window background, so the page below shows while
     * this one is dragged away.
     */
    public void attach() {
        guestureLayout = new GuestureLayout(activity);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Moves the decor view's content into the swipe layout; the content takes over the theme's
     * window background.
     */
    public void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || guestureLayout.getParent() != null) {
            return;
        }
        View content = decor.getChildAt(0);
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        if (background != 0) {
            content.setBackgroundResource(background);
        } else {
            content.setBackgroundColor(Color.WHITE);
        }
        decor.removeView(content);
        guestureLayout.addView(content);
        decor.addView(guestureLayout);
    }

    public <T extends View> T findViewById(int id) {
        return guestureLayout == null ? null : guestureLayout.findViewById(id);
    }

    public GuestureLayout getGuestureLayout() {
        return guestureLayout;
    }
}
