package com.torbedor.iReader.JNI.highlight;

/** Result of core.createHighlight, filled by the native engine. */
public class MarkResult {
	public String positionS;
	public String positionE;
	public String summary;
}
