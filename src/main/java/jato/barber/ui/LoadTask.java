/*
 * Fetches entries for the cached user id and HomeView's joined ids. The result, which may be null,
 * is sent to homeView.uiHandler as message 512 with the array in obj, which is the code
 * LoadResultHandler handles.
 */
package jato.barber.ui;

import android.os.Message;

import jato.barber.core.AppCore;
import jato.barber.core.model.Item;
import jato.barber.core.model.ItemQuery;
import jato.barber.request.ApiServiceImpl;

class LoadTask implements Runnable {
	final HomeView homeView;
	
	LoadTask(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public void run() {
		ItemQuery query = new ItemQuery();
		query.userId = AppCore.cacheConfig.getUserId();
		query.ids = homeView.joinIds();

		Item[] entries = ApiServiceImpl.getInstance(homeView.context)
				.fetchEntries(query);

		// 发送消息
		Message msg = new Message();
		msg.what = 512;
		msg.obj = entries;
		homeView.uiHandler.sendMessage(msg);
	}

}
