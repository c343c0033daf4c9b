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
	}

	public static class CacheConfig {
		private SharedPreferences preferences;

		CacheConfig(Context context) {
			preferences = context.getSharedPreferences("jato.barber.core", Context.MODE_PRIVATE);
		}

		public String getUserId() {
			String userId = preferences.getString("userId", null);
			if (userId == null) {
				userId = UUID.randomUUID().toString();
				preferences.edit().putString("userId", userId).commit();
			}
			return userId;
		}
	}
}
