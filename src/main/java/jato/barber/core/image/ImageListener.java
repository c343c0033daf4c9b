/*
 * Called with the URL that evict removed; no bitmap is passed.
 */
package jato.barber.core.image;

/**
 * Told by ImageCacheManager.evict that the bitmap of a URL is gone, so views showing it clear.
 */
public interface ImageListener {
	public void onImageLoaded(String url);
}
