/*
 * Draws a tint and a dark layer over everything by adding itself to the WindowManager as an
 * overlay window. addedToWindow tracks whether the window is attached, and visibility tracks
 * whether it draws. hide only sets GONE and keeps the window, while removeFromWindow detaches it.
 * show attaches the window on first use. updateFilter only stores the values and redraws.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Eye-protection overlay laid over the whole screen: a warm tint of the given colour temperature
 * (kelvin) at the given intensity (percent), plus a black layer that dims by the given percent.
 * It never takes touches.
 */
public class ScreenFilterView extends View {
    public int colorTemperature;
    public int intensity;
    public int dim;
    /**
     * Set only after addView returns, so if the add fails it stays false and the next show tries
     * again.
     */
    public boolean addedToWindow = false;
    public WindowManager windowManager;

    public ScreenFilterView(Context context, int colorTemperature, int intensity, int dim) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.colorTemperature = colorTemperature;
        this.intensity = intensity;
        this.dim = dim;
    }

    public void updateFilter(int colorTemperature, int intensity, int dim) {
        this.colorTemperature = colorTemperature;
        this.intensity = intensity;
        this.dim = dim;
        invalidate();
    }

    public void addToWindow() {
        if (addedToWindow) {
            return;
        }
        // The overlay type depends on the platform level, and adding such a window needs the
        // draw-over-other-apps permission. Not touchable and not focusable, so taps and key input
        // go to the windows beneath it; the layout flags let it cover the full screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(this, lp);
        addedToWindow = true;
        setVisibility(VISIBLE);
    }

    public void removeFromWindow() {
        if (!addedToWindow) {
            return;
        }
        windowManager.removeView(this);
        addedToWindow = false;
    }

    public void show() {
        if (!addedToWindow) {
            addToWindow();
        }
        // Also needed after hide, because addToWindow is skipped while the window is still
        // attached.
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        // Both must hold: a hidden view stays attached, and a removed one may still be VISIBLE.
        return addedToWindow && getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int tint = kelvinToColor(colorTemperature);
        // Intensity is clamped to 0..100 and scaled to at most 80% opacity. For example, 50 gives
        // 50*255/100 = 127, then *8/10 = 101; 100 gives 204.
        int tintAlpha = Math.max(0, Math.min(100, intensity)) * 255 / 100 * 8 / 10;
        canvas.drawColor(Color.argb(tintAlpha, Color.red(tint), Color.green(tint), Color.blue(tint)));
        // Drawn second, so it darkens the tint as well. Dim 100 gives alpha 255, fully black.
        int dimAlpha = Math.max(0, Math.min(100, dim)) * 255 / 100;
        canvas.drawColor(Color.argb(dimAlpha, 0, 0, 0));
    }

    /**
     * RGB of black-body light at the given temperature (approximation valid from 1000 K to
     * 40000 K).
     */
    private static int kelvinToColor(int kelvin) {
        // Example, 3400 K: t = 34, so r = 255, g = 99.47*ln 34 - 161.12 ≈ 189, and b = 138.52*ln
        // 24 - 305.04 ≈ 135.
        double t = kelvin / 100.0;
        double r;
        double g;
        double b;
        // At exactly t = 66 (6600 K), red and green take this branch and blue takes its own first
        // branch, so the two formulas meet there.
        if (t <= 66) {
            r = 255;
            g = 99.4708025861 * Math.log(t) - 161.1195681661;
        } else {
            r = 329.698727446 * Math.pow(t - 60, -0.1332047592);
            g = 288.1221695283 * Math.pow(t - 60, -0.0755148492);
        }
        if (t >= 66) {
            b = 255;
        } else if (t <= 19) {
            b = 0;
        } else {
            b = 138.5177312231 * Math.log(t - 10) - 305.0447927307;
        }
        return Color.rgb(clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(double v) {
        // The cast truncates, so 189.65 becomes 189. Values below 0 become 0, including the minus
        // infinity that ln 0 gives at 0 K.
        return (int) Math.max(0, Math.min(255, v));
    }
}
