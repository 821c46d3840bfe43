package com.torbedor.iReader.JNI.ui;

/** Catalog entry and progress inside it where a page starts or ends. */
public class JNICatalogProgress {
	public int catalogIndex;
	public float progress;
}
