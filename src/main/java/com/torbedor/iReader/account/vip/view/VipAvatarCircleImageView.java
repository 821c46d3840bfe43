package com.torbedor.iReader.account.vip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.torbedor.iReader.ui.extension.view.CircleImageView;

/**
 * A round avatar that marks VIP users with a gold badge at its lower right.
 */
public class VipAvatarCircleImageView extends CircleImageView {

    public static final int BADGE_COLOR = 0xFFF5B52E;
    public static final int BADGE_RING_COLOR = 0xFFFFFFFF;

    public boolean isVip;
    public final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VipAvatarCircleImageView(Context context) {
        super(context);
    }

    public VipAvatarCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipAvatarCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVip(boolean vip) {
        if (isVip != vip) {
            isVip = vip;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isVip) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        float cx = getWidth() - radius;
        float cy = getHeight() - radius;
        badgePaint.setColor(BADGE_RING_COLOR);
        canvas.drawCircle(cx, cy, radius, badgePaint);
        badgePaint.setColor(BADGE_COLOR);
        canvas.drawCircle(cx, cy, radius * 0.75f, badgePaint);
    }
}
