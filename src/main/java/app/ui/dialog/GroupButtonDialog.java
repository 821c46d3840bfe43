/*
 * Dialog whose bottom area holds a group of buttons, which are laid out during construction and
 * then filled by one of the setup methods. init runs the base setup and then layoutButtons, which
 * finds the group button, sets the button heights and margin and fixes the dialog width. Every
 * setup method leaves the buttons untouched when groupButton is null, which happens when the base
 * init stopped before finding bottomLayout.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.GroupButtonUnSelected;
import com.torbedor.iReader.ui.extension.view.listener.Listener_CompoundChange;
import com.torbedor.read.R;

public class GroupButtonDialog extends ZyBaseDialog {
    /**
     * Assigned by layoutButtons while the superclass constructor runs; it has no initializer, so
     * the assignment survives construction.
     */
    public GroupButtonUnSelected groupButton;
    public Listener_CompoundChange compoundChangeListener;

    public GroupButtonDialog(Context context, int theme, int windowAnimations) {
        super(context, theme, windowAnimations);
    }

    public GroupButtonDialog(Context context, int theme, int windowAnimations, int gravity) {
        super(context, theme, windowAnimations, gravity);
    }

    public GroupButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    public GroupButtonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int theme) {
        super(context, cancelable, cancelListener, theme);
    }

    public GroupButtonDialog(Context context) {
        super(context, R.style.DialogYesDimEnabled);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Runs after super.init so bottomLayout has already been looked up.
        layoutButtons();
    }

    public GroupButtonUnSelected getGroupButton() {
        return groupButton;
    }

    @Nullable
    public LinearLayout getBottomLayout2() {
        return bottomLayout;
    }

    @Nullable
    public LinearLayout getRootContainer() {
        return rootLayout;
    }

    /**
     * 子类实现所需要的 组合按钮，对按钮进行布局
     */
    public void layoutButtons() {
        if (bottomLayout == null) {
            return;
        }
        groupButton = (GroupButtonUnSelected) bottomLayout.findViewById(R.id.alert_group_btn_id);
        // Right-aligns the buttons inside the group's own bottom layout; its layout params are set
        // back unchanged after a cast that requires a RelativeLayout parent.
        if (groupButton.getBottomLayout() != null) {
            groupButton.getBottomLayout().setGravity(Gravity.END);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) groupButton.getBottomLayout().getLayoutParams();
            if (lp != null) {
                groupButton.getBottomLayout().setLayoutParams(lp);
            }
        }
        int btnWidth = (int) APP.getResources().getDimensionPixelOffset(R.dimen.zy_dialog_btn_width);
        int btnHeight = APP.getResources().getDimensionPixelOffset(R.dimen.zy_dialog_btn_height);
        // Both parameter sets wrap their content at the fixed dialog button height; the second
        // differs only by a left margin of padding_margin_12.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, btnHeight);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, btnHeight);
        lp2.leftMargin = APP.getResources().getDimensionPixelOffset(R.dimen.padding_margin_12);
        groupButton.setButtonLayoutParams(lp, lp2);
        // Dialog width is the display width minus 50dp, e.g. if 50dp is 150 pixels on a 1080-pixel
        // display, the width is 930 pixels, applied at the next show.
        setWidth(DeviceInfor.DisplayWidth() - Util.dipToPixel(APP.getAppContext(), 50));
    }

    /**
     * The listener is stored even without a group button, but it is handed to the buttons only
     * here.
     */
    public void setCompoundChangeListener(Listener_CompoundChange l) {
        this.compoundChangeListener = l;
        if (groupButton == null) {
            return;
        }
        groupButton.setCompoundChangeListener(compoundChangeListener);
    }

    /**
     * 对按钮进行初始化设置
     */
    public void setupGroupButtonsFromResource(int colorid, Object[] s, int color_first, int color_seconde, int color_last) {
        // The first argument is a text-array resource id; its entries become the button texts.
        CharSequence[] names = APP.getResources().getTextArray(colorid);
        setupGroupButtons(names, s, color_first, color_seconde, color_last);
    }

    /**
     * 对按钮进行初始化设置
     */
    public void setupGroupButtons(CharSequence[] resid, Object[] value, int color_first, int color_seconde, int color_last) {
        if (groupButton == null) {
            return;
        }
        groupButton.setColor(R.color.color_font_alert_hint);
        int drawable = R.drawable.ripple_rect_bg;
        groupButton.setItemBackgrounds(drawable, drawable, drawable);
        // The colors are crossed over: left gets color_last, right gets color_first and middle
        // gets color_seconde.
        groupButton.setColorLeft(color_last);
        groupButton.setColorRight(color_first);
        groupButton.setColorMiddle(color_seconde);
        groupButton.setItemValue(value);
        groupButton.setItemTexts(resid);
    }

    /**
     * 设置按钮状态
     */
    public void setupButtonsWithState(int checkedindex, Object[] value) {
        if (groupButton == null) {
            return;
        }
        groupButton.setColor(R.color.color_font_alert_hint);
        // This variant puts the same selected-item background on all three items and passes
        // checkedindex to setItemNames.
        int drawable = R.drawable.online_title_bar_item_bg_sel;
        groupButton.setItemBackgrounds(drawable, drawable, drawable);
        groupButton.setItemValue(value);
        groupButton.setItemNames(checkedindex);
    }

    /**
     * 设置按钮状态
     */
    public void setupButtonsWithState(int checkedindex, Object[] value, boolean showDot) {
        if (groupButton == null) {
            return;
        }
        // This variant leaves the text color and backgrounds as they are and only sets the values
        // and calls showItems with the dot flag.
        groupButton.setItemValue(value);
        groupButton.showItems(checkedindex, showDot);
    }

    /**
     * 添加按钮
     */
    public void setupButtonsWithColors(int checkedindex, Object[] value, int color_first, int color_center,
                                       int color_last) {
        if (groupButton == null) {
            return;
        }
        groupButton.setColor(R.color.color_font_alert_hint);
        // The color arguments are passed as the item backgrounds in the order center, first, last.
        groupButton.setItemBackgrounds(color_center, color_first, color_last);
        groupButton.setItemValue(value);
        groupButton.setItemNames(checkedindex);
    }
}
