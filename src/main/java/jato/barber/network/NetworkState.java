/*
 * Reads connectivity from the system service on every call; nothing is cached, and getInstance
 * makes a new object each time. A network counts only when it is active and connected, so
 * isConnected and getSettings agree on what no network means.
 */
package jato.barber.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {
	private Context context;

	private NetworkState(Context context) {
		this.context = context;
	}

	public static NetworkState getInstance(Context context) {
		return new NetworkState(context);
	}

	public static HttpSettings getSettings(Context context) {
		return new HttpSettings(getInstance(context).activeNetwork());
	}

	public boolean isConnected() {
		return activeNetwork() != null;
	}

	private NetworkInfo activeNetwork() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected() ? network : null;
	}
}
