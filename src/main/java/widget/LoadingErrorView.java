package widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.read.R;

/**
 * Full-page state shown in place of a ViewStub: either the load error with a retry button (id
 * online_error_btn_retry) or the empty state (an image and a text for a list without entries).
 */
public class LoadingErrorView extends LinearLayout {
    public ImageView imageView;
    public TextView textView;
    public TextView retryButton;
    public View.OnClickListener retryListener;
    public int emptyImageRes = 0;
    public int emptyTextRes = 0;

    public LoadingErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        retryButton = new TextView(context);
        retryButton.setId(R.id.online_error_btn_retry);
        retryButton.setText(R.string.loading_error_retry);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        retryButton.setPadding(pad * 2, pad, pad * 2, pad);
        retryButton.setOnClickListener(v -> {
            hide();
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        });
        addView(retryButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts a hidden LoadingErrorView where the stub is (same position, layout params and
     * inflated id). The retry button of the error state hides the view and calls retry.
     */
    public static LoadingErrorView create(ViewStub stub, View.OnClickListener retry) {
        LoadingErrorView view = new LoadingErrorView(stub.getContext());
        view.retryListener = retry;
        view.setVisibility(GONE);
        if (stub.getInflatedId() != View.NO_ID) {
            view.setId(stub.getInflatedId());
        }
        ViewGroup parent = (ViewGroup) stub.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(stub);
            ViewGroup.LayoutParams lp = stub.getLayoutParams();
            parent.removeViewInLayout(stub);
            if (lp != null) {
                parent.addView(view, index, lp);
            } else {
                parent.addView(view, index);
            }
        }
        return view;
    }

    /**
     * Shows the load error.
     */
    public void show() {
        imageView.setVisibility(GONE);
        textView.setText(R.string.tip_net_error);
        retryButton.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showError() {
        show();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setEmptyContent(int imageRes, int textRes) {
        emptyImageRes = imageRes;
        emptyTextRes = textRes;
    }

    /**
     * Shows the empty state when count is 0 and hides the view otherwise.
     */
    public void updateEmptyState(int count) {
        if (count > 0) {
            hide();
            return;
        }
        if (emptyImageRes != 0) {
            imageView.setImageResource(emptyImageRes);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
        if (emptyTextRes != 0) {
            textView.setText(emptyTextRes);
        } else {
            textView.setText("");
        }
        retryButton.setVisibility(GONE);
        setVisibility(VISIBLE);
    }
}
