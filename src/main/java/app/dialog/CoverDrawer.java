package app.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Draws the corner mark of a book cover. The mark is a triangle over the cover's top right
 * corner, coloured by the corner type the store gives a book (0 means no mark).
 */
public class CoverDrawer {

    /** Mark colours by corner type 1, 2, 3...; types past the end use the last colour. */
    private static final int[] CORNER_COLORS = {0xFFFF5A4E, 0xFFFF9F1A, 0xFF2DB37A, 0xFF3D8BFF};

    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Path path = new Path();

    /**
     * Draws the mark of the given type over the top right corner of the cover rectangle.
     */
    public static void drawCorner(Canvas canvas, Rect cover, int cornerType) {
        if (cornerType <= 0 || cover == null || cover.isEmpty()) {
            return;
        }
        int size = Math.min(cover.width(), cover.height()) / 3;
        int color = CORNER_COLORS[Math.min(cornerType, CORNER_COLORS.length) - 1];
        paint.setColor(color);
        path.reset();
        path.moveTo(cover.right - size, cover.top);
        path.lineTo(cover.right, cover.top);
        path.lineTo(cover.right, cover.top + size);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Same mark, for a cover drawn with its own frame (detail header, grid cell).
     */
    public static void drawCorners(Canvas canvas, Rect cover, int cornerType) {
        drawCorner(canvas, cover, cornerType);
    }
}
