/*
 * Loads the chosen picture, lets the user frame it, then writes a square JPEG and posts it to the
 * server. onCreate decodes the file at screen size and hands it to the image view once layout has
 * sized the viewfinder, then wires the OK and cancel buttons. upload crops through the image view,
 * saves the crop to the cache and starts the request. The request's callback parses the reply on
 * the worker thread, then switches to the UI thread to return the result or report failure. The
 * uploading flag blocks a second upload while one is pending.
 */
package com.torbedor.iReader.uploadicon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.read.R;
import com.torbedor.read.databinding.UploadIconLcdBinding;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import photo.PhotoPicker;

/**
 * Avatar editor: the photo given as extra "Album" is moved and zoomed under a square frame; "OK"
 * cuts out the square, uploads it to {@link PhotoPicker#uploadUrl} and returns RESULT_OK with the
 * new avatar's address ("avatarUrl") and the local file ("avatarIconPath"). The upload reply is
 * {"code":0,"body":{"avatar":url}}.
 */
public class ActivityUploadIconEdit extends ActivityBase {
    /**
     * Side of the uploaded avatar in pixels.
     */
    private static final int AVATAR_SIZE = 200;

    public UploadIconLcdBinding binding;
    /**
     * Set just before the request starts and cleared on the UI thread when its outcome arrives;
     * upload returns at once while it is true.
     */
    public boolean uploading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UploadIconLcdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String path = getIntent().getStringExtra("Album");
        // A missing or empty "Album" extra, or a file that cannot be decoded, closes the screen
        // with a toast.
        final Bitmap photo = TextUtils.isEmpty(path) ? null : decodeForScreen(path);
        if (photo == null) {
            APP.showToast(R.string.upload_icon_load_fail);
            finish();
            return;
        }
        // Posted so that it runs after layout, when the viewfinder has a width and height to
        // compute its frame from; the frame is fixed at this point.
        binding.getRoot().post(() -> binding.ivPhoto.setPhoto(photo, binding.viewfinderView.getFrameRect()));

        ArrayList<Aliquot> enter = new ArrayList<>();
        // Each menu holds a single item, and child 0 of the built menu is that item's view, which
        // receives the click handler.
        enter.add(new Aliquot(1, getString(android.R.string.ok), 1));
        binding.uploadIconAliquotEnter.initMenu(enter, 0, false);
        binding.uploadIconAliquotEnter.getChildAt(0).setOnClickListener(v -> upload());

        ArrayList<Aliquot> exit = new ArrayList<>();
        exit.add(new Aliquot(2, getString(android.R.string.cancel), 2));
        binding.uploadIconAliquotExit.initMenu(exit, 0, false);
        binding.uploadIconAliquotExit.getChildAt(0).setOnClickListener(v -> finish());
    }

    /**
     * Decodes the image no larger than needed for the screen.
     */
    private Bitmap decodeForScreen(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or non-image file leaves the bounds unset, so null is returned and onCreate
        // closes the screen.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int limit = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // Doubles the sample while the longer side, halved again, would still reach the larger
        // screen side. With a 6000x4000 photo and a limit of 2340: 6000/2 = 3000 qualifies, but
        // 6000/4 = 1500 does not, so the sample is 2 and the decode is 3000x2000.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= limit) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void upload() {
        // Ignores taps while a request is pending, and before setPhoto has run.
        if (uploading || binding.ivPhoto.photo == null) {
            return;
        }
        // Each upload overwrites the same cache file, and that path is returned as
        // "avatarIconPath".
        final String iconPath = PATH.getCacheDir() + "avatar_upload.jpg";
        // Takes the part under the frame, scaled to a 200x200 bitmap.
        Bitmap avatar = binding.ivPhoto.cropBitmap(AVATAR_SIZE);
        try (FileOutputStream out = new FileOutputStream(iconPath)) {
            avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            APP.showToast(R.string.upload_icon_fail);
            return;
        }
        uploading = true;
        APP.showProgressDialog(getString(R.string.upload_icon_uploading));
        RequestUtil.onPostFile(PhotoPicker.uploadUrl, null, iconPath, (event, eventType, data) -> {
            // Per OnHttpEventListener, 0 is a failure and 5 a text reply. Other event types return
            // without touching state, so only these two end the upload.
            if (eventType != 0 && eventType != 5) {
                return;
            }
            String avatarUrl = null;
            // Only a reply with code 0 and a non-empty body.avatar counts as success. A failure
            // event, another code, missing fields or unparsable JSON all leave the URL null, which
            // is reported as a failed upload below.
            if (eventType == 5 && data instanceof String) {
                try {
                    JSONObject json = new JSONObject((String) data);
                    if (json.optInt("code", -1) == 0) {
                        JSONObject body = json.optJSONObject("body");
                        avatarUrl = body == null ? null : body.optString("avatar", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final String url = avatarUrl;
            // The listener runs on the request's worker thread, so resetting the flag, closing the
            // dialog and finishing are moved to the UI thread.
            runOnUiThread(() -> {
                uploading = false;
                APP.hideProgressDialog();
                if (TextUtils.isEmpty(url)) {
                    APP.showToast(R.string.upload_icon_fail);
                    return;
                }
                Intent result = new Intent();
                result.putExtra("avatarUrl", url);
                result.putExtra("avatarIconPath", iconPath);
                setResult(RESULT_OK, result);
                finish();
            });
        });
    }
}
