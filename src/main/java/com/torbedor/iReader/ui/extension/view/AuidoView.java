/*
 * Horizontal bar built in code: a play button, then a close button, both vertically centred. It
 * has 8dp of padding around it and 8dp between the two buttons. The buttons are public fields;
 * this class sets no click listeners on them.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbedor.read.R;

/**
 * Small bar of in-book audio: a play/pause button and a close button.
 */
public class AuidoView extends LinearLayout {
    public ImageView playButton;
    public ImageView closeButton;

    public AuidoView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The 8dp value is truncated to pixels, e.g. 12 at density 1.5.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        playButton = new ImageView(context);
        // The pause image is set as the background, whereas the close button uses it as the image
        // source.
        playButton.setBackgroundResource(R.drawable.book_view_audio_pause);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.book_view_audio_close);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        addView(closeButton, lp);
    }
}
