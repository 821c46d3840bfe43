package com.torbedor.iReader.JNI.engine;

/** A paragraph of a chapter with its position (core.getTWSContent). */
public class JNITwsContent {
	public String content;
	public String position;
	public int chapterIndex;
}
