/*
 * Draws a fixed horizontal bar of three icon and label pairs on a light background, with labels
 * from StringConstants and icons from ImageLoader assets. Nothing here depends on an Item. bind,
 * onAttach and onDetach do nothing, so the bar looks the same wherever it is bound.
 */
package jato.barber.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jato.barber.core.image.ImageLoader;
import jato.barber.core.model.Item;
import jato.barber.text.StringConstants;
import jato.barber.util.AdUtils;

public class InfoRowsView extends LinearLayout implements Bindable {
	private Context context;

	/**
	 * 通用布局参数
	 */
	private LayoutParams rowParams;

	public InfoRowsView(Context context) {
		super(context);

		this.context = context;
		// The whole bar is built once, in the constructor.
		buildRows();
	}

	/**
	 * 构建视图
	 */
	public void buildRows() {
		// 设置背景色
		setBackgroundColor(0xffDEE2E5);
		// 设置水平排列
		setOrientation(HORIZONTAL);

		// 设置icon
		rowParams = new LayoutParams(AdUtils.dpToPx(context, 18),
				AdUtils.dpToPx(context, 18));
		// 垂直居中
		rowParams.gravity = Gravity.CENTER_VERTICAL;
		// Only the first icon gets a 20dp left margin. Every later icon and label uses 10dp, so
		// the pairs start 20dp from the left edge and stay 10dp apart.
		rowParams.leftMargin = AdUtils.dpToPx(context, 20);
		// Each child gets 10dp above and below, so a row with an 18dp icon is at least 38dp tall
		// (18 + 10 + 10).
		rowParams.topMargin = rowParams.bottomMargin = AdUtils.dpToPx(context, 10);
		// icon 设置图片
		ImageView menuView = new ImageView(context);
		menuView.setImageDrawable(ImageLoader.getDrawable(context,
				"0036.png"));
		// 添加视图
		addView(menuView, rowParams);

		// 设置文字
		rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 垂直居中
		rowParams.gravity = Gravity.CENTER_VERTICAL;
		// 设置间隔
		rowParams.leftMargin = AdUtils.dpToPx(context, 10);
		// 上下间隔
		rowParams.topMargin = rowParams.bottomMargin = AdUtils.dpToPx(context, 10);
		// 文字
		TextView menuText = new TextView(context);
		menuText.setText(StringConstants.text110);
		menuText.setTextColor(Color.BLACK);
		addView(menuText, rowParams);

		// 同样设置icon
		rowParams = new LayoutParams(AdUtils.dpToPx(context, 18),
				AdUtils.dpToPx(context, 18));
		// A new params object is made for each child because a child keeps the params object it
		// was added with. Changing the previous object would move the child that was already
		// added.
		rowParams.gravity = Gravity.CENTER_VERTICAL;
		rowParams.leftMargin = AdUtils.dpToPx(context, 10);
		// 上下间隔
		rowParams.topMargin = rowParams.bottomMargin = AdUtils.dpToPx(context, 10);
		ImageView searchView = new ImageView(context);
		searchView.setImageDrawable(ImageLoader.getDrawable(context,
				"0037.png"));
		addView(searchView, rowParams);

		// 同样设置文字
		rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Labels use WRAP_CONTENT and are centered vertically, so they line up with the 18dp icons
		// beside them.
		rowParams.gravity = Gravity.CENTER_VERTICAL;
		rowParams.topMargin = rowParams.bottomMargin = AdUtils.dpToPx(context, 10);
		rowParams.leftMargin = AdUtils.dpToPx(context, 10);
		TextView searchText = new TextView(context);
		searchText.setTextColor(Color.BLACK);
		searchText.setText(StringConstants.text112);
		addView(searchText, rowParams);

		// 设置icon
		rowParams = new LayoutParams(AdUtils.dpToPx(context, 18),
				AdUtils.dpToPx(context, 18));
		rowParams.gravity = Gravity.CENTER_VERTICAL;
		rowParams.leftMargin = AdUtils.dpToPx(context, 10);
		// 上下间隔
		rowParams.topMargin = rowParams.bottomMargin = AdUtils.dpToPx(context, 10);
		ImageView settingsView = new ImageView(context);
		settingsView.setImageDrawable(ImageLoader.getDrawable(context,
				"0038.png"));
		addView(settingsView, rowParams);

		// 设置文字
		rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rowParams.gravity = Gravity.CENTER_VERTICAL;
		rowParams.topMargin = rowParams.bottomMargin = AdUtils.dpToPx(context, 10);
		rowParams.leftMargin = AdUtils.dpToPx(context, 10);
		TextView settingsText = new TextView(context);
		settingsText.setText(StringConstants.text111);
		settingsText.setTextColor(Color.BLACK);
		addView(settingsText, rowParams);

	}

	@Override
	public void bind(Item appInfo) {
	}

	@Override
	public void onAttach() {
	}

	@Override
	public void onDetach() {
	}
}
