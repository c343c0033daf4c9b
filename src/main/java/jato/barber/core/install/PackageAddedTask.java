/*
 * Receives package-added broadcasts and takes the package name from the intent's data URI. For
 * every kept Download whose item has that package name, it tells each registered listener.
 * Listeners live in a static copy-on-write list, and this class has no way to remove them.
 */
package jato.barber.core.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jato.barber.core.download.ContextInitializer;
import jato.barber.core.download.Download;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hears a package being added and tells the listeners about the downloaded item it belongs to.
 */
public class PackageAddedTask extends BroadcastReceiver {
	private static List<PackageListener> listeners = new CopyOnWriteArrayList<PackageListener>();

	public static void register(PackageListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getData().getSchemeSpecificPart();
		for (Download download : ContextInitializer.getInstance().getDownloads()) {
			if (packageName.equals(download.getItem().packageName)) {
				for (PackageListener listener : listeners) {
					listener.onStatusChange(download.getItem());
				}
			}
		}
	}
}
