/*
 * Lets a text input receive display settings and report changes to its text.
 */
package app.textinput;

public interface TextInputCallback {

    void setMode(int mode);

    void setTextWatcher(TextWatcherListener textWatcher);

    void setTextSize(int textSize);

    void setLineSpacing(int lineSpacing);

    void setAlpha(int alpha);

    void setPaddingLeft(int paddingLeft);

    void setColor(int color);


    /**
     * Called on each edit with TextWatcher-style arguments, and when the whole text is set at
     * once.
     */
    public interface TextWatcherListener {

        void onTextChanged(CharSequence s, int start, int before, int count);

        void onTextSet(CharSequence s);
    }
}
