package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.extension.view.GroupButtonUnSelected;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;

/**
 * Editor for the text that goes with a shared passage (a reading note): a title bar, the quoted
 * passage with its label and source, the text field and a row of buttons. Button 0 closes the
 * editor; any other button hands the entered text and the button's index to the listener, then
 * closes it. The back icon of the title bar closes it too.
 */
public class UIShareEdit extends Dialog {

    public static final String KEY_TITLE = "title";
    public static final String KEY_ICON_SUMMARY = "iconSummary";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_HINT = "hint";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_READ_ONLY = "readOnly";

    public interface OnEditListener {
        void onEdit(String content, int index);
    }

    private final ZYTitleBar titleBar;
    private final TextView iconSummaryView;
    private final EditText contentView;
    private final GroupButtonUnSelected groupButton;

    /**
     * @param iconSummary label above the passage
     * @param summary     the passage being noted
     * @param hint        hint of the empty text field
     * @param source      where the passage is from, shown under it
     * @param content     text already written
     * @param readOnly    the text can only be read, not changed
     */
    public static Bundle initBundle(String title, String iconSummary, String summary, String hint,
                                    String source, String content, boolean readOnly) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_ICON_SUMMARY, iconSummary);
        bundle.putString(KEY_SUMMARY, summary);
        bundle.putString(KEY_HINT, hint);
        bundle.putString(KEY_SOURCE, source);
        bundle.putString(KEY_CONTENT, content);
        bundle.putBoolean(KEY_READ_ONLY, readOnly);
        return bundle;
    }

    public UIShareEdit(Activity activity, int buttonsArrayRes, OnEditListener listener, Bundle args) {
        super(activity);
        Bundle a = args == null ? new Bundle() : args;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        titleBar = new ZYTitleBar(activity);
        titleBar.setTitleText(a.getString(KEY_TITLE, ""));
        titleBar.setIconOnClickListener(v -> dismiss());
        root.addView(titleBar);

        iconSummaryView = new TextView(activity);
        iconSummaryView.setPadding(pad, pad / 2, pad, 0);
        setIconSummaryText(a.getString(KEY_ICON_SUMMARY));
        root.addView(iconSummaryView);

        TextView summaryView = new TextView(activity);
        summaryView.setPadding(pad, pad / 2, pad, pad / 2);
        String summary = a.getString(KEY_SUMMARY, "");
        String source = a.getString(KEY_SOURCE);
        summaryView.setText(TextUtils.isEmpty(source) ? summary : summary + "\n\u2014 " + source);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? TextView.GONE : TextView.VISIBLE);
        root.addView(summaryView);

        contentView = new EditText(activity);
        contentView.setHint(a.getString(KEY_HINT, ""));
        contentView.setText(a.getString(KEY_CONTENT, ""));
        contentView.setMinLines(3);
        contentView.setEnabled(!a.getBoolean(KEY_READ_ONLY, false));
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(pad, 0, pad, 0);
        root.addView(contentView, editParams);

        groupButton = new GroupButtonUnSelected(activity);
        groupButton.setItemNames(buttonsArrayRes);
        groupButton.setCompoundChangeListener((view, text, index, extra) -> {
            if (index != 0 && listener != null) {
                listener.onEdit(contentView.getText().toString(), index);
            }
            dismiss();
        });
        root.addView(groupButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    public void setIconSummaryText(String text) {
        iconSummaryView.setText(text);
        iconSummaryView.setVisibility(TextUtils.isEmpty(text) ? TextView.GONE : TextView.VISIBLE);
    }

    public ZYTitleBar getTitleBar() {
        return titleBar;
    }

    public GroupButtonUnSelected getGroupButtonUnSelected() {
        return groupButton;
    }
}
