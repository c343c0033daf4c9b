/*
 * Turns messages sent by ProgressListener into DownloadItemView updates on the handler's Looper
 * thread: 513 shows the downloaded state, 514 shows the percentage carried in arg1, and 515 shows
 * the error state. Any other code is ignored.
 */
package jato.barber.ui;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler{
	final DownloadItemView downloadItemView;
	

	DownloadHandler(DownloadItemView downloadItemView) {
		super();
		this.downloadItemView = downloadItemView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 513:
			downloadItemView.showDownloaded();
			break;
		case 514:
			int progress = msg.arg1;
			downloadItemView.showProgress(progress);
			break;
		case 515:
			downloadItemView.showError();
			break;
		}
	}

}
