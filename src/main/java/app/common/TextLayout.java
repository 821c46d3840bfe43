/*
 * Text span with line metrics, start and end bounds, and selection and highlight flags that both
 * start false.
 */
package app.common;

public class TextLayout {
	public CharSequence text;
	public int lineWidth;
	public int lineHeight;
	public int start;
	public int end;
	public boolean isSelected = false;
	public boolean isHighlighted = false;
}
