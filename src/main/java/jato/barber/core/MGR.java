/*
 * Entry point for the host app. getInstance keeps one MGR on the application context and, on every
 * call, replaces AppCore.instance with the given appId and channel, so it must run before
 * getMessage. getMessage runs run on a new thread, which asks the server with an empty ids list.
 * When at least one entry comes, it posts a notification titled from the first entry that opens
 * the app wall.
 */
package jato.barber.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import jato.barber.core.model.Item;
import jato.barber.core.model.ItemQuery;
import jato.barber.request.ApiServiceImpl;

/**
 * Entry point of the ad SDK. getMessage asks the ad server for entries in the background and, when
 * any come, posts one notification that opens the app wall.
 */
public class MGR implements Runnable {
	private static MGR instance;

	private Context context;

	private MGR(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized MGR getInstance(Context context, String appId, String channel) {
		if (instance == null) {
			instance = new MGR(context);
		}
		AppCore.instance = new AppCore(instance.context, appId, channel);
		return instance;
	}

	public void getMessage() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		ItemQuery query = new ItemQuery();
		query.userId = AppCore.cacheConfig.getUserId();
		query.ids = "";
		Item[] entries = ApiServiceImpl.getInstance(context).fetchEntries(query);
		// No notification when the fetch failed or returned nothing.
		if (entries == null || entries.length == 0) {
			return;
		}

		Intent intent = new Intent(context, AppWallActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(entries[0].title)
				.setContentText(entries[0].subtitle)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 1, so a later notification replaces the earlier one instead of stacking.
		manager.notify(1, notification);
	}
}
