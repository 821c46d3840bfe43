package com.torbedor.iReader.nativeBookStore.fragment;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Root of the app's page fragments. It receives the key events that its host activity forwards,
 * gives the page a name for fragment transactions, and remembers whether it was destroyed, so
 * that late callbacks can drop their work.
 */
public class CommonFragmentBase extends Fragment {

    /** The page's content view, kept across view re-creation by the subclasses that reuse it. */
    public View rootView;

    /** Set in onDestroy; never cleared, since a destroyed fragment instance is not reused. */
    public boolean destroyed;

    /**
     * A key event forwarded by the host activity. Returns true when the page consumed it; the
     * default consumes nothing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Name used as the tag and back-stack name of this page's fragment transaction.
     */
    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
