package photo;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;

import java.io.File;

/**
 * Taking a new avatar photo: the camera writes it to a fixed capture file, which the icon editor
 * then crops and uploads to uploadUrl.
 */
public class PhotoPicker {

    /** Where the edited avatar is uploaded; set when the avatar menu opens. */
    public static String uploadUrl;

    public static String getCapturePath() {
        return PATH.getCacheDir() + "avatar_capture.jpg";
    }

    /**
     * A camera intent that writes the photo to getCapturePath(); an older capture is deleted
     * first.
     */
    public static Intent createCameraIntent(Context context) {
        File file = new File(getCapturePath());
        FILE.delete(file.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Util.getFileUrl(context, file));
        return intent;
    }
}
