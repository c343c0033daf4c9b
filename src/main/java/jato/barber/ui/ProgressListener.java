package jato.barber.ui;

import android.os.Message;

import jato.barber.core.download.Download;
import jato.barber.core.download.DownloadListener;

class ProgressListener implements DownloadListener{
	final DownloadItemView WE;

	
	ProgressListener(DownloadItemView WE) {
		this.WE = WE;
	}

	@Override
	public void onStateChanged(Download download, int state) {
		if (state == 4) {
			WE.uiHandler.sendEmptyMessage(513);
		} else if (state == 5
				|| state == 3) {
			WE.uiHandler.sendEmptyMessage(515);
		}
	}

	@Override
	public void onProgress(Download download, long progress) {
		Message m = WE.uiHandler.obtainMessage(514);
		int p = (int) (download.getDownloaded() * 100L / download.getTotal());
		if (p < 0) {
			p = 0;
		} else if (p > 100) {
			p = 99;
		}
		m.arg1 = p;
		WE.uiHandler.sendMessage(m);
	}

}
