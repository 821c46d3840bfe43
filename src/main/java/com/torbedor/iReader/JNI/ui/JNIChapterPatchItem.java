package com.torbedor.iReader.JNI.ui;

/** Extra content inserted into a chapter: an id, a name and the html bytes. */
public class JNIChapterPatchItem {
	public String patchId;
	public String patchName;
	public byte[] content;
	public boolean forbidSelfPage;

	public JNIChapterPatchItem(String patchId, String patchName, byte[] content) {
		this.patchId = patchId;
		this.patchName = patchName;
		this.content = content;
	}
}
