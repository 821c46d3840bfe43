package com.torbedor.iReader.account.Login.ui;

import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;

/**
 * Answer of the "switch account?" dialog: stores the user's choice in the waiting
 * AccountChangeListener and wakes the thread blocked on its lock. A missing answer counts as no.
 */
public class AccountChangeDialogListener implements ListenerDialogEvent {

    public final AccountChangeListener listener;

    public AccountChangeDialogListener(AccountChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(int whichButton, Object data, Object extra, int type) {
        listener.accountChangeResult = data instanceof Boolean && (Boolean) data;
        synchronized (listener.lock) {
            listener.lock.notifyAll();
        }
    }
}
