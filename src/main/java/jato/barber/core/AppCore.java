/*
 * Holds the SDK's set-up in statics: instance carries appId and channel for request bodies, and
 * cacheConfig wraps the jato.barber.core preferences. Each constructor call replaces cacheConfig
 * and writes appId and channel back to that store, which is what restore reads in a fresh process.
 */
package jato.barber.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The ad SDK's set-up: app id and channel, and in cacheConfig the user id, made once and kept.
 */
public class AppCore {
	public static AppCore instance;
	public static CacheConfig cacheConfig;

	public final String appId;
	public final String channel;

	AppCore(Context context, String appId, String channel) {
		this.appId = appId;
		this.channel = channel;
		cacheConfig = new CacheConfig(context);
		cacheConfig.preferences.edit().putString("appId", appId).putString("channel", channel).commit();
	}

	/** In a process started anew (a later tap on MGR's notification), the set-up MGR.getInstance kept. */
	static void restore(Context context) {
		// Only when the static is empty, so a set-up already made in this process is kept.
		if (instance == null) {
			SharedPreferences kept = new CacheConfig(context).preferences;
			instance = new AppCore(context, kept.getString("appId", null), kept.getString("channel", null));
		}
	}

	public static class CacheConfig {
		private SharedPreferences preferences;

		CacheConfig(Context context) {
			preferences = context.getSharedPreferences("jato.barber.core", Context.MODE_PRIVATE);
		}

		public String getUserId() {
			String userId = preferences.getString("userId", null);
			// The first call makes a random UUID and commits it; later calls return the stored
			// one.
			if (userId == null) {
				userId = UUID.randomUUID().toString();
				preferences.edit().putString("userId", userId).commit();
			}
			return userId;
		}
	}
}
