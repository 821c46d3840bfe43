/*
 * Dialog that shows a single message in the center area, with the bottom area hidden, the title
 * bar made transparent and the frame padding removed. initContent builds the message view during
 * construction. setMessage and setMessageRes store the text and show it at once, and onCreate
 * applies the stored text again when the dialog is first created. onCreate also turns off
 * cancel-on-outside-touch, which the base init had turned on.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

public class TextDialog extends ZyBaseDialog {
    /**
     * Assigned in initContent during the superclass constructor; it has no initializer, so the
     * value is kept.
     */
    public TextView messageView; // 提示信息显示控件
    public String message;

    public TextDialog(Context context) {
        // The one-argument constructor uses the full-screen theme and sets gravity CENTER again
        // after init.
        super(context, R.style.DialogFullScreen);
        setGravity2(Gravity.CENTER);
    }

    public TextDialog(Context context, int theme, int windowAnimations) {
        super(context, theme, windowAnimations);
    }

    public TextDialog(Context context, int theme, int windowAnimations, int gravity) {
        super(context, theme, windowAnimations, gravity);
    }

    public TextDialog(Context context, int theme) {
        super(context, theme);
    }

    public TextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int theme) {
        super(context, cancelable, cancelListener, theme);
    }

    @Override
    public void initContent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = (ViewGroup) inflater.inflate(R.layout.base_text_progress, null);
        setBottomVisibility(View.GONE); // 隐藏底部布局
        setBarBackgroundColor(context.getResources().getColor(R.color.transparent));
        messageView = view.findViewById(R.id.alert_text_show_id);
        setGravity2(Gravity.CENTER);
        // 在中间容器内部填入布局的 view
        replaceCenterViewChildren(view);
        // Padding is cleared on both the center and the root layout, so the message layout reaches
        // the frame edges.
        if (centerLayout != null) {
            centerLayout.setPadding(0, 0, 0, 0);
        }
        if (rootLayout != null) {
            rootLayout.setPadding(0, 0, 0, 0);
        }
    }

    public void setMessage(String alert) {
        this.message = alert;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    public void setMessageRes(int res) {
        message = APP.getString(res);
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-applies a non-empty message that was stored before creation.
        if (message != null && !message.equals("")) {
            messageView.setText(message);
        }
        // onCreate runs after init's setCanceledOnTouchOutside(true), so outside taps do not
        // cancel this dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置提示信息显示控件是否显示
     */
    public void setMessageVisible(boolean visible) {
        if (messageView != null) {
            messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
