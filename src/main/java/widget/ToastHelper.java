package widget;

import android.widget.Toast;

import com.torbedor.iReader.app.APP;

/**
 * Short toasts on the application context.
 */
public class ToastHelper {

    public static void show(CharSequence text) {
        Toast.makeText(APP.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
