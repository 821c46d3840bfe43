/*
 * Base presenter that holds the fragment it serves; subclasses cast the same fragment to their own
 * view type in their constructors.
 */
package app.zaldavan.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;

public class ZaldaVanPresenter {
    public ZaldaVanFragmentBase view;
    public ZaldaVanPresenter(ZaldaVanFragmentBase view) {
        if (view == null) throw new NullPointerException("View cannot be null!");
        this.view = view;
    }

    public void setView(ZaldaVanFragmentBase view) {
        this.view = view;
    }

    /**
     * Dereferences view, so call this only before detach.
     */
    public Activity getActivity() {
        return view.getActivity();
    }

    public Context getContext() {
        return view.getContext();
    }

    public ZaldaVanFragmentBase getView() {
        return view;
    }

    /**
     * False once detach has cleared the view, or while the fragment is not added or has no
     * activity.
     */
    public boolean isAttached() {
        Fragment fragment = view;
        if (fragment == null) return false;
        return fragment.isAdded() && view.getActivity() != null;
    }

    public void detach() {
        view = null;
    }
}
