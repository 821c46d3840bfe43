package com.torbedor.iReader.JNI.ui;

/** Two strings sent with an engine message (a link, an image path, a word...). */
public class JNIMessageStrs {
	public String str1;
	public String str2;
}
