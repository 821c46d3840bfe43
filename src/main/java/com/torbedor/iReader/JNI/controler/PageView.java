package com.torbedor.iReader.JNI.controler;

import android.content.Context;
import android.view.View;

/** A page drawn by the engine, handed to JNIEventCallback.onDrawPageAdItem. */
public class PageView extends View {
	public PageView(Context context) {
		super(context);
	}
}
