/*
 * Builds one list row for an Item: an icon on the left, a text column to its right with title,
 * subtitle, formatted size and a star rating, and a right-aligned column holding a small image and
 * a button. The constructor registers the view with the shared ImageLoader and builds all child
 * views once. bind then fills them from an Item and loads its icon, and onAttach loads that icon
 * again. When the loader calls onImageLoaded with the bound item's iconName, the view sends a
 * message to ClearIconHandler, which clears the icon image on the handler's thread. Clicking the
 * button passes the bound item to ActivityLauncher.openApp.
 */
package jato.barber.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jato.barber.core.download.ActivityLauncher;
import jato.barber.core.image.ImageListener;
import jato.barber.core.image.ImageLoader;
import jato.barber.core.model.Item;
import jato.barber.core.files.ApkFiles;
import jato.barber.network.NetworkState;
import jato.barber.text.StringConstants;
import jato.barber.util.AdUtils;
import jato.barber.util.Logger;

import java.io.File;
import java.util.Random;

public class AppItemView extends RelativeLayout implements View.OnClickListener , ImageListener , Bindable{
	/**
	 * Package-visible because ClearIconHandler reads it directly, together with iconView, to
	 * restore the icon background.
	 */
	Context context;
	/*
	* 图标视图
	*/
	ImageView iconView;
	/*
	* 应用bean
	*/
	private Item app;
	/*
	* 通用布局参数
	*/
	private LayoutParams layoutParams;
	/*
	* 按键布局
	*/
	private LinearLayout buttonColumn;
	/*
	* 标题视图
	*/
	private TextView titleView;
	private TextView subtitleView;
	private TextView sizeView;

	/*
	* 间隔相关
	*/
	private int paddingLarge = AdUtils.dpToPx(getContext(), 10);
	/**
	 * These dp values are converted to pixels during field initialization, which runs after
	 * super(context) and before the constructor body calls buildViews, so getContext() is already
	 * set when they are computed.
	 */
	private int iconSize = AdUtils.dpToPx(getContext(), 56);
	private int paddingSmall = AdUtils.dpToPx(getContext(), 5);
	
	private ImageLoader imageLoader;
	
	/**
	 * Made with the no-argument Handler constructor while the view is being constructed, so its
	 * messages are handled on the Looper of the thread that constructs this view.
	 */
	Handler clearHandler = new ClearIconHandler(this);


	public AppItemView(Context context) {
		super(context);
		this.context = context;
		 imageLoader = ImageLoader.getInstance( getContext() );
		// After registering, this view gets onImageLoaded callbacks; onImageLoaded compares the
		// reported url with the bound item's iconName, so callbacks for other images do nothing.
		imageLoader.register( this );
		
		// Children are built once here, and bind only changes their contents, so the same view can
		// be bound to another Item.
		buildViews();

	}

	/**
	 * Values above 1024 are divided by 1024 and truncated, not rounded, to two decimals: 3000
	 * becomes 2.9296875, which scales to 292.97, truncates to 292 and prints as 2.92. Values up to
	 * and including 1024 are rounded up to a whole number, so 500.2 prints 501 and 1024 prints
	 * 1024. No unit is added.
	 */
	private String formatSize( float size ){
		if ( size > 1024 ){
			size = (( float)((( int )(( size / 1024 ) * 100 )))) / 100 ;
			return size + "";
		}
		return (int) Math.ceil(size) + "";

	}

