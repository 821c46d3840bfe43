/*
 * Turns touches on an ImageView into drag and pinch changes to its image matrix and reports some
 * gestures to a Handler as message 2. Each event goes first to a GestureDetector: a single tap
 * sends 2 while no pinch has changed the scale, and a double tap always sends it. One finger drags
 * the image from the matrix saved at touch-down, and two fingers scale it about their midpoint.
 * Dragging with the touch point within 10 px of the left edge dims and tints the image, and
 * lifting the finger there sends message 2.
 */
package app.reader;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import compat.PointerCompat;

public class ImageTouchListener implements View.OnTouchListener
{
	public static final int MODE_NONE = 0;
	public static final int MODE_DRAG = 1;
	public static final int MODE_ZOOM = 2;

	public ImageView target;
	public Matrix matrix = new Matrix();
	/**
	 * Matrix captured when a gesture starts; each move rebuilds matrix from it, so offsets and
	 * scales apply to the starting state instead of adding up across moves.
	 */
	public Matrix savedMatrix = new Matrix();
	public int mode = MODE_NONE;

	// drag gesture
	public PointF startPoint = new PointF();

	// scale gesture
	public PointF midPoint = new PointF();
	public float oldDistance = 1f;

	// color alpha
	public int alpha;
	public boolean highlighted;
	public GestureDetector gestureDetector;
	public Handler handler;
	/**
	 * Ratio from the last pinch; it is never reset here, so it stays away from 1f once a pinch has
	 * changed it.
	 */
	public float scale = 1f;


	public ImageTouchListener(Handler handler)
	{
		this.handler = handler;
		this.gestureDetector = new GestureDetector(new GestureHandler());
		PointerCompat.init();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Alpha returns to fully opaque on every event unless this move is a drag near the edge.
		alpha = 255;
		target = (ImageView) v;
		target.setScaleType(ImageView.ScaleType.MATRIX);
		// Events the detector reports as handled, such as a double tap, skip the matrix update
		// below.
		if(gestureDetector.onTouchEvent(event)) return true;
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			matrix.set(target.getImageMatrix());
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = MODE_DRAG;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(event);
			// Pointers closer than 10 px are ignored as a pinch, which keeps the later distance
			// ratio away from a near-zero divisor.
			if (oldDistance > 10f)
			{
				savedMatrix.set(matrix);
				midPointOf(midPoint, event);
				mode = MODE_ZOOM;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = MODE_NONE;
			if(highlighted) {
				handler.sendEmptyMessage(2);
				highlighted = false;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG)
			{
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
				// Dragging within 10 px of the left edge marks the image: alpha 120 and a red fill
				// behind it.
				if(event.getX() < 10) {
					highlighted = true;
					alpha = 120;
				}
				else {
					highlighted = false;
				}

			} else if (mode == MODE_ZOOM)
			{
				float newDistance = spacing(event);
				if (newDistance > 10f)
				{
					matrix.set(savedMatrix);
					// The ratio of the new to the starting finger distance: 100 px growing to 150
					// px gives 1.5, applied about the midpoint.
					scale = newDistance / oldDistance;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}

		target.setImageMatrix(matrix);
		target.setAlpha(alpha);
		if(highlighted) {
			target.setColorFilter(0xFFFF0000, PorterDuff.Mode.DST_OVER);
		} else {
			target.setColorFilter(null);
		}
		return true;
	}

	private float spacing(MotionEvent event)
	{
		// Distance between pointers 0 and 1: points (0,0) and (30,40) give 50.
		float x = PointerCompat.getX(event, 0) - PointerCompat.getX(event, 1);
		float y = PointerCompat.getY(event, 0) - PointerCompat.getY(event, 1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPointOf(PointF p, MotionEvent event)
	{
		float x = PointerCompat.getX(event, 0) + PointerCompat.getX(event, 1);
		float y = PointerCompat.getY(event, 0) + PointerCompat.getY(event, 1);
		p.set(x / 2, y / 2);
	}

	public class GestureHandler extends GestureDetector.SimpleOnGestureListener {


		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if(scale == 1f) {
				handler.sendEmptyMessage(2);
			}
			return true;
		}
		
		@Override  
        public boolean onDoubleTap(MotionEvent e) {  
			handler.sendEmptyMessage(2);
            return true;  
        } 
	}

}
