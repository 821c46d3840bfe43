/*
 * Links a third-party sign-in to an account. bindAccountFull checks its inputs, marks the platform
 * as a pending login, and posts an encrypted, signed form; the shared httpListener receives the
 * reply and reports through BindListener. buildBindParams puts the login details into JSON,
 * encrypts that with a random numeric AES key, encrypts the key with an embedded public key, and
 * sends both as the single bindinfo field. Any nick and avatar set beforehand are included when
 * non-empty. The pending login is persisted only when the reply parses as success and a listener
 * is set.
 */
package account;

import android.text.TextUtils;

import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.OnHttpEventListener;

import app.login.LoginRecorder;

import network.HttpEvent;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.jalvovia.AppHttpClient;

import org.json.JSONObject;

import crypto.AesCipher;
import codec.Base64Codec;
import crypto.CryptoUtil;

public class BindAccountTask extends BaseAccountRequest {
	public boolean bindMe; // 捆绑当前用户
	public String nick;
	public String avatar;
	public BindListener listener;

	/**
	 * Created on the first bind and reused afterwards, so every request reports to httpListener
	 * and this task's state.
	 */
	public AppHttpClient httpClient;

	public BindAccountTask() {
	}

	public void bindAccountFull(String platform, int authMode, String uid, String authToken, String expiresIn,
								String refreshToken, String refreshTokenExpiresIn) {
		// A missing platform, uid or token ends in onBundCancel and sends nothing; expiresIn and
		// the refresh values may be empty.
		if (!TextUtils.isEmpty(platform) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(authToken)) {
			if (listener != null) {
				listener.onBundStart();
			}

			if (httpClient == null) {
				httpClient = new AppHttpClient(httpListener);
			}

			this.reset();

			try {
				// Marked as pending here; dispatchResult persists it only on success.
				LoginRecorder.setPendingLogin(platform);
				Map<String, String> params = buildBindParams(platform, authMode, uid, authToken, expiresIn,
						refreshToken, refreshTokenExpiresIn);
				// google_plus posts to its own login endpoint; every other platform uses the
				// generic binding endpoint.
				String url = "google_plus".equals(platform) ? "https://api.bookapp.example/user/login/google" :
						"https://api.bookapp.example/user/login/binding";
				// The same millisecond timestamp goes into the form and into the X-ZY-Timestamp
				// header. It is added to the params before hashing, so the X-ZY-Sign value covers
				// it.
				String payload = String.valueOf(System.currentTimeMillis());
				params.put("timestamp", payload);
				String target = Security
						.hash(Util.getSortedParamStr(params));
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("X-ZY-Sign", target);
				extraHeaders.put("X-ZY-Client", URL.getSessionParams());
				extraHeaders.put("X-ZY-Timestamp", payload);
				httpClient.postWithExtraHeaders(url, params, extraHeaders);
			} catch (Exception e) {
				if (listener != null) {
					listener.onBundComplete(false, -1);
				}
				e.printStackTrace();
			}
		} else {
			if (listener != null) {
				listener.onBundCancel();
			}
		}
	}

	/**
	 * @param avatar 用户头像链接
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * @param nick 用户昵称
	 */
	public void setNick(String nick) {
		this.nick = nick;
	}

	/**
	 * Shorter form without refresh values; buildBindParams skips empty refresh fields, so they are
	 * absent from the payload.
	 */
	public void bindAccount(String platform, int authMode, String uid, String authToken, String expiresIn) {
		bindAccountFull(platform, authMode, uid, authToken, expiresIn, null, null);
	}

	/**
	 * The pending login is persisted only with both a true result and a listener; with no
	 * listener, nothing happens.
	 */
	private void dispatchResult(boolean result, int code) {
		if (this.listener != null) {
			if (result) {
				LoginRecorder.persistPendingLogin();
			}

			this.listener.onBundComplete(result, code);
		}
	}

	public void setBindMe(boolean bindMe) {
		this.bindMe = bindMe;
	}

	/**
	 * @param bindListener 监听绑定结果的回调
	 */
	public void setListener(BindListener bindListener) {
		this.listener = bindListener;
	}

	public OnHttpEventListener httpListener = new OnHttpEventListener() {
		@Override
		public void onHttpEvent(HttpEvent event, int what, Object param) {
			// what 0 and 5 are the error and finished events; all others are ignored.
			switch (what) {
				case 0: { // error
					LOG.I("LOG", "---HTTP.EVENT_ON_ERROR---");
					// While isValid() is false, a reply, error or success alike, is reported as a
					// cancel instead of a result.
					if (!isValid()) {
						if (BindAccountTask.this.listener != null) {
							BindAccountTask.this.listener.onBundCancel();
						}
						return;
					}
					if (listener != null) {
						listener.onBundComplete(false, -1);
					}
					break;
				}
				case 5: { // finished
					if (!isValid()) {
						if (BindAccountTask.this.listener != null) {
							BindAccountTask.this.listener.onBundCancel();
						}
						return;
					}
					// parseLoginResponse and code come from BaseAccountRequest; code is passed on
					// as the errno.
					boolean ret = parseLoginResponse((String) param);
					LOG.I("LOG", "Ret:" + ret + " mErrorno:" + code);
					if (listener != null) {
						dispatchResult(ret, code);
					}
					break;
				}
				default:
					break;
			}

		}
	};

