/*
 * Opens the Item whose list position is stored as an Integer tag on the clicked view. It reads
 * that item from the adapter's current items and passes it to ActivityLauncher.
 */
package jato.barber.adapter;

import android.view.View;

import jato.barber.core.download.ActivityLauncher;
import jato.barber.core.model.Item;

class ItemClickListener implements View.OnClickListener {
	final ItemListAdapter adapter;
	
	ItemClickListener(ItemListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void onClick(View view) {
		int position = ((Integer) view.getTag()).intValue();
		Item item = (Item) adapter.items.get(position);
		ActivityLauncher.launch(adapter.context, item, null);
	}
}
