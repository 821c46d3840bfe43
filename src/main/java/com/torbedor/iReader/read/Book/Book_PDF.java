package com.torbedor.iReader.read.Book;

import java.io.File;

/** A PDF book file: its path and its name (the file name without the extension). */
public class Book_PDF {

    private final String mBookPath;

    public Book_PDF(String bookPath) {
        mBookPath = bookPath;
    }

    public String getBookPath() {
        return mBookPath;
    }

    public String getBookName() {
        String name = new File(mBookPath).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
