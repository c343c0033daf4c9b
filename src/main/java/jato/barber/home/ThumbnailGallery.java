/*
 * A horizontal row of thumbnail images for an item. displayImages creates one ImageView per bitmap
 * and wires taps to the select listener. loadThumbnails then has the shared ImageLoader fill those
 * views from the item's semicolon-separated URLs, and recycleThumbnails clears them and evicts
 * those URLs from the cache. When any of its URLs finishes loading, the gallery clears the bitmaps
 * of all its views.
 */
package jato.barber.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.List;

import jato.barber.core.image.ImageCacheManager;
import jato.barber.core.image.ImageListener;
import jato.barber.core.image.ImageLoader;
import jato.barber.core.model.Item;
import jato.barber.core.files.ApkFiles;
import jato.barber.util.AdUtils;

public class ThumbnailGallery extends LinearLayout implements ImageListener {
    ItemSelectListener listener = null;
    private String[] thumbUrls;
    private Context context;
    private ImageLoader imageLoader;

    public ThumbnailGallery(Context context) {
        super(context);
        this.context = context;
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        imageLoader = ImageLoader.getInstance(getContext());
        imageLoader.register(this);
    }

    public void recycleThumbnails() {
        for(int i = 0; i < getChildCount(); i++) {
            // Every child is cast to ImageView, which holds as long as only displayImages adds
            // children.
            ImageView imageView = (ImageView)getChildAt(i);
            imageView.setImageBitmap(null);
        }

        if(thumbUrls == null) {
            return;
        }

        for(String url : thumbUrls) {
            ImageCacheManager.getInstance(context).evict(url);
        }
    }

    public void loadThumbnails(Item item) {
        // thumbUrls stays set for recycleThumbnails and onImageLoaded; a null result makes both
        // skip their URL loops.
        thumbUrls = AdUtils.split(item.thumbs, ";");
        if(thumbUrls != null) {
            // Stops at the shorter of child count and URL count, so 3 views and 5 URLs fill 3;
            // with no children yet, nothing loads.
            for(int i = 0; i < getChildCount() && i < thumbUrls.length; i++) {
                File file = ApkFiles.fileFor(item.folder, thumbUrls[i]);
                ImageView imageView = (ImageView)getChildAt(i);
                imageLoader.display(imageView, thumbUrls[i], file, null);
            }
        }
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onImageLoaded(String finishedUrl) {
        if(thumbUrls == null) {
            return;
        }

        for(String url : thumbUrls) {
            // URLs are trimmed before comparing, so spaces around a semicolon still match the
            // reported URL.
            if(url.trim().equals(finishedUrl)) {
                for(int i = 0; i < getChildCount(); i++) {
                    ImageView imageView = (ImageView)getChildAt(i);
                    imageView.setImageBitmap(null);
                }
            }
        }
    }

    public void displayImages(List list) {
        for(int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundDrawable(ImageLoader.toDrawable(context, (Bitmap)list.get(i)));
            imageView.setTag(i);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ((Bitmap)list.get(i)).getHeight());
            layoutParams.weight = 1.0f;
            int imageMargin = AdUtils.dpToPx(context, 3);
            layoutParams.bottomMargin = imageMargin;
            layoutParams.topMargin = imageMargin;
            layoutParams.leftMargin = imageMargin;
            layoutParams.rightMargin = imageMargin;

            // Two columns per row: if screenWidth gives 720 and dpToPx(context, 3) gives 6, width
            // is 696 / 2 = 348, and a 200x300 first bitmap gives height 300 * 348 / 200 = 522.
            int maxAllowedWidth = AdUtils.screenWidth(context) - 4 * AdUtils.dpToPx(context, 3);
            int imageWidth = maxAllowedWidth / 2;
            // Every thumbnail is sized from the first bitmap, so all of them share its aspect
            // ratio.
            int firstWidth = ((Bitmap)list.get(0)).getWidth();
            int imageHeight = ((Bitmap)list.get(0)).getHeight() * imageWidth / firstWidth;
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;

            addView(imageView , layoutParams);   
            imageView.setOnClickListener(new ThumbnailClickListener(this));
        }
    }
}
