package com.torbedor.iReader.tools;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.extension.view.listener.Listener_CompoundChange;
import com.torbedor.read.R;

import app.ui.dialog.GroupButtonDialog;

/**
 * A title, a message and two buttons. The listener gets the chosen button's value: Boolean
 * false for the first (cancel) button, Boolean true for the second (confirm) one. The dialog
 * closes before the listener runs.
 */
public class SimpleMsgDialogUtil {

    public static void showMsgSelectDialog(Activity activity, String title, String msg, Listener_CompoundChange listener) {
        showMsgSelectDialog(activity, title, msg, R.array.alert_btn_d, listener);
    }

    /** buttonsRes is a text array with the two button labels, cancel first. */
    public static void showMsgSelectDialog(Activity activity, String title, String msg, int buttonsRes,
                                           final Listener_CompoundChange listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final GroupButtonDialog dialog = new GroupButtonDialog(activity);
        ViewGroup content = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.alert_delete_base, null);
        dialog.replaceCenterViewChildren(content);
        dialog.setTitleText(title);
        TextView message = content.findViewById(R.id.delete_source_show);
        message.setText(msg);
        content.findViewById(R.id.delete_source_checkbox).setVisibility(View.GONE);
        Boolean[] values = new Boolean[]{false, true};
        dialog.setupGroupButtonsFromResource(buttonsRes, values,
                APP.getResources().getColor(R.color.color_font_default_title_dialog),
                APP.getResources().getColor(R.color.color_font_default_hint_dialog),
                APP.getResources().getColor(R.color.color_font_default_hint_dialog));
        dialog.setCompoundChangeListener((view, text, which, value) -> {
            if (value == null) {
                return;
            }
            dialog.dismiss();
            if (listener != null) {
                listener.onCompoundChangeListener(view, text, which, value);
            }
        });
        dialog.show();
    }
}
