/*
 * Implements ImageCache without storing anything: get always returns null, so every lookup misses,
 * and the other calls do nothing.
 */
package app.image;

import core.ImageCache;

public class NoOpImageCache implements ImageCache {
	
	@Override
	public void initialize() {
	}

	@Override
	public CacheEntry get(String key) {
		return null;
	}

	@Override
	public void clear() {
	}

	@Override
	public void put(String key, CacheEntry data) {
	}

	@Override
	public void remove(String key) {
	}

	@Override
	public void markDirty(String key, boolean forever) {
	}

}
