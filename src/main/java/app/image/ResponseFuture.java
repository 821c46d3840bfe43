/*
 * Bridges listener callbacks to the Future interface: onResponse or onErrorResponse store the
 * outcome and wake threads blocked in get. cancel and isCancelled act through the request given to
 * setRequest and report false when none is set.
 */
package app.image;

import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cache.base.Response;

import core.ImageRequestBase;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResponseFuture<T> implements Future<T>, Response.Listener<T>, Response.ErrorListener {

	public static <E> ResponseFuture<E> create() {
		return new ResponseFuture<E>();
	}

	// 是否装入数据
	public boolean done = false;
	// 装入的数据
	public T result;

	public ErrorVolley error;

	public ImageRequestBase<?> request;

	public void setRequest(ImageRequestBase<?> request) {
		this.request = request;
	}

	@Override
	public synchronized boolean cancel(boolean mayInterruptIfRunning) {
		if (request == null) {
			return false;
		}

		if (!isDone()) {
			request.cancel();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public T get() throws InterruptedException, ExecutionException {
		try {
			return doGet(null);
		} catch (TimeoutException e) {
			// The untimed get cannot declare TimeoutException, so one raised by doGet is rethrown
			// as an AssertionError.
			throw new AssertionError(e);
		}
	}

	@Override
	public T get(long timeout, TimeUnit unit) throws InterruptedException,
			ExecutionException, TimeoutException {
		// Convert timeouts to ms which are supported by wait()
		return doGet(TimeUnit.MILLISECONDS.convert(timeout, unit));
	}

	@Override
	public boolean isCancelled() {
		if (request == null) {
			return false;
		}
		return request.isCanceled();
	}

	// 判断数据是否装入
	@Override
	public synchronized boolean isDone() {
		// Cancellation counts as done, so cancel on a cancelled request returns false.
		return done || error != null || isCancelled();
	}

	@Override
	public synchronized void onErrorResponse(ErrorVolley error) {
		this.error = error;
		notifyAll();
	}

	@Override
	public synchronized void onResponse(T response) {
		this.done = true;
		this.result = response;
		notifyAll();
	}

	private synchronized T doGet(Long timeoutMs) throws InterruptedException,
			ExecutionException, TimeoutException {
		// Checks error before result, waits once, then checks again; a timeout of 0 or less skips
		// the wait, so get with 0 returns at once or throws TimeoutException. done tells a
		// delivered null result apart from no result.
		if (error != null) {
			throw new ExecutionException(error);
		}

		if (done) {
			return result;
		}

		if (timeoutMs == null) {// 阻塞模式，一直等待
			wait(0);
		} else if (timeoutMs > 0) {
			wait(timeoutMs);
		}

		if (error != null) {
			throw new ExecutionException(error);
		}

		if (!done) {
			throw new TimeoutException();
		}

		return result;
	}

}
