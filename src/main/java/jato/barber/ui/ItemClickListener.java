/*
 * When an item in HomeView's popup gallery is tapped, this hides the popup, moves topGallery to
 * the same position and clears popupShown. Taps while the popup is hidden do nothing.
 */
package jato.barber.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final HomeView homeView;

	ItemClickListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (homeView.popupGallery.getVisibility() == View.VISIBLE) {
			homeView.popupGallery.setVisibility(View.GONE);
			homeView.topGallery.setSelection(position);
			homeView.popupShown = false;
		}
	}

}
