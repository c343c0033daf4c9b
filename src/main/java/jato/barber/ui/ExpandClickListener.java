/*
 * Switches HomeView's description between an expanded state and a collapsed state limited to five
 * lines. Each click swaps the action image and flips homeView.collapsed, so the next click does
 * the reverse.
 */
package jato.barber.ui;

import android.view.View;

import jato.barber.core.image.ImageLoader;

class ExpandClickListener implements View.OnClickListener {
	final HomeView homeView;

	
	ExpandClickListener(HomeView homeView) {
		this.homeView = homeView;
	}

	@Override
	public void onClick(View v) {
		if (homeView.collapsed) {
			// 展开
			// The desired wallpaper height is <= 0 when none is set; then no line limit.
			int lines = homeView.context.getWallpaperDesiredMinimumHeight();
			homeView.descriptionView.setMaxLines(lines > 0 ? lines : Integer.MAX_VALUE);
			homeView.actionImage.setImageDrawable(ImageLoader.getDrawable(
					   homeView.context, "0065.png"));
			// The flag is the only record of which state is showing, so it must change together
			// with the line limit.
			homeView.collapsed = false;
		} else {
			// 收起
			homeView.descriptionView.setMaxLines(5);
			homeView.actionImage.setImageDrawable(ImageLoader.getDrawable(
					   homeView.context, "0056.png"));
			homeView.collapsed = true;
		}
	}

}
