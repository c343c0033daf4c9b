/*
 * Binds a list of Item objects to ItemView rows showing a thumbnail, name, short text and an
 * action icon. Taps on the icon all go through one shared ItemClickListener, which finds the item
 * from the position tagged on the icon. Each row gets a background that changes color when
 * pressed, and divider visibility alternates by row.
 */
package jato.barber.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jato.barber.core.image.ImageLoader;
import jato.barber.core.model.Item;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends BaseAdapter
{
	Context context;
	List items = new ArrayList();
	View.OnClickListener clickListener = new ItemClickListener(this);
	
	public ItemListAdapter(Context context,List items)
	{
		this.context = context;
		this.items = items;
	}
	
	/**
	 * A null list is ignored: the old items stay and no refresh is sent.
	 */
	public void setItems(List list)
	{
		if (list != null)
		{
			this.items = list;
			notifyDataSetChanged();
		}
	}
	
	public int getCount(){
		return this.items.size();
	}
	
	public Object getItem(int position){
		return this.items.get(position);
	}
	
	public long getItemId(int position){
		return position;
	}
	
	public View getView(int position, View view, ViewGroup parent){
		Item item = (Item)this.items.get(position);
		Drawable drawable = ImageLoader.getDrawable(context, "0016.png");
		ItemView itemView;
		if (view != null) {
			itemView = (ItemView)view;
		} else {
			itemView = new ItemView(this, context);
		}
		
		itemView.thumbnail.setBackgroundDrawable(drawable);
		itemView.thumbnail.bind(item);
		itemView.titleView.setText(item.name);
		itemView.subtitleView.setText(item.shortText);
		// Recycled views keep the tag from their previous position, so it must be reset on every
		// bind for ItemClickListener to open the right item.
		itemView.actionIcon.setTag(Integer.valueOf(position));
		itemView.actionIcon.setOnClickListener(this.clickListener);
		
		// A new drawable is built for each bind; the pressed state is added before the enabled
		// state so it wins while the row is touched.
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(-2038553));
		stateDrawable.addState(new int[] { android.R.attr.state_enabled }, new ColorDrawable(-657931));
		
		itemView.setBackgroundDrawable(stateDrawable);
		
		// Odd rows hide the vertical divider inside the cell; a recycled view shows it again on even ones.
		if (position % 2 != 0)
			itemView.hideDivider();
		else
			itemView.showDivider();
		
		return itemView;
	}
}
