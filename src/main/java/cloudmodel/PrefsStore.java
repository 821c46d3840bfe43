package cloudmodel;

import com.torbedor.iReader.JNI.runtime.BookHighLight;

/**
 * Hears the actions on a cloud note: 1 remove, 2 edit, 3 share (0 for anything else).
 */
public interface PrefsStore {

    void onNoteAction(BookHighLight highlight, int action);
}
