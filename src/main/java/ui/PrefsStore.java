package ui;

import android.view.View;

import app.common.TextLayout;

/**
 * Hears a click on an image popup's action; state.end tells the action (1 download, 2 share).
 */
public interface PrefsStore {

    void onClick(View v, TextLayout state);
}
