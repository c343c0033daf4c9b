/*
 * Callbacks from a Download; onProgress gives the bytes written so far.
 */
package jato.barber.core.download;

/**
 * States: 1 waiting, 0 and 2 running, 3 and 5 failed, 4 done.
 */
public interface DownloadListener {
	public void onStateChanged(Download download, int state);

	public void onProgress(Download download, long progress);
}
