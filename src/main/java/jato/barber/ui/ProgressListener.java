/*
 * Passes a Download's events on to DownloadItemView as messages on its uiHandler, so the view
 * updates run on that handler's thread rather than the caller's.
 */
package jato.barber.ui;

import android.os.Message;

import jato.barber.core.download.Download;
import jato.barber.core.download.DownloadListener;

class ProgressListener implements DownloadListener{
	final DownloadItemView downloadItemView;

	
	ProgressListener(DownloadItemView downloadItemView) {
		this.downloadItemView = downloadItemView;
	}

	@Override
	public void onStateChanged(Download download, int state) {
		// State 4 sends 513 and states 3 and 5 send 515. Other states send nothing.
		if (state == 4) {
			downloadItemView.uiHandler.sendEmptyMessage(513);
		} else if (state == 5
				|| state == 3) {
			downloadItemView.uiHandler.sendEmptyMessage(515);
		}
	}

	@Override
	public void onProgress(Download download, long progress) {
		// The progress argument is not used. The percentage is worked out again from getDownloaded
		// and getTotal and clamped the same way as in updateState, so 1500 of 3000 sends 50 and
		// anything over 100 sends 99.
		Message m = downloadItemView.uiHandler.obtainMessage(514);
		int p = (int) (download.getDownloaded() * 100L / download.getTotal());
		if (p < 0) {
			p = 0;
		} else if (p > 100) {
			p = 99;
		}
		m.arg1 = p;
		downloadItemView.uiHandler.sendMessage(m);
	}

}
