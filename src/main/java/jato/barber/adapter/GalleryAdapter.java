/*
 * Supplies a Gallery with one image view per URL from an item's semicolon-separated image list.
 * Each view gets a placeholder background scaled from the screen density. ImageLoader is then
 * asked to display the URL into that view, using a file that ApkFiles picks from the item type and
 * the URL. Views created here are kept in loadedViews so that recycle can later clear their
 * bitmaps.
 */
package jato.barber.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import jato.barber.core.image.ImageLoader;
import jato.barber.core.model.Item;
import jato.barber.core.files.ApkFiles;
import jato.barber.util.AdUtils;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	/**
	 * Each image view fills the gallery cell.
	 */
	private int imageSize = Gallery.LayoutParams.FILL_PARENT;
	private Context context;
	private String[] urls;
	/**
	 * Every ImageView this adapter has created (reused views are not added again), kept so recycle
	 * can drop their bitmaps.
	 */
	private ArrayList loadedViews;
	private Item item;
	
	public GalleryAdapter(Item item, Context context) {
		super();
		// getCount treats a null result here as zero entries.
		urls = AdUtils.split(item.imageUrls, ";");
		this.item = item;
		this.context = context;
		this.loadedViews = new ArrayList();
	}
	
	/**
	 * Detaches the bitmap from each tracked view and forgets all of them; views created after this
	 * call are tracked afresh.
	 */
	public void recycle(){
		for (Object view : loadedViews) {
			((ImageView)view).setImageBitmap(null);
		}
		loadedViews.clear();
	}
	
	public int getCount(){
		return urls == null?0:urls.length;
	}
	
	public Object getItem(int position){
		return urls[position];
	}
	
	public long getItemId(int position){
		return position;
	}
	
	public View getView(int position, View view, ViewGroup parent){
		ImageView imageView=null;
		
		// Only newly built views enter loadedViews, so a convertView handed back by the gallery is
		// never listed twice.
		if (view == null){
			imageView =  new ImageView(context);
			
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new Gallery.LayoutParams(imageSize, imageSize));
			
			loadedViews.add(imageView);
		}else{
			imageView = (ImageView) view;
		}
		
		Bitmap bitmap = ImageLoader.getBitmap(context, "0010.png");
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		// The placeholder bitmap's density is the screen density divided by 0.8: a 160 dpi screen
		// gives 200, so the bitmap is marked denser than the screen.
		bitmap.setDensity((int)(displayMetrics.densityDpi / 0.8F));
		Drawable drawable = ImageLoader.toDrawable(context, bitmap);
		
		imageView.setBackgroundDrawable(drawable);
		
		// The same URL is used both as the display key and, with the item type, to choose the
		// local file passed to display.
		File output = ApkFiles.getFile(item.type, urls[position]);
		
		ImageLoader.getInstance(context).display(imageView, urls[position], output, null);
		
		return imageView;
	}
}
