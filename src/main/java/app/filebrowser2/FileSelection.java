/*
 * Holds a BookFile together with a selected flag.
 */
package app.filebrowser2;

import app.common.BookFile;

public class FileSelection {

    public BookFile item;
    public boolean selected;
}
