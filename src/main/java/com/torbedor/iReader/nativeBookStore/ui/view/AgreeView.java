package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.torbedor.read.R;

/**
 * The "like" thumb of a comment row. {@link #reset(boolean)} shows it grey while the comment can
 * still be liked and in the theme red once it has been; {@link #startAgree()} turns it red with a
 * short pop when the user likes the comment.
 */
public class AgreeView extends AppCompatImageView {

    public boolean canAgree = true;

    public AgreeView(Context context) {
        super(context);
        init();
    }

    public AgreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AgreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.drawable.icon_zan);
        setScaleType(ScaleType.CENTER_INSIDE);
        applyState();
    }

    /**
     * Shows the thumb without animation: grey when canAgree (not liked yet), red otherwise.
     */
    public void reset(boolean canAgree) {
        clearAnimation();
        this.canAgree = canAgree;
        applyState();
    }

    /**
     * The user liked the comment: the thumb turns red and pops.
     */
    public void startAgree() {
        canAgree = false;
        applyState();
        ScaleAnimation pop = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(150);
        pop.setRepeatCount(1);
        pop.setRepeatMode(Animation.REVERSE);
        startAnimation(pop);
    }

    public boolean isAgreed() {
        return !canAgree;
    }

    private void applyState() {
        int color = canAgree ? Color.parseColor("#999999") : getResources().getColor(R.color.md_text_color);
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
