/*
 * An image view that shows an item's picture through the shared ImageLoader and refreshes when the
 * loader reports a finished URL.
 */
package jato.barber.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;

import jato.barber.core.image.ImageListener;
import jato.barber.core.image.ImageLoader;
import jato.barber.core.model.Item;
import jato.barber.core.files.ApkFiles;
import jato.barber.ui.Bindable;

public class PhotoView extends ImageView implements ImageListener, Bindable
{
    /**
     * Handler() binds to the looper of the thread constructing the view, so the queued message
     * runs there rather than on the thread that reports the load.
     */
    Handler refreshHandler = new RefreshHandler(this);

    private Context context;
    private Drawable placeholder;
    private Item item;
    private ImageLoader imageLoader;

    public PhotoView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public void initView() {
        placeholder = ImageLoader.getDrawable(context, "0016.png");

        imageLoader = ImageLoader.getInstance(context);
        imageLoader.register(this);
    }

    @Override
    public void onImageLoaded(String finishedUrl) {
        // Only a URL matching the currently bound item triggers the refresh; before bind, item is
        // null and every report is ignored.
        if(item != null && item.imageUrl.equals(finishedUrl)) {
            refreshHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void bind(Item anItem) {
        item = anItem;
        File file = ApkFiles.fileFor(anItem);
        imageLoader.display(this, anItem.imageUrl, file, null);
    }

    @Override
    public void onAttach() {
        ;
    }

    @Override
    public void onDetach() {
        setImageBitmap(null);
        setBackgroundDrawable(placeholder);
    }

}
