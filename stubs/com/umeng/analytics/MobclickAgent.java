// Stand-in for Umeng's analytics SDK (its jar needs com.umeng.commonsdk, which no registry serves).
// It sends nothing: it only lets the app's calls run.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
