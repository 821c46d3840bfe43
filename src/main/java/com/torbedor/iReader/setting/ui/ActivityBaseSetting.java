/*
 * Settings base that checks permission to write system settings. On API 23 and higher without that
 * grant it shows a confirm dialog and returns false right away; the positive button opens the
 * system write-settings page for this package with request code 20. Otherwise it returns true.
 */
package com.torbedor.iReader.setting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.read.R;

import dialog.DialogHelper;

public class ActivityBaseSetting extends ActivityBase {


	/**
	 * Set to false when the user declines the dialog; nothing shown here sets it to true.
	 */
	public boolean pendingWriteSettings = false;

	/**
	 * Returns true when the app may write system settings; otherwise asks the user to grant it.
	 */
	public boolean checkWriteSettingsPermission() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (!Settings.System.canWrite(ActivityBaseSetting.this)) {
				DialogHelper.showConfirmDialog(this, R.string.setting_write_tip,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									try {
										Intent intent = new Intent(
												Settings.ACTION_MANAGE_WRITE_SETTINGS,
												Uri.parse("package:"
														+ getPackageName()));
										startActivityForResult(intent, 20);
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									// Any button other than positive counts as declining.
									pendingWriteSettings = false;
								}
							}
						}, null);
				return false;
			}
		}
		return true;
	}

}
