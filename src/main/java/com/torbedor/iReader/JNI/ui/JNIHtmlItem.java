package com.torbedor.iReader.JNI.ui;

/** An html page handed to the engine (fee page, patch page, ad page). */
public class JNIHtmlItem {
	public String html;
	public String basePath;
}
