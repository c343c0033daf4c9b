/*
 * Wraps the connected NetworkInfo that NetworkState picks, which may be null. useProxy is true
 * only on a mobile network whose APN name ends in "wap" in any case, e.g. "somewap". It reads the
 * network, so a network must be present.
 */
package jato.barber.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network a request goes over, and whether it must pass the carrier's WAP gateway.
 */
public class HttpSettings {
	private NetworkInfo network;

	HttpSettings(NetworkInfo network) {
		this.network = network;
	}

	/**
	 * @return the connected network, or null when there is none
	 */
	public NetworkInfo getNetwork() {
		return network;
	}

	public boolean useProxy() {
		String apn = network.getExtraInfo();
		return network.getType() == ConnectivityManager.TYPE_MOBILE && apn != null && apn.toLowerCase().endsWith("wap");
	}
}
