/*
 * Holder pairing a title and text with a prebuilt StaticLayout and a maxLines value. Each setter
 * stores only its own field; setText does not rebuild layout, so callers set both.
 */
package app.store.model;

import android.text.StaticLayout;

public class TextLayoutHolder {
    public String title;
    public String text;
    public StaticLayout layout;

    public int maxLines;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public StaticLayout getLayout() {
        return layout;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLayout(StaticLayout layout) {
        this.layout = layout;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
}
