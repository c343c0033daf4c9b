// Stand-in for Umeng's update SDK: there is no update service here, so no update is ever offered.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}

	/**
	 * Ignores the flag here; in Umeng's SDK it limits update checks to Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}
}
