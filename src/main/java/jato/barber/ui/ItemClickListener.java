package jato.barber.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final HomeView WE;

	ItemClickListener(HomeView WE) {
		this.WE = WE;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position, long id) {
		if (WE.popupGallery.getVisibility() == View.VISIBLE) {
			WE.popupGallery.setVisibility(View.GONE);
			WE.topGallery.setSelection(position);
			WE.popupShown = false;
		}
	}

}
