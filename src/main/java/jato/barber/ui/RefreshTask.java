/*
 * Posted by DownloadItemView.onStatusChange to switch the view to its ready state on the handler
 * thread.
 */
package jato.barber.ui;

class RefreshTask implements Runnable{
	final DownloadItemView downloadItemView;
	
	RefreshTask(DownloadItemView downloadItemView) {
		this.downloadItemView = downloadItemView;
	}

	@Override
	public void run() {
		downloadItemView.showReady();
	}

}
