package app.download;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;

/**
 * Shows a page in a container of the current screen (the one created last), on the back stack.
 * Nothing happens when that screen has no such container.
 */
public class FragmentNavigator {
    private static final FragmentNavigator instance = new FragmentNavigator();

    public static FragmentNavigator getInstance() {
        return instance;
    }

    public boolean replace(int containerId, Fragment fragment, Bundle args) {
        // The screen created last: a link handled while the home screen starts (before it
        // resumes and becomes the current activity) opens its page there.
        Activity activity = APP.getCurrActivity();
        synchronized (APP.activityStack) {
            if (!APP.activityStack.isEmpty()) {
                activity = APP.activityStack.get(APP.activityStack.size() - 1);
            }
        }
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
