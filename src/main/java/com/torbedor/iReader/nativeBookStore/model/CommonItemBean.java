package com.torbedor.iReader.nativeBookStore.model;

import android.text.StaticLayout;

/**
 * The measured texts of one book row (CommonItemView): ellipsized name and author, the
 * description layout, and where the text column starts.
 */
public class CommonItemBean {
    private String bookNameEllipsize;
    private String authorEllipsize;
    private StaticLayout layout;
    private int textX;

    public String getBookNameEllipsize() {
        return bookNameEllipsize;
    }

    public void setBookNameEllipsize(String bookNameEllipsize) {
        this.bookNameEllipsize = bookNameEllipsize;
    }

    public String getAuthorEllipsize() {
        return authorEllipsize;
    }

    public void setAuthorEllipsize(String authorEllipsize) {
        this.authorEllipsize = authorEllipsize;
    }

    public StaticLayout getLayout() {
        return layout;
    }

    public void setLayout(StaticLayout layout) {
        this.layout = layout;
    }

    public int getTextX() {
        return textX;
    }

    public void setTextX(int textX) {
        this.textX = textX;
    }
}
