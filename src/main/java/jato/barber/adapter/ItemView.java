/*
 * Builds a list row in code. A horizontal cell holds a weighted holder and then a 1 px vertical
 * divider. The holder contains a 48 dp thumbnail and a column with a bold one-line title above a
 * subtitle line; a 26 dp action icon is pinned to the right of the subtitle. A 1 px horizontal
 * line runs under the whole row. ItemListAdapter fills in the texts, thumbnail and icon tag and
 * toggles the vertical divider for each row.
 */
package jato.barber.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jato.barber.home.PhotoView;
import jato.barber.core.image.ImageLoader;
import jato.barber.util.AdUtils;

public class ItemView extends LinearLayout
{
	/**
	 * Supplies the context for most child views, read through adapter.context.
	 */
	final ItemListAdapter adapter;
	public ImageView actionIcon;
	private ImageView divider;
	TextView subtitleView;
	TextView titleView;
	PhotoView thumbnail;
	
	public ItemView(ItemListAdapter adapter, Context context)
	{
		super(context);
		this.adapter = adapter;
		
		setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout cellLayout = new LinearLayout(context);
		cellLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(cellLayout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout holderLayout = new LinearLayout(context);
		cellLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams holderParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the holder take all width left after the 1 px divider that is added to the
		// same cell later.
		holderParams.weight = 1F;
		// AdUtils.dpToPx converts dp values for the current screen; here the margins are 7 dp
		// above and below.
		holderParams.topMargin = holderParams.bottomMargin = AdUtils.dpToPx(context, 7);
		cellLayout.addView(holderLayout, holderParams);
		
		LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(AdUtils.dpToPx(context, 48), AdUtils.dpToPx(context, 48));
		thumbnailParams.leftMargin = thumbnailParams.rightMargin = AdUtils.dpToPx(context, 5);
		thumbnail = new PhotoView(context);
		holderLayout.addView(thumbnail, thumbnailParams);
		
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, 
			LayoutParams.FILL_PARENT);
		
		titleLayoutParams.leftMargin = AdUtils.dpToPx(context, 2);
		holderLayout.addView(titleLayout, titleLayoutParams);
		
		titleView = new TextView(adapter.context);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(12F);
		titleView.setTextColor(-9144456);
		titleView.setSingleLine();
		// A single line with an end ellipsis cuts long names instead of wrapping them.
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, 
			LayoutParams.WRAP_CONTENT);
		
		titleParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		titleLayout.addView(titleView, titleParams);

		// A RelativeLayout lets the subtitle be placed relative to the icon holder by id.
		RelativeLayout subtitleLayout = new RelativeLayout(adapter.context);
		RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, 
			LayoutParams.FILL_PARENT);
		
		subtitleLayout.setGravity(Gravity.BOTTOM);
		subtitleLayout.setPadding(0, AdUtils.dpToPx(adapter.context, 2), 0, AdUtils.dpToPx(adapter.context, 2));
		titleLayout.addView(subtitleLayout, subtitleParams);
		
		actionIcon = new ImageView(adapter.context);
		LinearLayout iconLayout = new LinearLayout(adapter.context);
		
		LayoutParams actionIconParams = new LinearLayout.LayoutParams(
			AdUtils.dpToPx(adapter.context, 26), 
			AdUtils.dpToPx(adapter.context, 26));
		
		actionIconParams.gravity = Gravity.RIGHT;
		StateListDrawable icon = new StateListDrawable();
		// The pressed image is added before the enabled image, so it shows while the icon is
		// touched; otherwise the enabled image shows.
		icon.addState(new int[] { android.R.attr.state_pressed }, ImageLoader.getDrawable(adapter.context, "0054.png"));
		icon.addState(new int[] { android.R.attr.state_enabled }, ImageLoader.getDrawable(adapter.context, "0055.png"));
		
		actionIcon.setBackgroundDrawable(icon);
		iconLayout.addView(actionIcon, actionIconParams);
		RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
		
		// Pins the icon holder to the right.
		iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// This id is what the LEFT_OF and ALIGN_BOTTOM rules on the subtitle refer to, so both
		// must change together.
		iconLayout.setId(1);
		
		iconLayoutParams.rightMargin = AdUtils.dpToPx(adapter.context, 7);
		subtitleLayout.addView(iconLayout, iconLayoutParams);
		
		subtitleView = new TextView(context);
		subtitleView.setTextSize(12F);
		subtitleView.setTextColor(Color.BLACK);
		subtitleView.setSingleLine();
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		
		RelativeLayout.LayoutParams subtitleTxtLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		// The subtitle ends where the icon holder begins and shares its bottom edge, so the text
		// is ellipsized before it reaches the icon.
		subtitleTxtLayoutParams.addRule(RelativeLayout.LEFT_OF, 1);
		subtitleTxtLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		subtitleLayout.addView(subtitleView, subtitleTxtLayoutParams);
		
		ImageView dividerLine = new ImageView(context);
		dividerLine.setBackgroundColor(-4604739);
		// A 1 px high separator is added to the outer vertical layout, below the cell.
		addView(dividerLine, new LayoutParams(LayoutParams.FILL_PARENT, 1));
		
		divider = new ImageView(context);
		divider.setBackgroundColor(-4604739);
		// A 1 px wide line as tall as the cell. It is added last, so it sits at the cell's right
		// edge.
		cellLayout.addView(divider, new LayoutParams(1, LayoutParams.FILL_PARENT));
	}
	
	/**
	 * GONE rather than INVISIBLE removes the 1 px slot, so the weighted holder widens by that
	 * amount.
	 */
	public void hideDivider(){
		divider.setVisibility(View.GONE);
	}

	public void showDivider(){
		divider.setVisibility(View.VISIBLE);
	}
}