	public Map<String, String> buildBindParams(String platform, int authMode, String uid, String authToken, String expiresIn,
										String refreshToken, String refreshTokenExpiresIn) {
		Map<String, String> bindInfo = new HashMap<String, String>();
		try {
			// SecureRandom supplies the per-request key.
			Random rand = new SecureRandom();
			JSONObject originBindInfo = new JSONObject();
			originBindInfo.put(BindParamKeys.PKG_NAME, DeviceInfor.getPackageName());
			originBindInfo.put(BindParamKeys.PLATFORM, platform);
			// Only google_plus adds api_version v3, matching its separate endpoint.
			if ("google_plus".equals(platform)) {
				originBindInfo.put("api_version", "v3");
			}

			originBindInfo.put(BindParamKeys.AUTH_MODE, authMode);
			originBindInfo.put(BindParamKeys.UID, uid);
			originBindInfo.put(BindParamKeys.AUTH_TOKEN, authToken);
			originBindInfo.put(BindParamKeys.EXPIRES_IN, expiresIn);
			// Optional fields are left out when null or empty instead of being sent as empty
			// strings.
			if (!TextUtils.isEmpty(nick)) {
				originBindInfo.put(BindParamKeys.NICK, nick);
			}

			if (!TextUtils.isEmpty(avatar)) {
				originBindInfo.put(BindParamKeys.AVATAR, avatar);
			}

			if (!TextUtils.isEmpty(refreshToken)) {
				originBindInfo.put(BindParamKeys.REFRESH_TOKEN, refreshToken);
			}

			if (!TextUtils.isEmpty(refreshTokenExpiresIn)) {
				originBindInfo.put(BindParamKeys.REFRESH_EXPIRES_IN, refreshTokenExpiresIn);
			}

			String originBindStr = originBindInfo.toString();
			// nextInt(89999999) yields 0 to 89999998, so the key is always eight decimal digits,
			// from 10000000 to 99999998.
			String aesKey = String.valueOf(rand.nextInt(89999999) + 10000000);
			// The AES key travels encrypted with this embedded public key, under DesKey, next to
			// the ciphertext.
			String encryptedKey = CryptoUtil
					.encryptWithPublicKey(aesKey,
							"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCAqSnnZ9BVOZjIMTkATIn29nM0hLOsQsXlPbqrGE4CUmDCncVBHdkfEIF73tSKjhYfLuPH1gDtHRKeCC1DQ" +
									"4uYJL83oeHtXSldGUlfuv9rh0Q/2Hxl3iG8TUc1drTKTZFfkQWWseTb3vAx8Ggse9xZNTjI6enOEjNyGlAIF+RKrwIDAQAB");
			// The JSON is encoded as UTF-8 before encryption, and the ciphertext is Base64-encoded
			// so it fits inside a JSON string.
			byte origceipherData[] = AesCipher.encrypt(originBindStr.getBytes("UTF-8"), aesKey);
			JSONObject encryptedBindInfo = new JSONObject();
			encryptedBindInfo.put(BindParamKeys.DES_KEY, encryptedKey);
			encryptedBindInfo.put(BindParamKeys.DATA, Base64Codec.encode(origceipherData));
			bindInfo.put(BindFormKeys.BIND_INFO, encryptedBindInfo.toString());
		} catch (Exception e) {
			return null;
		}
		return bindInfo;
	}

	/**
	 * JSON keys used inside the encrypted payload and in its outer wrapper.
	 */
	public class BindParamKeys {
		public static final String DES_KEY = "DesKey";
		public static final String DATA = "Data";
		public static final String UID = "uid";
		public static final String PKG_NAME = "pkg_name";
		public static final String PLATFORM = "platform";
		public static final String AUTH_MODE = "auth_mode";
		public static final String AUTH_TOKEN = "auth_token";
		public static final String EXPIRES_IN = "expires_in";
		public static final String REFRESH_TOKEN = "refresh_token";
		public static final String REFRESH_EXPIRES_IN = "refresh_expires_in";
		public static final String NICK = "nick";
		public static final String AVATAR = "avatar";
	}

	/**
	 * Form field names; buildBindParams sets only bindinfo.
	 */
	public class BindFormKeys {
		public static final String BIND_INFO = "bindinfo";
		public static final String IMEI = "imei";
		public static final String DEVICE = "device";
		public static final String CHANNEL_ID = "channel_id";
		public static final String VERSION_ID = "version_id";
		public static final String VER = "ver";
		public static final String USER_NAME = "user_name";
		public static final String IS_BINDME = "is_bindme";
		public static final String IS_MERGEME = "is_mergeme";
		public static final String IP = "ip";
		public static final String LOCALE = "locale";
	}

}
