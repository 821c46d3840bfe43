/*
 * Single-method callback fired when the user confirms.
 */
package app.reader;

public interface ConfirmCallback {
    void onConfirm();
}
