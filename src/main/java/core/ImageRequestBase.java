/*
 * Holds a request's fixed method, url and error listener, plus a retry policy and a cancel flag.
 * Subclasses supply deliverResponse for their result type, while errors go to the listener.
 */
package core;

import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cache.base.Response;

/** A request for an image: its method and url, retry policy, priority, result or error. */
public abstract class ImageRequestBase<T> {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private RetryPolicy mRetryPolicy;
    /**
     * Volatile, so a cancel on one thread is seen by isCanceled on another.
     */
    private volatile boolean mCanceled;

    public ImageRequestBase(int method, String url, Response.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = errorListener;
    }

    public void setRetryPolicy(RetryPolicy policy) {
        mRetryPolicy = policy;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCacheKey() {
        // The url is the default key; subclasses may override this method.
        return getUrl();
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public abstract void deliverResponse(T response);

    public void deliverError(ErrorVolley error) {
        // Without a listener, the error is dropped silently.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
