/*
 * display hands the work to a two-thread pool. load checks the shared ImageCacheManager, downloads
 * the URL into the given file when neither the cache nor the file has it, decodes the file through
 * BitmapLoader and caches the result. The bitmap is then set on the view through a main-looper
 * Handler. Downloads write to a .part sibling and rename only when the stream has ended, so a file
 * on disk is whole. The static helpers decode pictures from the app's assets and wrap them as
 * drawables.
 */
package jato.barber.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import jato.barber.request.DefaultRequestHelper;
import jato.barber.util.BitmapLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the image of a URL in an ImageView: from its file when that is there, else downloaded to
 * that file first. The work runs off the main thread; the view is set on it. Its static methods read
 * the SDK's own pictures from the assets.
 */
public class ImageLoader {
	private static ImageLoader instance;

	private Context context;
	private ImageCacheManager cache;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Two workers, so at most two loads run at once and later calls queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(2);

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext();
		cache = ImageCacheManager.getInstance(context);
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	public void register(ImageListener listener) {
		cache.listeners.add(listener);
	}

	/**
	 * @param done run on the main thread once the image is shown; may be null
	 */
	public void display(final ImageView view, final String url, final File file, final Runnable done) {
		// A null or empty URL returns without touching the view, so any image already shown stays.
		if (url == null || url.length() == 0) {
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url, file);
				// A failed load leaves the view as it was, and done is not run.
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						view.setImageBitmap(bitmap);
						if (done != null) {
							done.run();
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url, File file) {
		Bitmap bitmap = cache.get(url);
		// Goes to the network only when neither memory nor disk has the image.
		if (bitmap == null && !file.isFile()) {
			download(url, file);
		}
		if (bitmap == null) {
			bitmap = BitmapLoader.getBitmap(context, file.getPath());
		}
		if (bitmap != null) {
			cache.put(url, bitmap);
		}
		return bitmap;
	}

	private void download(String url, File file) {
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			// A relative name is resolved against the AD_SERVER address; an absolute URL stays as
			// it is.
			InputStream in = new URL(new DefaultRequestHelper(context).buildUrl(url)).openStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			part.renameTo(file);
		} catch (IOException e) {
			// On any I/O error the partial file is removed, so the next load tries again.
			part.delete();
		}
	}

	public static Bitmap getBitmap(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable asset gives null; decodeStream also gives null for data it
			// cannot decode.
			return null;
		}
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Drawable getDrawable(Context context, String name) {
		return toDrawable(context, getBitmap(context, name));
	}
}
