package com.torbedor.iReader.app.ui;

/**
 * Base of the app's fragment-hosting screens (home, login, account, comments). The plain
 * screens' base serves them whole: APP's current activity, its message handler, toasts,
 * dialogs, the progress dialog and the eye-protection filter.
 */
public class FragmentActivityBase extends ActivityBase {
}
