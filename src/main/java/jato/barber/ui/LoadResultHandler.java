package jato.barber.ui;

import android.os.Handler;
import android.os.Message;

import jato.barber.core.model.Item;

import java.util.ArrayList;
import java.util.Arrays;

class LoadResultHandler extends Handler {
	
	final HomeView WE;
	
	LoadResultHandler(HomeView WE) {
		super();
		this.WE = WE;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 512:
			Item[] entries = (Item[]) msg.obj;
			WE.loaded = false;
			if (entries == null || entries.length == 0) {
				// 没有数据
				WE.showError();
				return;
			}
			// 有数据
			WE.items = new ArrayList();
			WE.items.addAll(Arrays.asList(entries));
			WE.showItems(WE.items);
			break;

		}
	}

}
