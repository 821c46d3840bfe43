package com.torbedor.iReader.fileDownload.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.torbedor.read.R;

/**
 * The action button of a row in a download list. Its text follows the download status
 * (0 not downloaded, 1 downloading, 2 paused, 3 waiting, 4 downloaded, 5 finishing), and while a
 * download is running or paused the share already fetched is filled in behind the text.
 */
public class UIDownloadStatuTextView extends AppCompatTextView {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int status;
    private double progress;

    public UIDownloadStatuTextView(Context context) {
        super(context);
        init();
    }

    public UIDownloadStatuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UIDownloadStatuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(96, 139, 185, 0));
    }

    /**
     * progress is the fetched share from 0 to 1 (a value above 1 is read as a percentage);
     * inUse tells a downloaded item that is the one in use.
     */
    public void setStatus(int status, double progress, boolean inUse) {
        this.status = status;
        this.progress = progress > 1 ? Math.min(progress, 100) / 100 : Math.max(progress, 0);
        switch (status) {
            case 0:
                setText(R.string.skin_list_free_download);
                break;
            case 1:
                setText(R.string.skin_list_pause);
                break;
            case 2:
                setText(R.string.skin_list_resume);
                break;
            case 3:
                setText(R.string.skin_list_waiting);
                break;
            case 4:
                setText(inUse ? R.string.skin_list_useing : R.string.skin_list_use);
                break;
            case 5:
                setText(R.string.download_complete);
                break;
            default:
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (status == 1 || status == 2) {
            canvas.drawRect(0, 0, (float) (getWidth() * progress), getHeight(), fillPaint);
        }
        super.onDraw(canvas);
    }
}
