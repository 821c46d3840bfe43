/*
 * Describes one image fetch: it keeps both the network request url and the source url, whose
 * size-bounded key matches the loader's memory key, and passes a successful bitmap to the
 * listener. Requests run at low priority with a 1000 ms timeout, 2 retries and a backoff
 * multiplier of 2.
 */
package app.image;

import android.graphics.Bitmap;

import com.torbedor.iReader.cache.VUtil;
import com.torbedor.iReader.cache.base.Response;

import core.ImageRequestBase;
import core.RetryPolicy;

public class ImageRequest extends ImageRequestBase<Bitmap> {

	/** Timeout in milliseconds for image requests */
	public static final int TIMEOUT_MS = 1000;

	/** Default number of retries for image requests */
	public static final int MAX_RETRIES = 2;

	/** Default back off multiplier for image requests */
	public static final float BACKOFF_MULT = 2f;

	public final Response.Listener<Bitmap> listener;

	public final static Object LOCK = new Object();

	public final int maxWidth;
	public final int maxHeight;

	public final String url;

	public ImageRequest(String requestUrl, String url,
			Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
			Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
		super(0, requestUrl, errorListener);
		setRetryPolicy(new RetryPolicy(TIMEOUT_MS, MAX_RETRIES, BACKOFF_MULT));

		this.listener = listener;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getCacheKey() {
		return VUtil.getMemCachKey(getUrl(), maxWidth, maxHeight);
	}

	@Override
	public Priority getPriority() {
		return Priority.LOW;
	}

	@Override
	public void deliverResponse(Bitmap response) {
		listener.onResponse(response);
	}
}
