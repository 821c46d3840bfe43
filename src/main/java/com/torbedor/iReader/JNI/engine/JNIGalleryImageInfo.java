package com.torbedor.iReader.JNI.engine;

/** Image of a gallery page. pageIndex is set before the native engine fills the rest. */
public class JNIGalleryImageInfo {
	public int pageIndex;
	public String imagePath;
	public int index;
	public int count;

	public JNIGalleryImageInfo(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
