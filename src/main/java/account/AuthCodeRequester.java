/*
 * Fetches an auth code synchronously. requestAuthCode builds a signed form from the current
 * account, posts it, and blocks the caller on lock until the HTTP listener reports an error or
 * completion. On completion, parseResponse stores the code in authCode and markFinished sets
 * finished and wakes the waiting thread. The method then returns authCode, which stays unchanged
 * on an error or a nonzero response code.
 */
package account;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.OnHttpEventListener;

import network.HttpEvent;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import net.jalvovia.AppHttpClient;

import org.json.JSONObject;

public class AuthCodeRequester {

	public class RequestKeys {
		public static final String APP_ID = "app_id";
		public static final String USER_NAME = "user_name";
		public static final String SESSION_ID = "session_id";
		public static final String TIMESTAMP = "timestamp";
		public static final String PACKAGE_NAME = "package_name";
		public static final String PACKAGE_HASH = "package_hash";
		public static final String SIGN = "sign";
	}

	public class ResponseKeys {
		public static final String CODE = "code";
		public static final String MSG = "msg";
		public static final String BODY = "body";
		public static final String AUTH_CODE = "auth_code";
	}

	public TokenCallback resultHandler;
	public final Object lock = new Object();
	/**
	 * Set under lock before notifyAll, and checked by the caller before it waits, so a response
	 * that arrives before the caller reaches wait is not missed.
	 */
	public boolean finished;
	public AppHttpClient httpClient;
	public int errorCode;
	public String authCode;

	public String requestAuthCode(String appId, String packageName, String packageHash) {
		Map<String, String> params = buildSignedParams(appId);
		OnHttpEventListener listener = new OnHttpEventListener() {
			@Override
			public void onHttpEvent(HttpEvent event, int what, Object param) {
				// Error and completion both release the waiting caller, but only completion parses
				// the body; other event codes are ignored.
				switch (what) {
					case 0: // error
						markFinished();
						break;

					case 5: // finished
						parseResponse((String) param);
						markFinished();
						break;

					default:
						break;
				}
			}
		};

		new AppHttpClient(listener).postWithHeaders(URL.appendSessionParams("https://uc.bookapp.example/user/slogin/genauthcode"), params);
		// Blocks the calling thread; wait releases lock, which lets markFinished enter and notify.
		synchronized (lock) {
			if (!finished) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					// Restores the interrupt flag; the method then returns whatever authCode
					// holds.
					Thread.currentThread().interrupt();
					e.printStackTrace();
				}
			}
		}

		return authCode;
	}

	private void markFinished() {
		synchronized (lock) {
			finished = true;
			lock.notifyAll();
		}
	}

	public boolean parseResponse(String response) {
		boolean success;
		try {
			JSONObject json = new JSONObject(response);
			// A response of the form {"code":0,"body":{"auth_code":...}} sets authCode. Any other
			// code, or a missing key that makes a getter throw, returns false and keeps the old
			// value; errorCode records a nonzero code too.
			errorCode = json.getInt(ResponseKeys.CODE);
			if (errorCode == 0) {
				authCode = json.getJSONObject(ResponseKeys.BODY).getString(ResponseKeys.AUTH_CODE);
				success = true;
			} else {
				success = false;
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	public Map<String, String> buildSignedParams(String appId) {
		// TreeMap iterates its keys in sorted order, here app_id, session_id, timestamp,
		// user_name. sign is added only after the signature is computed, so it is never part of
		// its own input.
		SortedMap<String, String> original = new TreeMap<String, String>();
		original.put(RequestKeys.USER_NAME, Account.getInstance().getUserName());
		original.put(RequestKeys.SESSION_ID, Account.getInstance().getSessionId());
		original.put(RequestKeys.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
		original.put(RequestKeys.APP_ID, appId);
		String sortedParamStr = Util.getSortedParamStr(original);
		original.put(RequestKeys.SIGN, Account.getInstance().signParams(sortedParamStr));
		return original;
	}
}
