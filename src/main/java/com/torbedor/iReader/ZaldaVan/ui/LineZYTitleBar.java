/*
 * Title bar with a divider along its bottom edge. The bar reserves a one-dp strip as bottom
 * padding so its children stay above the line, then draws the line after the children in
 * dispatchDraw.
 */
package com.torbedor.iReader.ZaldaVan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.chaozh.iReader.ZaldaVan.R;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;

public class LineZYTitleBar extends ZYTitleBar {
    public Paint linePaint = new Paint();
    public int lineWidth;

    public LineZYTitleBar(Context context) {
        super(context);
        initLine();
    }

    public LineZYTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLine();
    }

    private void initLine() {
        // The line width also sets the bottom padding, so the stroke exactly fills the reserved
        // strip.
        lineWidth = Util.dipToPixel(getContext(), 1);
        setPadding(0, 0, 0, lineWidth);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(getContext().getResources().getColor(R.color.color_title_line));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it stays on top. With a 3px stroke, the y is height
        // minus 1 because of integer division.
        canvas.drawLine(0, getHeight() - lineWidth / 2, getWidth(), getHeight() - lineWidth / 2, linePaint);
    }
}
