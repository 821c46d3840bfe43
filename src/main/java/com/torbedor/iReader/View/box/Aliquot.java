package com.torbedor.iReader.View.box;

/**
 * One entry of a menu, tab strip or button row: its id, its label and the value it stands for.
 * Views built from an entry carry it as their tag.
 */
public class Aliquot {
    public int mAliquotId;
    public String mContent;
    public int mAliquotValue;
    /**
     * A disabled entry is shown greyed out and cannot be picked.
     */
    public boolean mEnable = true;

    public Aliquot(int id, String content, int value) {
        this.mAliquotId = id;
        this.mContent = content;
        this.mAliquotValue = value;
    }
}
