/*
 * Builds an item detail screen in code. A download bar is pinned to the bottom, and above it sits
 * a white column with a title, an info bar, info rows and a scrolling area. That area holds two
 * tab buttons over two stacked panels, a grid panel and a web panel, and a logo is drawn over the
 * top-left corner. Only one panel is visible at a time: TabClickListener flips showSecondTab and
 * the button selection, then calls showFirstTab or showSecondTab. bind pushes one item into the
 * download bar, info bar, title, web page and grid panel, and it relies on buildLayout, which the
 * constructor runs, having created every child.
 */
package jato.barber.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jato.barber.core.image.ImageLoader;
import jato.barber.core.model.Item;
import jato.barber.ui.AppItemView;
import jato.barber.ui.DownloadItemView;
import jato.barber.ui.HomeView;
import jato.barber.ui.InfoRowsView;
import jato.barber.ui.WebViewContainer;
import jato.barber.util.AdUtils;

public class TabView extends BaseView
{
    public HomeView gridPanel;
    public WebViewContainer webPanel;
    public AppItemView infoBar;

    /**
     * Read by buildLayout to choose the initial panel, and rewritten by TabClickListener on each
     * tab click.
     */
    public boolean showSecondTab = false;
    Button firstTabButton; 
    Button secondTabButton;
    /**
     * One listener instance serves both buttons and tells them apart by view id.
     */
    View.OnClickListener tabClickListener = new TabClickListener(this);

    private Context context;

    private DownloadItemView downloadBar;
    private ImageView logoView;
    private TextView titleView;
    private LinearLayout contentLayout;

    public TabView(Context context) {
        super(context);
        this.context = context;

        buildLayout();
    }

    final void showFirstTab() {
        gridPanel.setVisibility(VISIBLE);
        webPanel.setVisibility(GONE);
    } 

    final void showSecondTab() {
        gridPanel.setVisibility(GONE);
        webPanel.setVisibility(VISIBLE);
    } 

    /**
     * Returns whatever the grid panel reports from closing its popup.
     */
    public boolean hidePopup() {
        return gridPanel.hidePopup();
    }

    @Override
    public void bind(Item item) {
        downloadBar.bind(item);
        infoBar.bind(item);
        // The web panel loads the item's page URL, which is seen when the second tab is selected.
        webPanel.loadUrl(item.pageUrl);
        titleView.setText(item.title);
        gridPanel.bind(item);
    }

    public void buildLayout() {
        // Create bottom bar
        downloadBar = new DownloadItemView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Shared by setId and the ABOVE rule below, so the content frame always ends at the top of
        // this bar.
        int downloadBarId = 20;
        downloadBar.setId(downloadBarId);
        addView(downloadBar, params);

        // Create Content View
        FrameLayout rootLayout = new FrameLayout(context);
        params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);     
        params.addRule(RelativeLayout.ABOVE, downloadBarId);    
        addView(rootLayout, params);

        contentLayout = new LinearLayout(context);
        contentLayout.setId(0);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rootLayout.addView(contentLayout, layoutParams);

        logoView = new ImageView(context);
        logoView.setImageDrawable(ImageLoader.getDrawable(context, "0035.png"));
        int imageWidth = AdUtils.dpToPx(context, 50);
        int imageHeight = AdUtils.dpToPx(context, 60);
        layoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
        // Added after contentLayout, so the frame draws the logo over the content's top-left
        // corner.
        rootLayout.addView(logoView, layoutParams);

