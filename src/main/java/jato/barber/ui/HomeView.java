/*
 * Builds the item detail screen as one vertical column: a collapsible description row, a 200 dp
 * screenshot gallery, a thumbnail strip and a two-column grid of related items with an error line
 * in its place. A full-screen gallery is layered over the column and shown when a thumbnail is
 * picked. bind fills every part from one Item, puts placeholders in the thumbnail strip before the
 * real thumbnails load, and starts a single background LoadTask that reports through uiHandler.
 * onDetach recycles the bitmaps that bind set up. The package-visible fields and methods are open
 * to other classes in this package.
 */
package jato.barber.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jato.barber.adapter.GalleryAdapter;
import jato.barber.adapter.ItemListAdapter;
import jato.barber.core.image.ImageLoader;
import jato.barber.core.model.Item;
import jato.barber.home.BaseView;
import jato.barber.home.ItemSelectListener;
import jato.barber.home.TabView;
import jato.barber.home.ThumbnailGallery;
import jato.barber.util.AdUtils;

import java.util.ArrayList;
import java.util.List;

/*
* 详情首页: 描述, 截图, 缩略图, 相关应用
*/
public class HomeView extends BaseView implements ItemSelectListener {
	Context context;
	TextView descriptionView;
	ImageView actionImage;
	Gallery topGallery;
	Gallery popupGallery;
	/**
	 * Starts true, matching the five-line cap that buildViews puts on descriptionView.
	 */
	boolean collapsed = true;
	/**
	 * Mirrors popupGallery's visibility: onItemSelected sets it and hidePopup clears it, so
	 * hidePopup can tell its caller whether anything was closed.
	 */
	boolean popupShown = false;
	/**
	 * Guards bind against starting a second LoadTask thread; within this class it is only ever set
	 * to true.
	 */
	boolean loading = false;
	List items;
	/**
	 * Created with the view, so it already exists before bind can start a LoadTask.
	 */
	Handler uiHandler = new LoadResultHandler(this);

	private Item item;
	private TabView tabView;
	private ThumbnailGallery thumbnailGallery;
	private GalleryAdapter topAdapter;
	private GalleryAdapter popupAdapter;
	private ItemListAdapter listAdapter;
	private GridView gridView;
	private TextView errorView;

	public HomeView(Context context) {
		super(context);
		this.context = context;
		// buildViews must run after the context field is set, because every child view is built
		// from that field.
		buildViews();
	}

