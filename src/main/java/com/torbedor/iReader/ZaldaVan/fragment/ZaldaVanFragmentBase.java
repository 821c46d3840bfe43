package com.torbedor.iReader.ZaldaVan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.nativeBookStore.fragment.CommonFragmentBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.WindowControl;

import app.zaldavan.ZaldaVanNavigator;

/**
 * Base of the chat story pages, which ZaldaVanNavigator stacks in ZaldaVanMainActivity under a
 * tag of its own. Back closes the page's popup windows first, then the page.
 */
public class ZaldaVanFragmentBase extends CommonFragmentBase {

    /** The page's popup windows (comment input...), created when first needed. */
    public WindowControl windowControl;
    public String fragmentTag;

    public String getFragmentTag() {
        return fragmentTag;
    }

    public void setFragmentTag(String tag) {
        this.fragmentTag = tag;
    }

    /** Name of the page for the screen statistics. */
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing() || !isAdded();
    }

    /**
     * The page above this one was closed; args are what it handed back (may be null).
     */
    public void onFragmentResult(Bundle args) {
        BEvent.gaSendScreen(getScreenName());
    }

    @Override
    public void onResume() {
        super.onResume();
        BEvent.gaSendScreen(getScreenName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (windowControl != null && windowControl.hasShowWindow()) {
            for (int id : new int[]{900000012, 900000014}) {
                if (windowControl.isShowing(id)) {
                    windowControl.dissmiss(id);
                    return true;
                }
            }
        }
        ZaldaVanNavigator.getInstance().goBack();
        return true;
    }

    /* Small builders for the pages' views, which are made in code. */

    public LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = Util.dipToPixel(context, 15);
        column.setPadding(padding, padding, padding, padding);
        return column;
    }

    public TextView label(Context context, CharSequence text, int sizeSp) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setText(text);
        return view;
    }

    public Button button(Context context, int textRes, View.OnClickListener click) {
        Button button = new Button(context);
        button.setText(textRes);
        // Words as written and narrow side padding: in the story page's row of four buttons, the
        // default capitals and padding broke words in two.
        button.setAllCaps(false);
        int side = Util.dipToPixel(context, 4);
        button.setPadding(side, button.getPaddingTop(), side, button.getPaddingBottom());
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(click);
        return button;
    }
}
