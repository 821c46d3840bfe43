package listener;

import android.view.View;

/**
 * Check state change of a setting row (switch or check box row); view is the row itself.
 */
public interface CheckedChangeListener {
    void onCheckedChanged(View view, boolean isCheck);
}
