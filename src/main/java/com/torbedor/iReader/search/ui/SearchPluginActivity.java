/*
 * onCreate points the search engine at this plugin's platform, builds a bare FrameLayout root on
 * the proxy activity, and puts the default search fragment into it under its tag. onBackPressed
 * asks the fragment in that root first, then pops the back stack, and returns false only when
 * neither took Back.
 */
package com.torbedor.iReader.search.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torbedor.iReader.Plug.Fragment.BasePluginFragmentActivity;
import com.torbedor.iReader.search.R;

import de.BackPressHandler;
import sa.SearchEngine;

/**
 * Main class of the search plugin: puts the search home into the proxy activity and hands Back to
 * the page on top before popping it.
 */
public class SearchPluginActivity extends BasePluginFragmentActivity {

    @Override
    public void onCreate(Bundle extras) {
        SearchEngine.getInstance().setPlatform(getPlatform());
        FrameLayout root = new FrameLayout(mProxyActivity);
        // This id is the container that both the replace below and findFragmentById in
        // onBackPressed target.
        root.setId(R.id.search_main_view__content_root_view);
        setContentView(root);
        SearchDefaultFragment fragment = new SearchDefaultFragment(getPlatform());
        Bundle args = new Bundle();
        // A missing search_from extra becomes an empty string, so the fragment's argument is never
        // null.
        args.putString("search_from", extras.getString("search_from", ""));
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the replace go ahead even after state was saved, at the
        // cost that it may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_main_view__content_root_view, fragment, SearchDefaultFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment top = manager.findFragmentById(R.id.search_main_view__content_root_view);
        // Only a top fragment implementing BackPressHandler is asked; if it returns false, the
        // back stack is tried next.
        if (top instanceof BackPressHandler && ((BackPressHandler) top).onBackPressed()) {
            return true;
        }
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
