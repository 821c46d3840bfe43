/*
 * Single callback that reports a new width and height.
 */
package app.reader;

public interface SizeListener {
    void onSizeChanged(int w, int h);
}
