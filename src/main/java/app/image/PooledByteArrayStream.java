/*
 * A ByteArrayOutputStream whose backing arrays are taken from pool and returned to it, never asked
 * for with fewer than 256 bytes.
 */
package app.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayStream extends ByteArrayOutputStream {

	public final AuthCallback pool;

	public static final int DEFAULT_SIZE = 256;

	public PooledByteArrayStream(AuthCallback pool) {
		this(pool, DEFAULT_SIZE);
	}

	public PooledByteArrayStream(AuthCallback pool, int size) {
		this.pool = pool;
		buf = pool.getBuf(Math.max(size, DEFAULT_SIZE));
	}

	/**
	 * Grows to twice the needed length: with count 250 in a 256-byte buffer, writing 10 bytes asks
	 * the pool for 520, copies 250 bytes and returns the old array.
	 */
	private void ensureCapacity(int capacity) {
		if (count + capacity <= buf.length) {
			return;
		}

		byte[] oldBuf = buf;

		buf = pool.getBuf(2 * (count + capacity));
		System.arraycopy(oldBuf, 0, buf, 0, count);

		pool.returnBuf(oldBuf);
	}

	@Override
	public synchronized void write(int oneByte) {
		ensureCapacity(1);

		super.write(oneByte);
	}

	@Override
	public synchronized void write(byte[] buffer, int offset, int len) {
		ensureCapacity(len);

		super.write(buffer, offset, len);
	}

	@Override
	public void close() throws IOException {
		// The buffer is null afterwards, so the stream must not be written to after close.
		pool.returnBuf(buf);
		buf = null;

		super.close();
	}

	@Override
	public void finalize() {
		pool.returnBuf(buf);
	}
}
