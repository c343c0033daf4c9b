/*
 * Static entry points the SDK's views call for an item. launch opens AppWallActivity on the item's
 * detail. startDownload takes the first step that fits: open the installed app, hand a complete
 * APK to the installer, or start or join the item's Download in the shared list. launch and
 * openApp ignore the listener.
 */
package jato.barber.core.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jato.barber.core.AppWallActivity;
import jato.barber.core.files.ApkFiles;
import jato.barber.core.model.Item;
import jato.barber.util.AdUtils;

import java.io.File;

/**
 * What the SDK's screens start: an item's detail screen, the installed app, its installer or its
 * download.
 */
public class ActivityLauncher {
	public static void launch(Context context, Item item, DownloadListener listener) {
		Intent intent = new Intent(context, AppWallActivity.class);
		intent.putExtra(AppWallActivity.EXTRA_ITEM, item);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openApp(Context context, Item item, DownloadListener listener) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(item.packageName);
		// Null when the package has no launcher activity; nothing happens then.
		if (intent != null) {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	public static void startDownload(Context context, Item item, DownloadListener listener) {
		if (AdUtils.isInstalled(context, item.packageName)) {
			openApp(context, item, listener);
			return;
		}
		File apk = ApkFiles.getApkFile(item);
		// getApkFile returns the .part path until a download has finished, so an .apk file here
		// means a complete one.
		if (apk.isFile() && apk.getPath().endsWith(".apk")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return;
		}
		Download download = null;
		// Matched by key; the loop does not stop at the first match, so with duplicates the last
		// one wins.
		for (Download d : ContextInitializer.getInstance().getDownloads()) {
			if (d.getKey().equals(item.key)) {
				download = d;
			}
		}
		boolean fresh = download == null;
		if (fresh) {
			download = new Download(context, item);
			ContextInitializer.getInstance().getDownloads().add(download);
		}
		if (listener != null) {
			download.addListener(listener);
		}
		// A new download, or one in state 3 to 5, is started; one waiting or running only gains
		// the listener.
		if (fresh || download.getState() > 2) {
			download.start();
		}
	}
}
