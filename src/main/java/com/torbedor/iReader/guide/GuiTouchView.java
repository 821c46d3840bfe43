/*
 * Draws a dark speech-bubble callout behind its text and a pulsing red touch marker at a chosen
 * horizontal spot. Nothing is drawn, not even the text, until startTouchAnimation sets an
 * alignment and an x offset and starts TouchAnimation. TouchAnimation repeats one-second runs
 * without end and writes each interpolated time into progress before invalidating. onDraw uses
 * progress to grow up to three translucent rings around a solid 12dp dot centered 27dp from the
 * top.
 */
package com.torbedor.iReader.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatTextView;

public class GuiTouchView extends AppCompatTextView {

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	public Paint paint;
	public Path path;
	public float progress = 0;
	public boolean showRect = true;
	public Context context;
	/**
	 * -1 means no alignment has been chosen yet and makes onDraw return at once; any value other
	 * than the three constants centers the marker.
	 */
	public int align = -1;
	public int offsetX;

	public GuiTouchView(Context context) {
		super(context);
		init(context);
	}

	public GuiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The view's text paint is used so that its font metrics give the text's own line height
		// for the bubble.
		paint = getPaint();
		path = new Path();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(align==-1){
			return;
		}
		
		paint.setAntiAlias(true);
		paint.setARGB(200, 0, 0, 0);
		
		int center = getWidth()/2;
		switch (align) {
		case ALIGN_CENTER:
			center = getWidth()/2;
			break;
		case ALIGN_LEFT:
			// Left and right alignment put the marker 27dp in from that edge and then shift it by
			// offsetX; center ignores the offset.
			center = dpToPx(context, (9 + 18));
			center+=offsetX;
			break;
		case ALIGN_RIGHT:
			center = getWidth()-dpToPx(context, (9 + 18));
			center+=offsetX;
			break;
		default:
			break;
		}
		
		if (showRect) {
			path.reset();
			// The pointer's tip is 20dp above the top padding and its 20dp-wide base is 10dp above
			// it, where the rounded box begins; the box ends 13dp below the padding plus one text
			// line.
			path.moveTo(center, getPaddingTop()-dpToPx(context, 20));
			path.lineTo(center - dpToPx(context, 10),getPaddingTop() - dpToPx(context, 10));
			path.lineTo(center + dpToPx(context, 10),getPaddingTop() - dpToPx(context, 10));
			path.close();
			canvas.drawPath(path, paint);
			
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			canvas.drawRoundRect(new RectF(0, getPaddingTop()-dpToPx(context, 10), getWidth(), getPaddingTop()+dpToPx(context, 13)+fm.bottom-fm.top), 20, 20, paint);
		}
		super.onDraw(canvas);
		
		float p;
		// p is capped in steps: at progress 0.8 it is 80, and the three rings get 12 + 15 = 27dp,
		// then 22dp, then 17dp.
		p = 100 * progress;
		if (progress > 0.5f) {
			if (p > 75)
				p = 75;
			paint.setARGB(76, 232, 85, 77);
			canvas.drawCircle(center, dpToPx(context, 27), dpToPx(context, 12 + ((int) p) / 5), paint);
		}
		if (progress > 0.25f) {
			if (p > 50)
				p = 50;
			paint.setARGB(76, 232, 85, 77);
			canvas.drawCircle(center, dpToPx(context, 27), dpToPx(context, 12 + ((int) p) / 5), paint);
		}
		if (progress > 0) {
			if (p > 25)
				p = 25;
			paint.setARGB(127, 232, 85, 77);
			canvas.drawCircle(center, dpToPx(context, 27), dpToPx(context, 12 + ((int) p) / 5), paint);
		}
		paint.setARGB(255, 232, 85, 77);
		canvas.drawCircle(center, dpToPx(context, 27), dpToPx(context, 12), paint);
	}

	public TouchAnimation touchAnimation = new TouchAnimation();
	
	public void setIsShowRect(boolean show){
		showRect = show;
	}

	public class TouchAnimation extends Animation {

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			setFillAfter(true);
			setRepeatMode(Animation.RESTART);
			setRepeatCount(Animation.INFINITE);
		}

		@Override
		public void applyTransformation(float interpolatedTime, Transformation t) {
			setProgress(GuiTouchView.this, interpolatedTime);
			GuiTouchView.this.invalidate();
		}
	}

	public void startTouchAnimation(int align ,int offset) {
		offsetX = offset;
		this.align=align;
		touchAnimation.setDuration(1000);
		startAnimation(touchAnimation);
	}

	public static float setProgress(GuiTouchView v, float prog) {
		v.progress = prog;
		return prog;
	}

	/**
	 * Adds one before truncating, so 27dp at density 2 gives 55 pixels rather than 54.
	 */
	public final int dpToPx(Context context, int dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) + 1);
	}
}
