/*
 * Helpers for story cover images: a camera intent writing into one fixed cache file, the cover
 * folder on external storage, and an upload of a local file for a given story id.
 */
package app.telroza;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.tools.SDCARD;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.OnHttpEventListener;

import java.io.File;

public class StoryCoverHelper {

    /**
     * Every capture made through createCaptureIntent targets this same file.
     */
    public static String coverTempPath = PATH.getCacheDir() + "chat_story_temp.jpg";

    /**
     * 拍照 Intent，照片输出到临时封面文件
     */
    public static Intent createCaptureIntent(Context context) {
        File file = new File(coverTempPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If building the file URI throws, the intent is returned without EXTRA_OUTPUT.
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Util.getFileUrl(context, file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * 创建存放cover的文件夹
     */
    public static void createCoverDir() {
        FILE.createDir(getCoverDir());
    }

    /**
     * 上传故事封面
     */
    public static void uploadCover(int storyId, String localFilePath, OnHttpEventListener listener) {
        String url = "https://api.app.example/zaldavan/story/cover/upload?story_id=" + storyId;
        // The story id travels in the query string; the local path goes to RequestUtil.onPostFile
        // with no extra parameters, and the outcome is reported to listener.
        RequestUtil.onPostFile(url, null, localFilePath, listener);
    }

    /**
     * 获取故事封面文件夹
     */
    public static String getCoverDir() {
        return SDCARD.getStorageDir() + "iReaderOversea/zaldaVan/cover/";
    }

}
