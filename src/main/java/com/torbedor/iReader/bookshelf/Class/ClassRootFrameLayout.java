/*
 * Hosts a ClassLayout as a centred popup panel. showLayout inflates the panel, sizes it from the
 * display, animates it open and records its bounds. A tap outside those bounds hides the keyboard
 * and asks the panel's callback to dismiss it. setListener_ClassCallBack only has an effect after
 * showLayout, because layout is null before then.
 */
package com.torbedor.iReader.bookshelf.Class;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.read.R;

import java.util.Set;

import callback.ClassCallBack;

public class ClassRootFrameLayout extends FrameLayout {

	public GestureDetector gestureDetector;
	public Rect layoutBounds;

	public ClassLayout layout;

	public ClassRootFrameLayout(Context context) {
		super(context);
	}

	public ClassRootFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClassRootFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		// Always reports the event as handled, so the frame keeps receiving the rest of each
		// gesture even when no child consumes it.
		return true;
	}

	/** 返回分类布局 */
	public ClassLayout getLayout() {
		return layout;
	}

	@SuppressWarnings("deprecation")
	public void showLayout(int marginTop, Set<String> data) {

		LayoutInflater inflater = (LayoutInflater) APP.getAppContext().getSystemService(
				android.content.Context.LAYOUT_INFLATER_SERVICE);

		layout = (ClassLayout) inflater.inflate(R.layout.bookshelf_class2, null);
		 
		layout.reload();	
		// On a 1080x1920 display this gives ws 702 and hs 1056; the cast is applied before the
		// shift, so sideMargin is (int)378.0 >> 1 = 189.
		float width = DeviceInfor.DisplayWidth() * layout.WIDTH_RATIO;
		int ws = (int) width;
		int hs = (int) (DeviceInfor.DisplayHeight() * layout.HEIGHT_RATIO);
		
		LayoutParams lp = new LayoutParams(ws, hs);
		int sideMargin = (int) (DeviceInfor.DisplayWidth() - width) >> 1;
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.setMargins(sideMargin, marginTop, sideMargin, 0);

		addView(layout, lp);

		ScaleAnimation aa = new ScaleAnimation(1f, 1f, 0.2f, 1f);
		aa.setDuration(300);
		layout.setAnimation(aa);

		// Panel rectangle in this frame's coordinates, built from the margins and size;
		// TapListener uses it to tell inside taps from outside taps.
		layoutBounds = new Rect(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width, lp.topMargin + lp.height);
		layout.setData(data);
		
		gestureDetector = new GestureDetector(new TapListener());

		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Does nothing when isMove is true or when no callback is set; otherwise hides the keyboard
	 * before calling onDismiss.
	 */
	public void onDismissRequest(boolean isMove) {
		if(!isMove){
			if (layout == null) {
				return;
			}
			ClassCallBack callBack = layout.getClassCallBack();
			if (callBack != null) {
				((InputMethodManager) layout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(layout.getWindowToken(), 0);
				callBack.onDismiss();
			}
		}

	}

	public void hideKeyboard() {
		if (layout == null) {
			return;
		}
		((InputMethodManager) layout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(layout.getWindowToken(), 0);
	}

	public class TapListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int x = (int) e.getX();
			int y = (int) e.getY();

			// A tap inside the panel bounds is not treated as a dismiss request.
			if (layoutBounds.contains(x, y)) {
				return super.onSingleTapUp(e);
			}

			onDismissRequest(false);
			return true;
		}
	}

	/**
	 * Before showLayout has run, layout is null and the callback is silently dropped.
	 */
	public void setListener_ClassCallBack(ClassCallBack callBack) {
		if (null != layout) {
			layout.setListener_ClassCallBack(callBack);
		}
	}
}
