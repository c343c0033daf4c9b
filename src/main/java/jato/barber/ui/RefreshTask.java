package jato.barber.ui;

class RefreshTask implements Runnable{
	final DownloadItemView WE;
	
	RefreshTask(DownloadItemView WE) {
		this.WE = WE;
	}

	@Override
	public void run() {
		WE.showReady();
	}

}
