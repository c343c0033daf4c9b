/*
 * Static helpers shared by the SDK: string splitting, dp-to-pixel conversion, screen width, a
 * check for whether a package is installed, and a persistent set of marked names kept in private
 * preferences.
 */
package jato.barber.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class AdUtils {
	/**
	 * @return the non-empty parts of s, or null when there are none
	 */
	public static String[] split(String s, String separator) {
		if (s == null || s.trim().length() == 0) {
			return null;
		}
		// String.split takes a regular expression, so a separator such as ";" works as written
		// while "." or "|" would need escaping; trailing empty parts are dropped, so "a;b;" gives
		// ["a", "b"].
		return s.split(separator);
	}

	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5,
		// cast to 15; at density 2 it gives exactly 20.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The SDK's hidden strings stay hidden: this decodes nothing. */
	public static String decode(byte[] bytes) {
		return "";
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			// Any package the manager cannot find lands in the catch and reads as not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Marks a name whose download finished. */
	public static void mark(Context context, String name) {
		// commit writes at once, so a later isMarked, even in a fresh activity, sees the mark.
		marks(context).edit().putBoolean(name, true).commit();
	}

	public static boolean isMarked(Context context, String name) {
		// A name never marked reads as false.
		return marks(context).getBoolean(name, false);
	}

	private static SharedPreferences marks(Context context) {
		// The file name is fixed and the mode private, so marks last across launches and are
		// shared by every caller in the app.
		return context.getSharedPreferences("jato.barber.marked", Context.MODE_PRIVATE);
	}
}
