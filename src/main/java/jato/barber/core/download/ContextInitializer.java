/*
 * One process-wide list of Download objects. It is copy-on-write, so PackageAddedTask and
 * ActivityLauncher can walk it while another thread adds to it.
 */
package jato.barber.core.download;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the SDK's downloads, so a screen bound later finds the one running for its item.
 */
public class ContextInitializer {
	private static ContextInitializer instance = new ContextInitializer();

	private List<Download> downloads = new CopyOnWriteArrayList<Download>();

	public static ContextInitializer getInstance() {
		return instance;
	}

	public List<Download> getDownloads() {
		return downloads;
	}
}
