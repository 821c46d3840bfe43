package com.torbedor.iReader.nativeBookStore.model;

import com.torbedor.read.kt.model.BookCover;

import java.util.ArrayList;

/**
 * A book shown as its own row of a section. mPosition marks where the row sits in its section
 * (1 first, 2 last, 3 the only row, 0 in between), which the row uses for its top and bottom
 * spacing. The rows of one section share mBookCovers, the covers of the whole section.
 */
public class SingleBookEntity extends BookEntity {
    public static final int POSITION_MIDDLE = 0;
    public static final int POSITION_FIRST = 1;
    public static final int POSITION_LAST = 2;
    public static final int POSITION_ONLY = 3;

    /** Index of the book in its section, from 0. */
    public int mIndexInRank;
    public ArrayList<BookCover> mBookCovers;
    public int mPosition;

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
}
