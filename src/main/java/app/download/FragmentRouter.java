package app.download;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torbedor.read.R;

/**
 * Opens a page by its class, with its arguments, in the current screen's page container.
 */
public class FragmentRouter {
    private static final FragmentRouter instance = new FragmentRouter();

    public static FragmentRouter getInstance() {
        return instance;
    }

    public boolean put(Class<? extends Fragment> pageClass, Bundle args) {
        try {
            Fragment page = pageClass.getDeclaredConstructor().newInstance();
            return FragmentNavigator.getInstance().replace(R.id.fragment_container, page, args);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
