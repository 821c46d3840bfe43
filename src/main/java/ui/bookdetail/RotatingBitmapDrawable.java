/*
 * Draws a bitmap rotated by an angle you can set, around the center of its intrinsic size;
 * setRotationDegrees calls invalidateSelf so the host redraws it.
 */
package ui.bookdetail;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class RotatingBitmapDrawable extends BitmapDrawable {
    public float degrees;

    public RotatingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setRotationDegrees(float degrees) {
        this.degrees = degrees;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring keeps the rotation from applying to anything drawn on the canvas
        // afterwards; the pivot uses integer division, so a width of 101 gives 50.
        int saveCount = canvas.save();
        canvas.rotate(degrees,
                getIntrinsicWidth() / 2,
                getIntrinsicHeight() / 2);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
