/*
 * In-memory map of bitmaps keyed by URL, shared by all ImageLoader calls; get and put lock on the
 * manager. evict removes an entry, then calls the listeners outside the lock on a copy of the
 * list, so a listener may register another without breaking the loop.
 */
package jato.barber.core.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the bitmaps ImageLoader has shown, by URL. evict drops one and tells the listeners.
 */
public class ImageCacheManager {
	private static ImageCacheManager instance;

	private Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	List<ImageListener> listeners = new ArrayList<ImageListener>();

	public static synchronized ImageCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	synchronized Bitmap get(String url) {
		return bitmaps.get(url);
	}

	synchronized void put(String url, Bitmap bitmap) {
		bitmaps.put(url, bitmap);
	}

	public void evict(String url) {
		synchronized (this) {
			bitmaps.remove(url);
		}
		for (ImageListener listener : new ArrayList<ImageListener>(listeners)) {
			listener.onImageLoaded(url);
		}
	}
}
