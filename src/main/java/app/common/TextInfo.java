/*
 * Mutable holder for a named item's enabled flag, dimensions, path and label.
 */
package app.common;

public class TextInfo {
	public String name;
	public boolean enabled;
	public int width;
	public int height;
	public String path;
	public String label;
}
