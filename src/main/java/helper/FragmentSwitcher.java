package helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Shows, hides and adds the home screen's tab fragments in its tab container
 * (android.R.id.tabcontent of home_main_layout). Transactions may run after the state is saved,
 * since a tab switch can follow an asynchronous callback.
 */
public class FragmentSwitcher {

    public static void add(FragmentActivity activity, Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.tabcontent, fragment, tag)
                .commitAllowingStateLoss();
    }

    public static void show(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .show(fragment)
                .commitAllowingStateLoss();
    }

    public static void hide(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .hide(fragment)
                .commitAllowingStateLoss();
    }
}
