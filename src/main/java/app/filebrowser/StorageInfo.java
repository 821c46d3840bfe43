/*
 * Holds one storage volume's path, label and selection flag, plus a shared card name read from
 * resources when the class loads.
 */
package app.filebrowser;

import android.app.Activity;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

/**
 * 存储卡信息类
 */
public class StorageInfo {

    public static String storageCardName = APP.getString(R.string.storage_card);

    public String path = "";
    public String label = "";
    public boolean selected = false;

    /**
     * 按当前语言重新获取存储卡名字
     */
    public static void refreshStorageCardName(Activity activity) {
        // The name is re-read only from an activity that is not finishing; otherwise the earlier
        // value stays.
        if (activity != null && !activity.isFinishing()) {
            storageCardName = activity.getString(R.string.storage_card);
        }
    }
}
