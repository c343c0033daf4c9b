/*
 * Maps items to paths under jato.barber on external storage. The subfolder comes from the item's
 * folder or a type, and the file name is the text after the last slash of a URL or key.
 */
package jato.barber.core.files;

import android.os.Environment;

import jato.barber.core.model.Item;

import java.io.File;

/**
 * Where the SDK keeps what it downloads: one folder on external storage, a subfolder per item
 * folder or type, a file per URL.
 */
public class ApkFiles {
	public static File getFile(int type, String url) {
		return fileFor(String.valueOf(type), url);
	}

	public static File fileFor(String folder, String url) {
		File dir = new File(new File(Environment.getExternalStorageDirectory(), "jato.barber"), String.valueOf(folder));
		// With no slash, lastIndexOf gives -1, so the whole string is the name: "a/b/c.png" gives
		// c.png, and "c.png" stays c.png.
		return new File(dir, url.substring(url.lastIndexOf('/') + 1));
	}

	public static File fileFor(Item item) {
		return fileFor(item.folder, item.imageUrl);
	}

	public static File getIconFile(Item item) {
		return fileFor(item.folder, item.iconName);
	}

	/**
	 * The downloaded APK when it is complete, else the file its download writes to.
	 */
	public static File getApkFile(Item item) {
		File apk = fileFor(item.folder, item.key);
		return apk.isFile() ? apk : new File(apk.getPath() + ".part");
	}
}
