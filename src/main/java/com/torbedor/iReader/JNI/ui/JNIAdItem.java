package com.torbedor.iReader.JNI.ui;

/** An ad placed in a page. */
public class JNIAdItem {
	public int adId;
	public boolean adForbidSelfPage;
}
