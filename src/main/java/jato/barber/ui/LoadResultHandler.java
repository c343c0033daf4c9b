/*
 * Handles message 512 from LoadTask on the handler's Looper thread and clears HomeView's loading
 * flag. A null or empty result shows the error state; otherwise homeView.items is replaced with a
 * new list of the entries, which is then shown. Other codes are ignored.
 */
package jato.barber.ui;

import android.os.Handler;
import android.os.Message;

import jato.barber.core.model.Item;

import java.util.ArrayList;
import java.util.Arrays;

class LoadResultHandler extends Handler {
	
	final HomeView homeView;
	
	LoadResultHandler(HomeView homeView) {
		super();
		this.homeView = homeView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 512:
			Item[] entries = (Item[]) msg.obj;
			// Cleared before the empty check, so both outcomes end the loading state.
			homeView.loading = false;
			if (entries == null || entries.length == 0) {
				// 没有数据
				homeView.showError();
				return;
			}
			// 有数据
			homeView.items = new ArrayList();
			homeView.items.addAll(Arrays.asList(entries));
			homeView.showItems(homeView.items);
			break;

		}
	}

}
