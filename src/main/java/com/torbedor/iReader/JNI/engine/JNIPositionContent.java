package com.torbedor.iReader.JNI.engine;

/** A piece of text with its start and end position, as read aloud (core.getTTSContent). */
public class JNIPositionContent {
	public String content;
	public String posStart;
	public String posEnd;
}
