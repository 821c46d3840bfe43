/*
 * Base class for focusable popups that close on Back, Menu or Search and that refuse to show once
 * their host activity is finishing. Every constructor runs setupView, which attaches the shared
 * key and touch listeners and then calls update to set focus flags. The anchored show methods
 * defer the real show with View.post and check the activity again when it runs. Subclasses supply
 * touch handling and content binding.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.NightThemeManager;

public abstract class BasePopupWindow2 extends PopupWindow implements View.OnClickListener {

    /**
     * Returning true consumes every key event on the content view, including the ones handleKey
     * ignores.
     */
    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            handleKey(keyCode, event);
            return true;
        }
    };

    /**
     * Consumes every touch on the content view after forwarding it to the subclass's handleTouch.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            handleTouch(v, event);
            return true;
        }
    };

    /**
     * Full-width, content-height, focusable popup.
     */
    public BasePopupWindow2(View contentView) {
        super(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        setupView(contentView);
    }

    /**
     * A null view counts as dead. A view whose context is not an Activity, such as the application
     * context, counts as alive.
     */
    private boolean isActivityAlive(View parent) {
        if (parent == null) {
            return false;
        }
        Context context = parent.getContext();
        return (!(context instanceof Activity)) || (!((Activity) context).isFinishing());
    }

    /**
     * update returns early when the app has no current activity or it is finishing, so
     * focus-in-touch-mode may be left unset for popups built at that moment.
     */
    private void setupView(View contentView) {
        setFocusable(true);
        setOutsideTouchable(true);
        contentView.setOnKeyListener(keyListener);
        contentView.setOnTouchListener(touchListener);
        update();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAsDropDown(final View parent, final int xoff, final int yoff, final int gravity) {
        // Checked before posting and again inside the Runnable, because the activity can start
        // finishing between posting and the time the Runnable runs.
        if (!isActivityAlive(parent)) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive(parent)) {
                    return;
                }
                setFocusable(true);
                if (Build.VERSION.SDK_INT >= 19) {// 系统版本>=4.4
                    BasePopupWindow2.super.showAsDropDown(parent, xoff, yoff, gravity);
                } else {
                    BasePopupWindow2.super.showAsDropDown(parent, xoff, yoff);
                }
                // The theme is applied after the popup is shown here, but before showing in
                // showAtLocation.
                NightThemeManager.applyTheme(getContentView());
            }
        });

    }

    @Override
    public void showAtLocation(final View anchor, final int gravity, final int x, final int y) {

        if (!isActivityAlive(anchor)) {
            return;
        }
        // Focus is set right away, before the deferred show runs.
        setFocusable(true);
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive(anchor)) {
                    return;
                }
                NightThemeManager.applyTheme(getContentView());
                BasePopupWindow2.super.showAtLocation(anchor, gravity, x, y);
            }
        });
    }

    @Override
    public void update() {
        if (APP.getCurrActivity() == null || APP.getCurrActivity().isFinishing()) {
            return;
        }
        setFocusable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
    }

	/**
	 * Checks the app's current activity rather than the parent's, shows at once without posting,
	 * and applies no night theme.
	 */
	public void showAtBottom(View parent){
		if (APP.getCurrActivity() == null || APP.getCurrActivity().isFinishing()) {
			return;
		}
		setFocusable(true);
		super.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

    public static View inflateLayout(Context context, int resource) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the layout's own root layout_* attributes are not
        // applied.
        View view = inflater.inflate(resource, null);
        return view;
    }

    public BasePopupWindow2(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setupView(contentView);
    }

    /**
     * NO_GRAVITY with x 0 places the popup at the window's left edge, yOff pixels from the top.
     */
    public void showAtOffset(View parent, int yOff) {
        if (APP.getCurrActivity() == null || APP.getCurrActivity().isFinishing()) {
            return;
        }
        setFocusable(true);
        super.showAtLocation(parent, Gravity.NO_GRAVITY, 0, yOff);
    }

    public int getContentHeight() {
        return getContentView().getHeight();
    }

    public BasePopupWindow2(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setupView(contentView);
    }

    abstract public void initContent();

    abstract public void bindView(View contentView);

    public void handleKey(int keyCode, KeyEvent event) {
        // Back closes on key release, while Menu and Search close on key press. Every other key
        // does nothing here but is still consumed by keyListener.
        int key = event.getAction();
        switch (key) {
            case KeyEvent.ACTION_UP:
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                break;

            case KeyEvent.ACTION_DOWN:
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    dismiss();
                }
                break;
        }
    }

    public abstract void handleTouch(View view, MotionEvent event);

    /**
     * Only negative offsets are invalid; zero is accepted.
     */
    public boolean isInvalidOffset(int offset) {
        return offset < 0;
    }

    @Override
    public void onClick(View v) {

    }

}
