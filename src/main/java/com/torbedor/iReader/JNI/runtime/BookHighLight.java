package com.torbedor.iReader.JNI.runtime;

/**
 * A highlight or note in a book: its span (engine positions), the text, the reader's remark, its
 * color, and the time it was made (kept in style).
 */
public class BookHighLight {

	public static final int TYPE_HIGHLIGHT = 1;
	public static final int TYPE_NOTE = 2;

	public long id;
	public long bookId;
	public String positionS;
	public String positionE;
	public String summary;
	public String remark;
	public int color;
	public long style;

	/** A highlight with a remark is a note. */
	public int getType() {
		return remark == null || remark.isEmpty() ? TYPE_HIGHLIGHT : TYPE_NOTE;
	}
}
