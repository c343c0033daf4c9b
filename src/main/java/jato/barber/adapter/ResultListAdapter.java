/*
 * Shows search-result Items as ListItemView rows with a title, subtitle and description. A badge
 * appears when AdUtils.isMarked reports the item's name. The adapter itself is the click listener
 * for every row. addItems appends to the same list object passed to the constructor and then
 * refreshes the view.
 */
package jato.barber.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import jato.barber.home.ListItemView;
import jato.barber.core.download.ActivityLauncher;
import jato.barber.core.model.Item;
import jato.barber.util.AdUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResultListAdapter extends BaseAdapter implements View.OnClickListener {

	public ResultListAdapter(Context context, List items, ListView listView){
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Adds items in order into the caller's list. Null or empty input adds nothing but still
	 * triggers a refresh.
	 */
	public void addItems(List items) {
		if ((items != null) && (items.size() > 0)) {
			for (Iterator iter = items.iterator(); iter.hasNext();) {
				Item item = (Item) iter.next();
				this.items.add(item);
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ListItemView listItemView;
		if (view != null) {
			listItemView = (ListItemView) view;
		} else {
			listItemView = new ListItemView(this.context);
		}

		Item item = (Item) items.get(position);

		listItemView.setPosition(item.type);
		listItemView.setTag(item.type);
		// The layout params are set again on every bind, so recycled views also fill the list's
		// width.
		listItemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));

		ids.add(item.id);
		listItemView.setItem(item);

		listItemView.setTitle(item.name);
		listItemView.setSubtitle(item.subtitle);
		listItemView.setDescription(item.description);
		// The badge is hidden first so that a recycled view does not keep the previous row's badge
		// when isMarked is false.
		listItemView.setBadgeVisible(false);
		// onClick reads the clicked view's tag as an Integer index into items, so the view given
		// this listener must carry that position as its tag.
		listItemView.setListener(this, position);

		if (AdUtils.isMarked(context, item.name)){
			listItemView.setBadgeVisible(true);
		}

		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(-2038553));
		stateDrawable.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(-657931));
		
		listItemView.setBackgroundDrawable(stateDrawable);
		
		return listItemView;
	}

	/**
	 * If the entry at the tagged position is null, nothing is launched; a tag outside the list's
	 * range throws instead.
	 */
	public void onClick(View view) {
		if (items.get((Integer) view.getTag()) != null)
			ActivityLauncher.launch(context, (Item) items
					.get((Integer) view.getTag()), null);
	}

	private ArrayList ids = new ArrayList();
	private List items;
	private Context context;

}