	private void buildViews() {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// The content column fills the width and wraps its height; popupGallery is added to the
		// same root later, so it sits above this column.
		addView(content, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// 描述, 点击展开或收起
		LinearLayout descriptionRow = new LinearLayout(context);
		descriptionRow.setPadding(AdUtils.dpToPx(context, 10), AdUtils.dpToPx(context, 5), AdUtils.dpToPx(context, 10), 0);
		descriptionView = new TextView(context);
		descriptionView.setTextColor(Color.BLACK);
		descriptionView.setMaxLines(5);
		// Width 0 with weight 1 gives the text all the row width left after the 20 dp icon.
		descriptionRow.addView(descriptionView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		actionImage = new ImageView(context);
		actionImage.setImageDrawable(ImageLoader.getDrawable(context, "0056.png"));
		LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(AdUtils.dpToPx(context, 20), AdUtils.dpToPx(context, 20));
		actionParams.gravity = Gravity.BOTTOM;
		descriptionRow.addView(actionImage, actionParams);
		// The listener is on the whole row, so a tap on the text or on the icon both reach
		// ExpandClickListener.
		descriptionRow.setOnClickListener(new ExpandClickListener(this));
		content.addView(descriptionRow);

		// 截图
		topGallery = new Gallery(context);
		// Fixed at 200 dp; at density 1.5, dpToPx gives (int)(200 * 1.5 + 0.5) = 300 px.
		content.addView(topGallery, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, AdUtils.dpToPx(context, 200)));

		// 缩略图, 点击打开大图
		thumbnailGallery = new ThumbnailGallery(context);
		// This view is the strip's listener, so a thumbnail pick arrives in onItemSelected.
		thumbnailGallery.setListener(this);
		content.addView(thumbnailGallery, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// 相关应用, 两列, 随外层滚动
		listAdapter = new ItemListAdapter(context, new ArrayList());
		gridView = new GridView(context) {
			@Override
			protected void onMeasure(int widthSpec, int heightSpec) {
				// An AT_MOST spec with a huge size lets the grid measure the full height of all
				// its rows instead of scrolling by itself, so it can sit inside a scrolling
				// parent. The shift by 2 keeps the size within the 30 bits MeasureSpec leaves
				// after its two mode bits.
				super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		gridView.setNumColumns(2);
		gridView.setAdapter(listAdapter);
		content.addView(gridView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		errorView = new TextView(context);
		errorView.setGravity(Gravity.CENTER);
		errorView.setVisibility(GONE);
		// Kept 60 dp tall and GONE until showError swaps it in for the grid.
		content.addView(errorView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, AdUtils.dpToPx(context, 60)));

		// 大图, 盖在上面
		popupGallery = new Gallery(context);
		popupGallery.setBackgroundColor(Color.BLACK);
		popupGallery.setOnItemClickListener(new ItemClickListener(this));
		popupGallery.setVisibility(GONE);
		// Added to the root after the content column, so it is drawn on top and fills the whole
		// view.
		addView(popupGallery, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public void setTabView(TabView tabView) {
		this.tabView = tabView;
	}

	/**
	 * Reads item, so it needs a prior bind; an item with id 3 gives "3".
	 */
	String joinIds() {
		return String.valueOf(item.id);
	}

	/**
	 * Hides the error line and shows the grid before the adapter gets the new list, so the outcome
	 * of the last load is the one on screen.
	 */
	void showItems(List list) {
		errorView.setVisibility(GONE);
		gridView.setVisibility(VISIBLE);
		listAdapter.setItems(list);
	}

	/**
	 * Hides the grid and shows the error line in its place.
	 */
	void showError() {
		gridView.setVisibility(GONE);
		errorView.setText(AdUtils.decode(new byte[] {}));
		errorView.setVisibility(VISIBLE);
	}

	/**
	 * @return whether a shown popup was closed
	 */
	public boolean hidePopup() {
		// Returns false when nothing is shown, so the caller can go on with its own handling of
		// the event.
		if (!popupShown) {
			return false;
		}
		popupGallery.setVisibility(GONE);
		popupShown = false;
		return true;
	}

	@Override
	public void onItemSelected(int position) {
		// The thumbnail position is used as is, so both galleries must list the same images in the
		// same order; the popup moves to that image before it is shown.
		popupGallery.setSelection(position);
		popupGallery.setVisibility(VISIBLE);
		popupShown = true;
	}

	@Override
	public void bind(Item item) {
		this.item = item;
		descriptionView.setText(item.description);
		// Each gallery gets its own adapter built from the same item; onDetach recycles both.
		topAdapter = new GalleryAdapter(item, context);
		topGallery.setAdapter(topAdapter);
		popupAdapter = new GalleryAdapter(item, context);
		popupGallery.setAdapter(popupAdapter);

		// split gives null for a null or blank thumbs string, so then no placeholders are shown
		// and no thumbnails are loaded; "a.png;b.png" gives two slots.
		String[] thumbs = AdUtils.split(item.thumbs, ";");
		if (thumbs != null) {
			List bitmaps = new ArrayList();
			// One placeholder bitmap is shared by every slot, so the strip shows the right count
			// at once while loadThumbnails fetches the images.
			Bitmap placeholder = ImageLoader.getBitmap(context, "0010.png");
			for (int i = 0; i < thumbs.length; i++) {
				bitmaps.add(placeholder);
			}
			thumbnailGallery.displayImages(bitmaps);
			thumbnailGallery.loadThumbnails(item);
		}

		// Only the first bind starts a loading thread; later binds just update the views.
		if (!loading) {
			loading = true;
			new Thread(new LoadTask(this)).start();
		}
	}

	@Override
	public void onAttach() {
	}

	@Override
	public void onDetach() {
		// bind always sets topAdapter and popupAdapter together, so checking one covers both;
		// before any bind both are null and nothing is recycled.
		if (topAdapter != null) {
			topAdapter.recycle();
			popupAdapter.recycle();
		}
		// Thumbnails are recycled only when the strip holds children, which happens only after a
		// bind that found thumbs.
		if (thumbnailGallery.getChildCount() > 0) {
			thumbnailGallery.recycleThumbnails();
		}
	}
}
