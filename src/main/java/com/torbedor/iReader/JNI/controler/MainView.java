package com.torbedor.iReader.JNI.controler;

import android.content.Context;
import android.view.View;

import com.torbedor.iReader.JNI.core;

/**
 * The view the native engine draws the pages into. A core creates it (core.createMainView), binds
 * itself with setMainView and detaches it with onClose.
 */
public class MainView extends View {

	private core mCore;
	private int mMinMoveDistance;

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
}
