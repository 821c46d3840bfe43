package com.torbedor.iReader.catchGift;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.uploadicon.ActivityUploadIconEdit;
import com.torbedor.read.R;

import permission.PermissionUtil;
import photo.PhotoPicker;

/**
 * Opened by the profile editor when the user picks "take a photo" without the camera permission.
 * It asks for the permission and, once granted, takes the photo and hands it to the avatar editor
 * (the same steps the profile editor takes with the permission: camera, then
 * ActivityUploadIconEdit with "isAvatar" and "Album"). When the permission is refused for good,
 * the app's system settings open so the user can grant it there. The profile reloads when the
 * editor resumes.
 */
public class ActivityUserCameraPermission extends ActivityBase {

    public static final int REQUEST_PERMISSION = 4102;
    public static final int REQUEST_CAMERA = 186;
    public static final int REQUEST_EDIT = 187;
    public static final int REQUEST_SETTINGS = 4103;

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (PermissionUtil.hasPermissions(this, CAMERA)) {
            openCamera();
        } else {
            PermissionUtil.requestIfNeeded(this, CAMERA, REQUEST_PERMISSION);
        }
    }

    private void openCamera() {
        try {
            startActivityForResult(PhotoPicker.createCameraIntent(this), REQUEST_CAMERA);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
            return;
        }
        boolean canAskAgain = Build.VERSION.SDK_INT >= 23
                && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        if (canAskAgain) {
            APP.showToast(R.string.camera_permission_denied);
            finish();
        } else {
            APP.showToast(R.string.camera_permission_settings);
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            try {
                startActivityForResult(settings, REQUEST_SETTINGS);
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SETTINGS:
                if (PermissionUtil.hasPermissions(this, CAMERA)) {
                    openCamera();
                } else {
                    finish();
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode != Activity.RESULT_OK) {
                    finish();
                    return;
                }
                Intent edit = new Intent(this, ActivityUploadIconEdit.class);
                edit.putExtra("isAvatar", true);
                edit.putExtra("Album", PhotoPicker.getCapturePath());
                startActivityForResult(edit, REQUEST_EDIT);
                break;
            case REQUEST_EDIT:
            default:
                setResult(resultCode, data);
                finish();
                break;
        }
    }
}
