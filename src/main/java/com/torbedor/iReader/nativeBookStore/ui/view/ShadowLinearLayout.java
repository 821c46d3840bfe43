/*
 * Draws a shadow drawable behind a LinearLayout's children, then a full-size color layer over it
 * whose alpha and color callers switch at run time. setBackgroundAlpha fades a fixed RGB color in
 * and out, unless setChangeAble(false) has pinned that color at full opacity.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

public class ShadowLinearLayout extends LinearLayout {
    public static final int TRANSPARENT_COLOR = APP.getColor(R.color.app_theme_color_transparent_00);
    public static final int shadowThemeColor = APP.getColor(R.color.app_theme_color);
    public boolean changeable = true;
    public Drawable shadowDrawable;
    public int shadowColor;
    public boolean enableShadow = true;

    public ShadowLinearLayout(Context context) {
        super(context);
        initShadow();
    }

    public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initShadow();
    }

    private void initShadow() {
        shadowDrawable = getResources().getDrawable(R.drawable.bg_store_tab_shadow);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The drawable is drawn first, then shadowColor fills the whole canvas over it, then the
        // children go on top. A shadowColor of 0 leaves the drawable visible.
        if (shadowDrawable != null && enableShadow) {
            shadowDrawable.draw(canvas);
        }
        canvas.drawColor(shadowColor);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The bounds follow the laid-out size, so the drawable fills the view.
        if (shadowDrawable != null) {
            shadowDrawable.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    public void setBackgroundAlpha(float alpha) {
        if (!changeable)
            return;
        // Alpha 0..1 becomes the top byte over a fixed RGB: 0.5 gives 127, so the color is
        // 0x7FC66886.
        shadowColor = (int) (255f * alpha);
        shadowColor = shadowColor << 24 | 0xC66886;
        invalidate();
    }


    public void setChangeAble(boolean b) {
        changeable = b;
        // Unlocking clears the layer; locking pins it to the same RGB at full opacity, which
        // setBackgroundAlpha then leaves alone.
        if (changeable) {
            shadowColor = 0;
        } else {
            shadowColor = 0xFFC66886;
        }

        invalidate();
    }

    public void setEnableShadow(boolean enableShadow) {
        this.enableShadow = enableShadow;
    }

    public void setTransparent(boolean transparent) {
        // There is no invalidate here, so the new color shows on the next redraw.
        shadowColor = transparent ? 0 : shadowThemeColor;
    }
}
