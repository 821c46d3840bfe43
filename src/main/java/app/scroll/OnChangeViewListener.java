package app.scroll;

import android.view.View;

/**
 * Page callbacks of a horizontal full-screen scroller.
 */
public interface OnChangeViewListener {
    /**
     * A page has become the current one after a scroll or snap.
     */
    void onChangeView(int current, View view);

    /**
     * A page is scrolled into view (called before the scroll settles).
     */
    void onShowView(View view);
}
