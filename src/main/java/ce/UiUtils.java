/*
 * Converts dip to pixels, rounded to the nearest pixel, and hides the soft keyboard of an activity
 * through its focused view's window token; a null activity or view does nothing.
 */
package ce;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Sizes and keyboard helpers of the search plugin.
 */
public class UiUtils {

    public static int dipToPixel(Context context, float dip) {
        // Adding 0.5 before truncating rounds: 3 dip at density 1.5 gives 4.5 + 0.5, so 5 pixels.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token still reaches the window.
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