        LinearLayout lightBlueLine = new LinearLayout(context);
        lightBlueLine.setBackgroundColor(0xFF008DCF);
        // A 3-pixel line at the top of the content; the raw 3 is pixels, not dp, unlike the sizes
        // passed through dpToPx.
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 3);
        contentLayout.addView(lightBlueLine, llparams);

        LinearLayout menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(menuLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        lightBlueLine = new LinearLayout(context);
        // A 1-pixel grey divider below the menu row.
        llparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        llparams.gravity = Gravity.CENTER_VERTICAL;
        lightBlueLine.setBackgroundColor(0xFFB9BCBD);
        contentLayout.addView(lightBlueLine, llparams);

        // Create Title
        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setBackgroundColor(0xFFDEE2E5);
        menuLayout.addView(titleLayout, new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        // One line only, so a long title does not grow the title band's height.
        titleView.setSingleLine(true);
        titleView.setTextSize(18);
        titleView.setTextColor(0xFF404145);
        titleView.setPadding(AdUtils.dpToPx(context, 15), AdUtils.dpToPx(context, 10), AdUtils.dpToPx(context, 5), AdUtils.dpToPx(context, 10));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLayout.addView(titleView, titleParams);

        // Create info bar
        infoBar = new AppItemView(context);
        RelativeLayout.LayoutParams infoBarParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(infoBar, infoBarParams);

        InfoRowsView infoRowsView = new InfoRowsView(context);
        llparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(infoRowsView, llparams);

        ScrollView scrollView = new ScrollView(context);
        // Weight 1 gives the scroll view all height left after the rows above, so the tabs and
        // panels scroll inside it.
        llparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        contentLayout.addView(scrollView, llparams);

        LinearLayout scrollViewLayout = new LinearLayout(context);
        scrollViewLayout.setOrientation(LinearLayout.VERTICAL);
        scrollViewLayout.setPadding(0, 0, 0, 0);
        scrollView.addView(scrollViewLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setPadding(AdUtils.dpToPx(context, 10), AdUtils.dpToPx(context, 6), AdUtils.dpToPx(context, 10), 0);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL); 
        scrollViewLayout.addView(buttonLayout, buttonLayoutParams);

        firstTabButton = new Button(context);

        // Both buttons share these params, so each is 80 by 30 dp and centred in the button row.
        int buttonWidth = AdUtils.dpToPx(context, 80);
        int buttonHeight = AdUtils.dpToPx(context, 30);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Id 18 is what TabClickListener matches to select the first tab.
        firstTabButton.setId(18);
        firstTabButton.setOnClickListener(tabClickListener);

        // StateListDrawable uses the first listed state that matches, so pressed wins over
        // selected and enabled serves as the fallback; the second button uses the same order.
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[] {android.R.attr.state_pressed }, ImageLoader.getDrawable(context, "0062.png"));
        listDrawable.addState(new int[] {android.R.attr.state_selected }, ImageLoader.getDrawable(context, "0063.png"));
        listDrawable.addState(new int[] {android.R.attr.state_enabled }, ImageLoader.getDrawable(context, "0061.png"));
        firstTabButton.setBackgroundDrawable(listDrawable);
        buttonLayout.addView(firstTabButton, buttonParams);

        secondTabButton = new Button(context);
        // Id 19 selects the second tab in TabClickListener.
        secondTabButton.setId(19);
        secondTabButton.setOnClickListener(tabClickListener);
        listDrawable = new StateListDrawable();
        listDrawable.addState(new int[] {android.R.attr.state_pressed }, ImageLoader.getDrawable(context, "0059.png"));
        listDrawable.addState(new int[] {android.R.attr.state_selected }, ImageLoader.getDrawable(context, "0060.png"));
        listDrawable.addState(new int[] {android.R.attr.state_enabled }, ImageLoader.getDrawable(context, "0058.png"));
        secondTabButton.setBackgroundDrawable(listDrawable);
        buttonLayout.addView(secondTabButton, buttonParams);

        // Matches the first panel, which the constructor's call always shows.
        firstTabButton.setSelected(true);
        secondTabButton.setSelected(false);

        gridPanel = new HomeView(context);
        webPanel = new WebViewContainer(context);

        FrameLayout tabLayout = new FrameLayout(context);
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Both panels fill the same frame, so visibility alone decides which one is seen.
        tabLayout.addView(gridPanel, layoutParams);
        tabLayout.addView(webPanel, layoutParams);

        scrollViewLayout.addView(tabLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        // Ready TabView
        if (showSecondTab) {
            // From the constructor the field still holds its false initializer, so this branch
            // needs showSecondTab set before a later buildLayout call.
            showSecondTab();
        } else {
            showFirstTab();
        }

        // Gives the grid panel a reference back to this view once both panels exist.
        gridPanel.setTabView(this);
    }

    @Override
    public void onAttach() {
        // Attach reaches the download bar, grid panel and info bar; onDetach below reaches only
        // the grid panel.
        downloadBar.onAttach();
        gridPanel.onAttach();
        infoBar.onAttach();
    }

    @Override
    public void onDetach() {
        gridPanel.onDetach();
    }

}
