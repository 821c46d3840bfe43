/*
 * Callback pair for acting on a FileHeader or dismissing without acting.
 */
package app.reader;

import app.common.FileHeader;

public interface ActionListener {
    void onAction(FileHeader header);
    void onDismiss();
}
