package com.torbedor.iReader.nativeBookStore.fragment;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

/**
 * A store page that shows one loaded object of type T: its presenter loads the data and hands it
 * to {@link #bindData(Object)}.
 */
public abstract class CommonViewFragment<T> extends BookStoreFragmentBase {

    /**
     * Shows the loaded data. Called on the main thread, only while the page is alive.
     */
    public abstract void bindData(T data);

    /**
     * The load failed.
     */
    public void onLoadFailed() {
        APP.showToast(R.string.net_error_toast);
    }

    /**
     * Leaves the page: back to the page under it when it was opened on a back stack, otherwise the
     * screen closes.
     */
    public void finishPage() {
        if (isAdded()) {
            FragmentManager fm = getParentFragmentManager();
            if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
                fm.popBackStack();
                return;
            }
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
