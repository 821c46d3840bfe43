package com.torbedor.iReader.nativeBookStore.fragment;

import android.os.Bundle;

/**
 * The category page of the store: a channel page for the category key given as "KEY" (the
 * store tab's key, or a category's value), showing the category's sections.
 */
public class CategoryHomeFragment extends StoreChannelView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && !args.containsKey(KEY_ID)) {
            args.putString(KEY_ID, args.getString("KEY"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageName() {
        return "CategoryHomeFragment";
    }
}
