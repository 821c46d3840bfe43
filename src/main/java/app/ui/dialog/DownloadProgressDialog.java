/*
 * Dialog that shows a download progress bar and a percentage text in place of TextDialog's
 * message. It overrides initContent, so the download_progress layout replaces the text layout
 * while the superclass constructor runs. Callers then update the bar and the text separately
 * through setProgress and setProgressPercent.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbedor.read.R;

public class DownloadProgressDialog extends TextDialog {
    /**
     * Set in initContent while the superclass constructor runs; neither field has an initializer,
     * so the assigned views are kept once the constructor returns.
     */
    public ProgressBar progressBar; // 进度条控件
    public TextView progressText; // 进度显示文本

    public DownloadProgressDialog(Context context) {
        // Uses the dim theme through TextDialog's theme constructor, not TextDialog's one-argument
        // full-screen form.
        super(context, R.style.DialogYesDimEnabled);
    }

    public DownloadProgressDialog(Context context, int theme, int windowAnimations, int gravity) {
        super(context, theme, windowAnimations, gravity);
    }

    public DownloadProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public DownloadProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int theme) {
        super(context, cancelable, cancelListener, theme);
    }

    public DownloadProgressDialog(Context context, int theme, int windowAnimations) {
        super(context, theme, windowAnimations);
    }

    @Override
    public void initContent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = (ViewGroup) inflater.inflate(R.layout.download_progress, null);
        setBottomVisibility(View.GONE); // 隐藏底部布局
        progressBar = view.findViewById(R.id.pb_app_download);
        progressText = view.findViewById(R.id.progress_value_id);
        // 在中间容器内部填入布局的 view
        replaceCenterViewChildren(view);
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            // The value is passed through unscaled and is read against the bar's own maximum.
            progressBar.setProgress(progress);
        }
    }

    public void setProgressPercent(int percent) {
        if (progressText != null) {
            // Only the text changes, e.g. 42 is shown as 42%; the bar is not touched here.
            progressText.setText(String.valueOf(percent) + "%");
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Both arguments are unused; the dialog is shown the same way show does it.
     */
    public void showItems(int index, Object[] values) {
        super.show();
    }
}
