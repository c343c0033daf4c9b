/*
 * Screen with two modes, chosen by the EXTRA_ITEM extra: a TabView for one item, or a
 * PagedListView that uses this activity as its page source. restore runs first because loadPage
 * reads AppCore statics, which a process started from the notification would otherwise lack. Each
 * page is fetched on a new thread and handed back through the main-thread Handler, where the
 * adapter grows and the list is told the load ended.
 */
package jato.barber.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import jato.barber.adapter.ResultListAdapter;
import jato.barber.core.model.Item;
import jato.barber.core.model.ItemQuery;
import jato.barber.home.PagedListView;
import jato.barber.home.TabView;
import jato.barber.request.ApiServiceImpl;
import jato.barber.ui.PageSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad SDK's screen: with an item in its intent, that item's detail; without, the app wall list,
 * loaded a page at a time.
 */
public class AppWallActivity extends Activity implements PageSource {
	public static final String EXTRA_ITEM = "item";

	private TabView tabView;
	private PagedListView listView;
	private ResultListAdapter adapter;
	/**
	 * Shared with the adapter, which receives it in its constructor; its size is getCount and its
	 * ids go into each query.
	 */
	private List items = new ArrayList();
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppCore.restore(this);
		Item item = (Item) getIntent().getSerializableExtra(EXTRA_ITEM);
		if (item != null) {
			tabView = new TabView(this);
			tabView.bind(item);
			setContentView(tabView);
		} else {
			listView = new PagedListView(this, this);
			adapter = new ResultListAdapter(this, items, listView);
			listView.setAdapter(adapter);
			setContentView(listView);
			listView.loadNextPage();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (tabView != null) {
			tabView.onAttach();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tabView != null) {
			tabView.onDetach();
		}
	}

	@Override
	public void onBackPressed() {
		// 先关大图
		if (tabView != null && tabView.hidePopup()) {
			return;
		}
		super.onBackPressed();
	}

	public int getCount() {
		return items.size();
	}

	public void loadPage() {
		final ItemQuery query = new ItemQuery();
		query.userId = AppCore.cacheConfig.getUserId();
		// Comma-joined ids of every item held, e.g. ids 7, 9 and 12 give "7,9,12"; the first page
		// sends an empty string.
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			ids.append(i == 0 ? "" : ",").append(((Item) items.get(i)).id);
		}
		query.ids = ids.toString();
		new Thread() {
			public void run() {
				final Item[] entries = ApiServiceImpl.getInstance(AppWallActivity.this).fetchEntries(query);
				handler.post(new Runnable() {
					public void run() {
						if (entries != null) {
							adapter.addItems(Arrays.asList(entries));
						}
						// Called even when entries is null, so the list leaves its loading state
						// after a failed fetch.
						listView.onLoadComplete();
					}
				});
			}
		}.start();
	}
}
