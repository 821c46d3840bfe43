/*
 * Shows a full-screen popup with two share targets and reports the chosen target to a
 * UIListenerShare. The static show factory inflates the layout, shows the window below the status
 * bar and fades the content in. A click on either target or on the backdrop starts the overridden
 * dismiss, which fades the content out. The window is only removed once that animation ends,
 * through dismissNow and superDismiss, and the removal is posted to the application handler.
 */
package app.bookshelf.adapter;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.UIListenerShare;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import com.torbedor.iReader.ui.extension.pop.BasePopupWindow;

public class SharePopupWindow extends BasePopupWindow implements View.OnClickListener {

    public LinearLayout fbShareLayout;
    public LinearLayout lineMoreLayout;
    public UIListenerShare listener;
    public static final int ANIMATION_DURATION = 180;

    public SharePopupWindow(int width, int height) {
        super(width, height);
    }

    public static SharePopupWindow show(View parent) {
        // A size of -1 in both directions is ViewGroup.LayoutParams.MATCH_PARENT, so the window
        // covers its parent, and the root view can act as a backdrop that catches outside taps.
        SharePopupWindow popupWindow = new SharePopupWindow(-1, -1);
        popupWindow.initView();
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // The y offset equals the status bar height, so the window starts just below the status
        // bar.
        popupWindow.showAtLocation(parent, 8388661, 0, Util.getStatusBarHeight(APP.getCurrActivity()));

        AlphaAnimation aa = new AlphaAnimation(0, 1f);
        aa.setDuration(ANIMATION_DURATION);
        popupWindow.getContentView().startAnimation(aa);

        return popupWindow;
    }

    @Override
    public void dismiss() {
        // Any fade-in still running is stopped before the fade-out starts, so the two animations
        // do not fight over the view.
        getContentView().clearAnimation();
        AlphaAnimation aa = new AlphaAnimation(1f, 0.0f);
        aa.setDuration(ANIMATION_DURATION);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real dismissal is posted rather than run inside the animation callback. It
                // is skipped when there is no current activity or that activity is finishing.
                IreaderApplication.getInstance().getHandler().post(() -> {
                    if (APP.getCurrActivity() != null && !APP.getCurrActivity().isFinishing()) {
                        dismissNow(SharePopupWindow.this);
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getContentView().startAnimation(aa);
    }

    @Override
    public void onClick(View v) {
        // Dismissal starts before the listener runs, so the fade-out plays while the share action
        // begins. A null listener still closes the window.
        dismiss();
        if (listener == null) {
            return;
        }
        // The backdrop view, share_window_root, also routes here. It matches neither id, so a tap
        // on it only closes the popup.
        if (v.getId() == R.id.fb_share_layout) {
            listener.onUIShare(ShareEnum.FB);
        } else if (v.getId() == R.id.line_more_layout) {
            listener.onUIShare(ShareEnum.OTHER);
        }
    }

    public void setListener(UIListenerShare listener) {
        this.listener = listener;
    }

    private void initView() {
        View contentView = LayoutInflater.from(APP.getCurrActivity()).inflate(R.layout.share_window_layout, null);
        // On API 21 and above, the root view gets a top margin of IMenu.MENU_HEAD_HEI plus 4dp and
        // a right margin of 4dp. For example, at density 2 with a head height of 100px, the
        // margins are 108px at the top and 8px on the right.
        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout rootView = (LinearLayout) contentView.findViewById(R.id.root_view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.setMargins(0, IMenu.MENU_HEAD_HEI + Util.dipToPixel(APP.getAppContext(), 4), Util.dipToPixel(APP.getAppContext(), 4), 0);
            rootView.setLayoutParams(layoutParams);
        }
        setContentView(contentView);
        fbShareLayout = (LinearLayout) contentView.findViewById(R.id.fb_share_layout);
        lineMoreLayout = (LinearLayout) contentView.findViewById(R.id.line_more_layout);
        contentView.findViewById(R.id.share_window_root).setOnClickListener(this);
        fbShareLayout.setOnClickListener(this);
        lineMoreLayout.setOnClickListener(this);
    }

    /**
     * Calls BasePopupWindow.dismiss directly. Calling the overridden dismiss here would start
     * another fade-out instead of closing the window.
     */
    public static void dismissNow(SharePopupWindow w) {
        w.superDismiss();
    }

    private void superDismiss() {
        super.dismiss();
    }
}
