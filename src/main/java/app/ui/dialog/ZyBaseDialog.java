/*
 * Base dialog that inflates a shared frame with a title bar, a center area and a bottom area, and
 * lets subclasses fill it. Every constructor calls init, which sets the content view, looks up the
 * four layouts and then calls the overridable initContent, so subclass hooks run before subclass
 * constructors finish. show sizes and places the window from width, height and gravity, then
 * installs cancel and dismiss listeners that report resultData to dialogResultListener. Most
 * setters first check for a null layout, since init can return before the layouts are found. Key,
 * touch and trackball input reaching the dialog is also passed to the owning activity as user
 * interaction.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.ui.extension.dialog.BaseDialog;
import com.torbedor.read.R;

public class ZyBaseDialog extends BaseDialog {
    /**
     * Requested window size in pixels; zero means show picks a default.
     */
    public int width;
    public int height;
    /**
     * Window gravity applied in show. init resets it to CENTER, so a value must be set after
     * construction or through the four-argument constructor.
     */
    public int gravity;
    public LinearLayout barLayout;
    public LinearLayout centerLayout;
    public LinearLayout bottomLayout;
    /**
     * Context given to init. It is used for inflating, for the finishing check and for the
     * activity callbacks, and clearReferences sets it to null.
     */
    public Context context;
    /**
     * Window animation style resource; zero leaves the theme's animations in place.
     */
    public int windowAnimation;
    public LinearLayout rootLayout;
    public DialogResultListener dialogResultListener;
    /**
     * Registered by init and reports resultData on cancel; show replaces it with a listener that
     * does the same and also calls the reading activity.
     */
    public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (dialogResultListener != null) {
                dialogResultListener.onResult(resultData);
            }
        }
    };
    /**
     * Value handed to dialogResultListener on cancel; it is null unless setResultData was called.
     */
    public Object resultData;
    public OutsideTouchListener outsideTouchListener; // 点击透明区域

    public ZyBaseDialog(Context context, int theme, int windowAnimations) {
        super(context, theme);
        this.windowAnimation = windowAnimations;
        init(context);
    }

    public ZyBaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public ZyBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int theme) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public ZyBaseDialog(Context context, int theme, int windowAnimations, int gravity) {
        super(context, theme);
        this.windowAnimation = windowAnimations;
        init(context);
        // Assigned after init because init resets gravity to CENTER; swapping these two lines
        // would lose the argument.
        this.gravity = gravity;
    }

    /**
     * 初始化，动态添加 内容区域
     */
    public void init(Context context) {
        gravity = Gravity.CENTER;
        this.context = context;
        // With a null context nothing is set up: the layouts stay null and initContent is not
        // called.
        if (context == null) return;
        try {
            // For a finishing activity, setup stops here, leaving the layout fields null and
            // initContent uncalled; the null checks in the setters cover this case.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            // Outside touches cancel by default; TextDialog turns this off again in onCreate.
            setCanceledOnTouchOutside(true);
            setContentView(R.layout.zy_dialog_base);
        } catch (Throwable e) {
        }
        // 获取根布局，方便后续添加控件和按钮
        barLayout = findViewById(R.id.zy_dialog_bar_layout);
        bottomLayout = findViewById(R.id.zy_dialog_buttom_layout);
        centerLayout = findViewById(R.id.zy_dialog_center_layout);
        rootLayout = findViewById(R.id.zy_dialog_root_layout);

        // Set before initContent so subclass code may replace it; show installs its own cancel
        // listener anyway.
        setOnCancelListener(cancelListener);
        // 子类实现添加内容的方法
        initContent(context);
    }

    /**
     * 子类重写该方法，对中间区域进行添加控件和按钮
     */
    public void initContent(Context context) {
    }

    /**
     * 支持点击透明区域
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only the finger-up of a touch counts as an outside tap. The point is compared with
        // rootLayout's edges, e.g. with rootLayout spanning left 40 to right 1040, an ACTION_UP at
        // x=20 fires onOutsideTouch and returns false without calling the superclass, so the
        // default outside-cancel handling is skipped.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                if (outsideTouchListener != null
                        && rootLayout != null) {
                    float x = event.getX();
                    float y = event.getY();
                    int left = rootLayout.getLeft(),
                            right = rootLayout.getRight(),
                            top = rootLayout.getTop(),
                            bottom = rootLayout.getBottom();
                    if (x < left
                            || x > right
                            || y < top
                            || y > bottom) {
                        outsideTouchListener.onOutsideTouch();
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Touches inside the frame, events other than ACTION_UP, or a missing listener fall
        // through to the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void setTitle(int id) {
        // The title text view must be the first child of barLayout; setting a title also makes the
        // bar visible.
        if (barLayout == null) {
            return;
        }
        barLayout.setVisibility(View.VISIBLE);
        ((TextView) barLayout.getChildAt(0)).setText(id);
    }

    public void setTitleText(String text) {
        if (barLayout == null) {
            return;
        }
        barLayout.setVisibility(View.VISIBLE);
        ((TextView) barLayout.getChildAt(0)).setText(text);
    }

    public void setTitleTextColor(int color) {
        if (barLayout == null) {
            return;
        }
        barLayout.setVisibility(View.VISIBLE);
        ((TextView) barLayout.getChildAt(0)).setTextColor(color);
    }

    /**
     * Only stored; it takes effect at the next show made while the dialog is not already showing.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setGravity2(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Replaces every child of centerLayout's parent, centerLayout included, with view. Afterwards
     * centerLayout still refers to the detached layout, so the methods that work on it no longer
     * change what is shown.
     */
    public void setCenterView(View view) {
        if (centerLayout == null) {
            return;
        }
        ViewGroup convertView = (ViewGroup) centerLayout.getParent();
        convertView.removeAllViews();
        convertView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setCenterViewDefault(View view) {
        // The cast selects the overload that removes the wrapper around centerLayout, not the
        // LinearLayout.LayoutParams overload that keeps it.
        replaceCenterView(view, (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Removes the wrapper holding centerLayout from its own parent and puts view at index 1 of
     * that parent; addView throws unless at least one other child is left there.
     */
    public void replaceCenterView(View view, ViewGroup.LayoutParams params) {
        if (centerLayout == null) {
            return;
        }
        ViewGroup convertView = (ViewGroup) centerLayout.getParent();
        ViewGroup parentView = (ViewGroup) convertView.getParent();
        convertView.removeAllViews();
        parentView.removeView(convertView);
        parentView.addView(view, 1, params);
    }

    /**
     * Unlike the other overload, this keeps the wrapper and only replaces its children,
     * centerLayout included.
     */
    public void replaceCenterView(View view, LinearLayout.LayoutParams params) {
        if (centerLayout == null) {
            return;
        }
        ViewGroup convertView = (ViewGroup) centerLayout.getParent();
        convertView.removeAllViews();
        convertView.addView(view, params);
    }

    /**
     * Keeps centerLayout in place and swaps only its contents; TextDialog and
     * DownloadProgressDialog fill the center this way.
     */
    public void replaceCenterViewChildren(View view) {
        if (centerLayout == null) {
            return;
        }
        centerLayout.removeAllViews();
        centerLayout.addView(view);
    }

    public void replaceCenterWithLayout(int id) {
        if (centerLayout == null) {
            return;
        }
        // Uses the stored context, which is null after clearReferences.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(id, null);
        ViewGroup convertView = (ViewGroup) centerLayout.getParent();
        convertView.removeAllViews();
        convertView.addView(header);
    }

    public void setCenterViewWithParams(View view, LinearLayout.LayoutParams params) {
        if (centerLayout == null) {
            return;
        }
        centerLayout.removeAllViews();
        centerLayout.addView(view, params);
    }

    public void setCenterContentLayout(int res) {
        if (centerLayout == null) {
            return;
        }
        centerLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(res, null);
        centerLayout.addView(header);
    }

    public View getCenterLayout() {
        return centerLayout;
    }

    /**
     * Calls the activity's onUserInteraction before each key, touch and trackball event is
     * dispatched; it does nothing for a context that is not an activity.
     */
    private void notifyUserInteraction() {
        if (context instanceof Activity) {
            ((Activity) context).onUserInteraction();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        notifyUserInteraction();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        notifyUserInteraction();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        notifyUserInteraction();
        return super.dispatchTrackballEvent(event);
    }

    /**
     * Same as the width half of setSize.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setBottomVisibility(int visibility) {
        if (bottomLayout == null) {
            return;
        }
        bottomLayout.setVisibility(visibility);
    }

    /**
     * Colors the parent of barLayout, so the color covers the whole title bar container, not just
     * the title row.
     */
    public void setBarBackgroundColor(int color) {
        if (barLayout == null) {
            return;
        }
        View titleBar = (View) barLayout.getParent();
        titleBar.setBackgroundColor(color);
    }

    /**
     * Both overloads work only when the center content holds a view with id
     * alert_simple_confirm_tip; otherwise nothing happens.
     */
    public void setConfirmTipText(int resid) {
        if (centerLayout == null) {
            return;
        }
        TextView confirmLayout = centerLayout.findViewById(R.id.alert_simple_confirm_tip);
        if (confirmLayout == null) {
            return;
        }
        confirmLayout.setText(resid);
    }

    public void setConfirmTipText(String resid) {
        if (centerLayout == null) {
            return;
        }
        TextView confirmLayout = centerLayout.findViewById(R.id.alert_simple_confirm_tip);
        if (confirmLayout == null) {
            return;
        }
        confirmLayout.setText(resid);
    }

    @Nullable
    public TextView getConfirmTipView() {
        if (centerLayout == null) {
            return null;
        }
        return centerLayout.findViewById(R.id.alert_simple_confirm_tip);
    }

    @Nullable
    public LinearLayout getTitleLayout() {
        return barLayout;
    }

    @Nullable
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Makes the window fill the screen both ways and ignores width, height and gravity. Unlike
     * show, it has no finishing-activity check and installs no listeners, so a cancel reports
     * through the listener set in init.
     */
    public void showFullScreen() {
        if (!isShowing()) {// 设置宽高
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
            //设置进出动画
            if (windowAnimation != 0) {
                getWindow().setWindowAnimations(windowAnimation);
            }
        }
        super.show();
    }

    @Override
    public void show() {
        // Skips showing for a finishing activity.
        if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) return;
        // Window size is set only while the dialog is not showing; calling show on a visible
        // dialog leaves the attributes alone.
        if (!isShowing()) {// 设置宽高
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Zero means no explicit size: the width wraps content for centered dialogs and fills
            // the screen for any other gravity, e.g. gravity BOTTOM with width 0 gives
            // MATCH_PARENT; height 0 always wraps content.
            if (width != 0) {
                lp.width = width;
            } else {
                lp.width = gravity == Gravity.CENTER ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (height != 0) {
                lp.height = height;
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            lp.gravity = gravity;
            getWindow().setAttributes(lp);
            //设置进出动画
            try {
                if (windowAnimation != 0) {
                    getWindow().setWindowAnimations(windowAnimation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Replaces the init listener on every show; both report resultData, but this one also
            // lets the reading activity close its navigation bar.
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (context != null && context instanceof Activity_BookBrowser_TXT) {
                        ((Activity_BookBrowser_TXT) context).closeNavigationBarIfIdle();
                    }
                    if (dialogResultListener != null) {
                        dialogResultListener.onResult(resultData);
                    }
                }
            });
            // A cancel is followed by a dismiss, so after a cancel closeNavigationBarIfIdle runs
            // once from each listener.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (context != null && context instanceof Activity_BookBrowser_TXT) {
                        ((Activity_BookBrowser_TXT) context).closeNavigationBarIfIdle();
                    }
                }
            });
            // Exceptions from showing are printed and not rethrown, so callers get no signal when
            // the dialog does not appear.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWindowAnimation(int windowAnimation) {
        this.windowAnimation = windowAnimation;
    }

    public void disableCancelable() {
        setCancelable(false);
    }

    public void setResultData(Object resultData) {
        this.resultData = resultData;
    }

    public Object getResultData() {
        return resultData;
    }

    public void setDialogResultListener(DialogResultListener listener) {
        this.dialogResultListener = listener;
    }

    /**
     * Callback for an ACTION_UP outside rootLayout, as handled in onTouchEvent.
     */
    public interface OutsideTouchListener {
        void onOutsideTouch();
    }

    public void setOutsideTouchListener(OutsideTouchListener outsideTouchListener) {
        this.outsideTouchListener = outsideTouchListener;
    }

    /**
     * Drops the context, listeners and result from the dialog. After this, show skips the
     * finishing check, outside taps go to the default handling and a cancel reports nothing.
     */
    public void clearReferences() {
        context = null;
        dialogResultListener = null;
        outsideTouchListener = null;
        resultData = null;
    }
}
