// Stand-in for the DianJin ad platform: no ads are served here. It only keeps whether the
// floating ad bar would be shown, so the app's start-up calls run.
package com.bodong.dianjinweb;

import android.content.Context;

public class DianJinPlatform {
	public static boolean floatViewShown = false;

	public static void initialize(Context context, int appId, String appKey, int version) {
	}

	public static void showFloatView(Context context) {
		floatViewShown = true;
	}

	public static void hideFloatView(Context context) {
		floatViewShown = false;
	}

	public static void destory(Context context) {
		floatViewShown = false;
	}
}
