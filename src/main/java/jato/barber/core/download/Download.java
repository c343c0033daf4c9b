/*
 * start sets state 1 and runs run on a new thread. run requests the URL built from item.key,
 * streams the body into the .part file and reports each chunk's running total to the listeners.
 * Every state change goes through setState, which tells each listener. State 2 means bytes are
 * coming, 3 a non-OK reply, 4 done, and 5 an I/O failure that also deletes the partial file.
 */
package jato.barber.core.download;

import android.content.Context;

import jato.barber.core.files.ApkFiles;
import jato.barber.core.model.Item;
import jato.barber.request.DefaultRequestHelper;
import jato.barber.util.AdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches an item's APK (item.key) to ApkFiles.getApkFile, telling its listeners the progress
 * and the state; when done the APK gets its name and the item's name is marked.
 */
public class Download implements Runnable {
	private Context context;
	private Item item;
	/**
	 * Copy-on-write so addListener on one thread can run while the download thread iterates.
	 */
	private List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
	private volatile int state = 1;
	private volatile long downloaded;
	/**
	 * -1 until the reply is seen; getContentLength also gives -1 when the server sends no length.
	 */
	private volatile long total = -1;

	public Download(Context context, Item item) {
		this.context = context.getApplicationContext();
		this.item = item;
	}

	public Item getItem() {
		return item;
	}

	public String getKey() {
		return item.key;
	}

	public int getState() {
		return state;
	}

	public long getDownloaded() {
		return downloaded;
	}

	public long getTotal() {
		return total;
	}

	public void addListener(DownloadListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void start() {
		setState(1);
		new Thread(this).start();
	}

	private void setState(int state) {
		this.state = state;
		for (DownloadListener listener : listeners) {
			listener.onStateChanged(this, state);
		}
	}

	@Override
	public void run() {
		File part = ApkFiles.getApkFile(item);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(new DefaultRequestHelper(context).buildUrl(item.key)).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				setState(3);
				return;
			}
			downloaded = 0;
			total = connection.getContentLength();
			setState(2);
			part.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					downloaded += n;
					for (DownloadListener listener : listeners) {
						listener.onProgress(this, downloaded);
					}
				}
				// Only checked when a length was given: e.g. with total 1000 and 600 bytes read it
				// throws, which deletes the partial file and ends in state 5.
				if (total >= 0 && downloaded < total) {
					throw new IOException("cut short");
				}
			} finally {
				in.close();
				out.close();
			}
			String path = part.getPath();
			// Drops the ".part" suffix, turning name.apk.part into name.apk, which getApkFile then
			// reports as complete.
			part.renameTo(new File(path.substring(0, path.length() - ".part".length())));
			AdUtils.mark(context, item.name);
			setState(4);
		} catch (IOException e) {
			part.delete();
			setState(5);
		}
	}
}