	private void updateButtonVisibility() {
		if (NetworkState.getInstance(context).isConnected()) {
			buttonColumn.setVisibility(View.GONE);
		} else {
			buttonColumn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads app.iconName, so app must already be set. bind calls this only after its null check.
	 * The icon file from ApkFiles and the name are both passed for ImageLoader to show in
	 * iconView.
	 */
	private void loadIcon() {
			File file = ApkFiles.getIconFile(app);
			imageLoader.display(iconView, app.iconName ,  file , null );
	}

	/*
	* 构建视图
	*/
	public void buildViews() {
		// 设置item的布局填充
		setPadding(paddingLarge, paddingLarge, paddingLarge, paddingLarge);

		// 设置图片内容
		iconView = new ImageView(context);
		
		// This background stays visible until the loader sets an image, and ClearIconHandler puts
		// the same drawable back when it clears the icon.
		iconView.setBackgroundDrawable( ImageLoader.getDrawable( context , "0016.png"));
		layoutParams = new LayoutParams(iconSize, iconSize);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
		// The text column's RIGHT_OF rule refers to this id 256, so the two values must change
		// together.
		iconView.setId(256);
		addView(iconView, layoutParams);

		// 设置按钮组
		buttonColumn = new LinearLayout(context);
		LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonColumn.setOrientation(LinearLayout.VERTICAL);
		// 设置右填衬区
		buttonColumn.setPadding(0, 0, AdUtils.dpToPx(context, 15), 0);
		buttonColumn.setLayoutParams(columnParams);

		// 添加按钮视图
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
		layoutParams.addRule(CENTER_VERTICAL, TRUE);
		addView(buttonColumn, layoutParams);

		// 设置提示图片
		columnParams = new LinearLayout.LayoutParams(AdUtils.dpToPx(context, 24),
				AdUtils.dpToPx(context, 16), 1f);
		ImageView information = new ImageView(context);
		information.setScaleType(ImageView.ScaleType.CENTER);
		 columnParams.bottomMargin = AdUtils.dpToPx(context, 5);
		 
		information.setBackgroundDrawable( new BitmapDrawable( ImageLoader.getBitmap(context, "0057.png")));
		columnParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonColumn.addView(information, columnParams);

		// 设置按钮
		columnParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		Button button = new Button(context);
		button.setLayoutParams(columnParams);
		// 设置背景
		StateListDrawable drawable = new StateListDrawable();
		// The pressed state is added before the enabled state because StateListDrawable uses the
		// first entry that matches. A pressed button is also enabled, so in the reverse order the
		// pressed image would never show.
		drawable.addState(new int[] { android.R.attr.state_pressed },
		 ImageLoader.getDrawable(context, "0041.png") );
		 drawable.addState(new int[] { android.R.attr.state_enabled },
		 ImageLoader.getDrawable(context, "0040.png"));
		button.setBackgroundDrawable(drawable);

		// 设置文字
		button.setText(StringConstants.text71);
		button.setTextColor(Color.WHITE);

		// 设置点击事件
		button.setOnClickListener(this);
		buttonColumn.addView(button, columnParams);

		// 文字窗口
		LinearLayout textColumn = new LinearLayout(context);
		textColumn.setPadding(paddingSmall, paddingSmall, paddingSmall,
				paddingSmall);
		textColumn.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 256);
		addView(textColumn, layoutParams);

		// 文字参数
		columnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1f);
		// This one params object is passed to the title, subtitle and rating rows, each with
		// weight 1, so a later change to it affects all three.
		columnParams.gravity = Gravity.CENTER_VERTICAL;
		titleView = new TextView(context);
		// 加粗
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(16);
		titleView.setTextColor(0xff747778);
		titleView.setSingleLine();
		titleView.setEllipsize(TruncateAt.END);
		LinearLayout titleRow = new LinearLayout(context);
		// 设置标题左填衬
		titleRow.setPadding(AdUtils.dpToPx(getContext(), 2), 0, 0, 0);
		titleRow.addView(titleView);
		textColumn.addView(titleRow, columnParams);

		LinearLayout subtitleRow = new LinearLayout(context);
		LinearLayout.LayoutParams subLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 设置上填衬
		subtitleRow.setPadding(0, AdUtils.dpToPx(getContext(), 2), paddingSmall, 0);
		subtitleRow.setOrientation(LinearLayout.HORIZONTAL);
		subtitleView = new TextView(context);
		subtitleView.setSingleLine();
		subtitleView.setTextSize(12);
		subtitleView.setTextColor(Color.GRAY);
		subtitleRow.addView(subtitleView, subLayout);
		sizeView = new TextView(context);
		sizeView.setSingleLine();
		sizeView.setTextSize(12);
		sizeView.setText("");
		sizeView.setTextColor(Color.GRAY);
		sizeView.setEllipsize(TruncateAt.END);
		subLayout.leftMargin = AdUtils.dpToPx(getContext(), 3);
		subtitleRow.addView(sizeView, subLayout);
		textColumn.addView(subtitleRow, columnParams);

		// The rating is 4.1 plus a random value in [0,1), so it falls in [4.1, 5.1). Values over 5
		// become 5 and values under 4.3 become 4: a random 0.15 gives 4.25, shown as 4, and 0.6
		// gives 4.7, which is kept. It is picked once, when the view is built, and bind never
		// changes it.
		float rating = 4.1f + new Random().nextFloat();
		if ( rating > 5 ){
			rating = 5 ;
		}
		
		if ( rating  < 4.3 ){
			rating = 4 ;
		}
		RatingDrawable ratingDrawable = new RatingDrawable( rating , context );

		ImageView ratingView = new ImageView(context);
		ratingView.setMinimumHeight( AdUtils.dpToPx( context, 12 ));
		ratingView.setMinimumWidth( AdUtils.dpToPx( context, 12 ));
		ratingView.setScaleType(ScaleType.FIT_CENTER);
		ratingView.setBackgroundDrawable(ratingDrawable);

		LinearLayout ratingRow = new LinearLayout(context);
		ratingRow.setPadding(AdUtils.dpToPx( getContext(), 1), AdUtils.dpToPx( getContext(), 2), 0, 0);
		ratingRow.addView(ratingView);

		textColumn.addView(ratingRow, columnParams);
	}

	@Override
	public void onImageLoaded(String url) {
		// Only the icon of the item bound right now sets off the clear. The null check covers
		// callbacks that arrive before the first bind. ClearIconHandler does not read the message,
		// so the code 0 carries no meaning.
		if (app != null && app.iconName.equals(url)) {
			Logger.v("icon被回收----------");
			clearHandler.sendEmptyMessage( 0 );
		}

	}

	@Override
	public void bind(Item appInfo) {
		this.app = appInfo;
		// A null Item is stored, but every child view keeps showing the content from the last
		// bind.
		if (this.app != null) {
			loadIcon();
			updateButtonVisibility();
			titleView.setText(app.title);
			subtitleView.setText(app.subtitle);
			sizeView.setText(formatSize(app.size));
		}

	}

	@Override
	public void onAttach() {
		// Loads the icon again on every attach, using the item from the last bind.
		loadIcon();
	}

	@Override
	public void onDetach() {
	}

	@Override
	public void onClick(View v) {
		// Passes the bound item, which is null if no Item has been bound yet.
		ActivityLauncher.openApp(context, app, null);
	}
}
