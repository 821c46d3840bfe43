package com.torbedor.iReader.JNI.controler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torbedor.iReader.JNI.core;

/**
 * The view the native engine draws the pages into. A core creates it (core.createMainView), binds
 * itself with setMainView and detaches it with onClose. Each draw asks the engine for the page on
 * screen in a bitmap of the view's size; the engine invalidates the view when the page changes.
 */
public class MainView extends View {

	private core mCore;
	private int mMinMoveDistance;
	private Bitmap mPage;

	public MainView(Context context) {
		super(context);
	}

	public void setMainView(core c) {
		mCore = c;
	}

	public void onClose() {
		mCore = null;
	}

	public void setMinMoveDistance(int distance) {
		mMinMoveDistance = distance;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		core c = mCore;
		if (c == null || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		if (mPage == null || mPage.getWidth() != getWidth() || mPage.getHeight() != getHeight()) {
			mPage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		}
		c.drawPageToCanvas(mPage);
		canvas.drawBitmap(mPage, 0, 0, null);
	}
}
