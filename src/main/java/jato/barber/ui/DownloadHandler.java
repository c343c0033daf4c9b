package jato.barber.ui;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler{
	final DownloadItemView WE;
	

	DownloadHandler(DownloadItemView WE) {
		super();
		this.WE = WE;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 513:
			WE.showFailed();
			break;
		case 514:
			int progress = msg.arg1;
			WE.showProgress(progress);
			break;
		case 515:
			WE.showError();
			break;
		}
	}

}
