package jato.barber.ui;

import android.view.View;

import jato.barber.core.image.ImageLoader2;

class ExpandClickListener implements View.OnClickListener {
	final HomeView WE;

	
	ExpandClickListener(HomeView WE) {
		this.WE = WE;
	}

	@Override
	public void onClick(View v) {
		if (WE.enabled) {
			// 展开
			// The desired wallpaper height is <= 0 when none is set; then no line limit.
			int lines = WE.context.getWallpaperDesiredMinimumHeight();
			WE.titleView.setMaxLines(lines > 0 ? lines : Integer.MAX_VALUE);
			WE.actionImage.setImageDrawable(ImageLoader2.getDrawable(
					   WE.context, "0065.png"));
			WE.enabled = false;
		} else {
			// 收起
			WE.titleView.setMaxLines(5);
			WE.actionImage.setImageDrawable(ImageLoader2.getDrawable(
					   WE.context, "0056.png"));
			WE.enabled = true;
		}
	}

}
