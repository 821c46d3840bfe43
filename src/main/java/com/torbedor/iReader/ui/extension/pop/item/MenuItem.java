package com.torbedor.iReader.ui.extension.pop.item;

/**
 * An entry of a reader menu: label, icon resource (0 for none) and the id the menu handlers
 * switch on.
 */
public class MenuItem {
    public String mName;
    public int mIconId;
    public int mId;

    public MenuItem(String name, int iconId, int id) {
        this.mName = name;
        this.mIconId = iconId;
        this.mId = id;
    }
}
