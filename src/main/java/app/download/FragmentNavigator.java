package app.download;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;

/**
 * Shows a page in a container of the current screen, on the back stack. Nothing happens when the
 * current screen has no such container.
 */
public class FragmentNavigator {
    private static final FragmentNavigator instance = new FragmentNavigator();

    public static FragmentNavigator getInstance() {
        return instance;
    }

    public boolean replace(int containerId, Fragment fragment, Bundle args) {
        Activity activity = APP.getCurrActivity();
        if (!(activity instanceof FragmentActivity) || activity.findViewById(containerId) == null) {
            return false;
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        BookStoreFragmentManager.getInstance().startFragment(containerId, fragment);
        return true;
    }
}
