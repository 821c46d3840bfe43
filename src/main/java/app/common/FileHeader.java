/*
 * Mutable record of one entry's name, flags byte, offset, length, type and index.
 */
package app.common;

public final class FileHeader {
	public String name;
	public byte flags;
	public int offset;
	public int length;
	public int type;
	public int index;
}
