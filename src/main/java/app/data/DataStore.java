package app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general key-value store ("app_data" preferences), opened during app init.
 */
public class DataStore {

    private static final DataStore INSTANCE = new DataStore();

    private SharedPreferences prefs;

    public static DataStore getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("app_data", Context.MODE_PRIVATE);
        }
    }
}
