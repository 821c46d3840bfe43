package com.torbedor.iReader.ui.extension.dialog;

/**
 * Result of an app dialog. actionId is 1 when a button was pressed (data then holds that button's
 * value, usually a Boolean) and 2 when the dialog was closed without a choice. extra is the object
 * attached when the dialog was requested (or the state of the dialog's check box), and code is the
 * dialog's own code.
 */
public interface ListenerDialogEvent {
    void onEvent(int actionId, Object data, Object extra, int code);
}
