/*
 * Paints a dark rounded bubble, with an optional triangular pointer, behind the layout's children
 * and aims the pointer at the middle of a highlighted range. setTwoPointF, setPosition and
 * setParamsLeft supply the range, the arrow side and a horizontal offset. setTwoPointF must be
 * called before the first draw, because drawHighlight reads the range without a check. In night
 * mode the same shape is painted again over the children in half-transparent black, dimming them
 * too.
 */
package com.torbedor.iReader.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.tools.Util;

public class DictHighlightLinearLayout extends LinearLayout {

	public TwoPointF highlightRange;
	public Paint paint;
	public Path path;
	//箭头位置：0 箭头在下，1 箭头在上，2 无箭头
	public int position = 1;
	/**
	 * Subtracted from the range's midpoint, so it must be in the same x coordinates as the range
	 * points.
	 */
	public int leftOffset;
	public Context context;

	public DictHighlightLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DictHighlightLinearLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		path = new Path();
		setWillNotDraw(false);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
	    paint.setARGB(232, 10, 10, 10);
		drawHighlight(canvas);
		// Children sit between the two passes: above the bubble and below the night-mode dimming.
		super.dispatchDraw(canvas);
		if (ConfigMgr.getInstance().getGeneralConfig().mEnableNight) {
            paint.setColor(0x88000000);
            drawHighlight(canvas);
        }
	}

	private void drawHighlight(Canvas canvas) {
		// Example: points at x 100 and 300 give a center of 200; with leftOffset 50 the pointer
		// tip is drawn at x 150 in this view.
		float xCenter = highlightRange.mPoint1.x + (highlightRange.mPoint2.x - highlightRange.mPoint1.x) / 2;
		float x = xCenter - leftOffset;
		switch (position) {
		case 0:
			// Padding is reset on each draw to keep children clear of the pointer: the bottom
			// arrow reserves 10dp plus a 5dp margin below, the top arrow 10dp above, and no arrow
			// just 5dp below.
			setPadding(0, 0, 0, Util.dipToPixel(context, 15));
			path.reset();
			path.moveTo(x, getHeight());
			path.lineTo(x - Util.dipToPixel(context, 10), getHeight() - Util.dipToPixel(context, 10));
			path.lineTo(x + Util.dipToPixel(context, 10), getHeight() - Util.dipToPixel(context, 10));
			path.close();
			canvas.drawPath(path, paint);
			canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight() - Util.dipToPixel(context, 10)),
					Util.dipToPixel(context, 4), Util.dipToPixel(context, 4), paint);
			break;
		case 1:
			setPadding(0, Util.dipToPixel(context, 10), 0, Util.dipToPixel(context, 5));
			path.reset();
			path.moveTo(x, 0);
			path.lineTo(x - Util.dipToPixel(context, 10), Util.dipToPixel(context, 10));
			path.lineTo(x + Util.dipToPixel(context, 10), Util.dipToPixel(context, 10));
			path.close();
			canvas.drawPath(path, paint);
			canvas.drawRoundRect(new RectF(0, Util.dipToPixel(context, 10), getWidth(), getHeight()),
					Util.dipToPixel(context, 4), Util.dipToPixel(context, 4), paint);
			break;
		case 2:
			setPadding(0, 0, 0, Util.dipToPixel(context, 5));
			canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
					Util.dipToPixel(context, 4), Util.dipToPixel(context, 4), paint);
			break;
		default:
			break;
		}
	}

	public void setTwoPointF(TwoPointF highlightRange) {
		this.highlightRange = highlightRange;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setParamsLeft(int left) {
		this.leftOffset = left;
	}

}
