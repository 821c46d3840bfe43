package com.torbedor.iReader.cache.extend;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.cache.VolleyLoader;

/**
 * Holds back image downloads while a list flings (with pauseOnFling) and lets them run again
 * once the list is dragged by hand or rests.
 */
public class RVPauseOnScrollListener extends RecyclerView.OnScrollListener {

    private final VolleyLoader loader;
    private final boolean pauseOnFling;

    public RVPauseOnScrollListener(VolleyLoader loader, boolean pauseOnFling) {
        this.loader = loader;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            if (pauseOnFling) {
                loader.pause();
            }
        } else {
            loader.resume();
        }
    }
}
