/*
 * Points the shared reading-statistics file paths at a per-user location.
 */
package account;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.MD5;

public abstract class UserCacheConfig {
	public String cacheKey;

	public UserCacheConfig() {

	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
		// A null or empty key is hashed as the empty string, so all such users share one file
		// pair. Both paths use the MD5 of the key and differ only in extension.
		if (TextUtils.isEmpty(cacheKey)) {
			this.cacheKey = "";
		}

		String md5 = MD5.getMD5(this.cacheKey);
		ReadStatConstants.statFilePath = PATH.getBackupDir() + md5 + ".lexp";
		ReadStatConstants.statBackupPath = PATH.getBackupDir() + md5 + ".sexp";
	}
}
