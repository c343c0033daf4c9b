/*
 * Builds its layout in code: a 48 dp icon, a weighted column of three single-line texts ellipsized
 * at the end, and an 18 dp badge. Callers fill the texts and the badge through the setters.
 * setItem starts the icon load through ImageLoader into the item's icon file. setListener stores
 * the position in the view's tag, so one shared click listener can tell the rows apart.
 */
package jato.barber.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jato.barber.core.files.ApkFiles;
import jato.barber.core.image.ImageLoader;
import jato.barber.core.model.Item;
import jato.barber.util.AdUtils;

/**
 * A row of the app wall: icon, title, subtitle, description, and a badge once the item's download
 * finished.
 */
public class ListItemView extends LinearLayout {
    private Context context;
    private int position;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView descriptionView;
    private ImageView badgeView;

    public ListItemView(Context context) {
        super(context);
        this.context = context;

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Five dp on each side of the row, and horizontally for the text column.
        int padding = AdUtils.dpToPx(context, 5);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(context);
        // The asset picture is the background, so it shows behind the icon until a loaded bitmap
        // covers it.
        iconView.setBackgroundDrawable(ImageLoader.getDrawable(context, "0016.png"));
        addView(iconView, new LayoutParams(AdUtils.dpToPx(context, 48), AdUtils.dpToPx(context, 48)));

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        textColumn.setPadding(padding, 0, padding, 0);
        // Zero width with weight 1 makes the column take whatever space the icon and badge leave.
        addView(textColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        titleView = newText(textColumn, 16, 0xFF404145);
        subtitleView = newText(textColumn, 12, Color.GRAY);
        descriptionView = newText(textColumn, 12, Color.BLACK);

        badgeView = new ImageView(context);
        badgeView.setBackgroundDrawable(ImageLoader.getDrawable(context, "0043.png"));
        // Starts visible; setBadgeVisible hides it with GONE, and the text column then widens into
        // its space.
        addView(badgeView, new LayoutParams(AdUtils.dpToPx(context, 18), AdUtils.dpToPx(context, 18)));
    }

    private TextView newText(LinearLayout column, int size, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(size);
        textView.setTextColor(color);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        column.addView(textView);
        return textView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItem(Item item) {
        // Cleared first so the previous icon does not stay while the new one loads; with a null or
        // empty iconName, display returns at once and the view stays empty.
        iconView.setImageBitmap(null);
        ImageLoader.getInstance(context).display(iconView, item.iconName, ApkFiles.getIconFile(item), null);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setBadgeVisible(boolean visible) {
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The click hands the row's position back through the tag.
     */
    public void setListener(View.OnClickListener listener, int position) {
        // The position is boxed into an Integer tag; the listener reads it back from the clicked
        // view.
        setTag(position);
        setOnClickListener(listener);
    }
}
