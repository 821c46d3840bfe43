/*
 * Callbacks for a popup being shown, hidden, or its share row being toggled.
 */
package app.reader;

public interface PopupCallback {
    void onShow();
    void onHide();
    void onShareToggle();
}
