/*
 * A list view that loads its data one page at a time from a PageSource, with a footer holding a
 * hidden progress bar and a tappable text. The next page is requested either by tapping the footer
 * text or by scrolling to the end while the list is moving. loadNextPage sets loading and
 * onLoadComplete alone clears it, so the source must call onLoadComplete after each page or no
 * further page is requested. Once the source holds 500 or more entries, the footer text is hidden
 * and scrolling stops asking for pages.
 */
package jato.barber.home;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jato.barber.text.StringConstants;
import jato.barber.ui.PageSource;
import jato.barber.util.AdUtils;

public class PagedListView extends ListView {        
    /**
     * Last scroll state recorded by PagedScrollListener; onScroll only loads while this is not
     * idle.
     */
    int scrollState;    
    /**
     * True from loadNextPage until onLoadComplete; while set, taps and scrolling request no
     * further page.
     */
    boolean loading;   
    TextView footerText = null;
    PageSource dataSource;

    private Context context;
    private ProgressBar progressBar = null;

    public PagedListView(Context context, PageSource pageSource) {
        super(context);
        this.context = context;
        dataSource = pageSource;

        initFooter();
        setupScrollListener();
    }

    private void updateFooter() {
        if(dataSource.getCount() >= 500) {
            footerText.setVisibility(GONE);
        }
    }

    public void initFooter() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);

        linearLayout.addView(progressBar, LayoutParams.FILL_PARENT, AdUtils.dpToPx(context, 10));
        progressBar.setVisibility(GONE);      

        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextSize(25);
        footerText.setText(StringConstants.moreText);
        footerText.setOnClickListener(new LoadMoreClickListener(this));

        linearLayout.addView(footerText, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        updateFooter();
        // Runs from the constructor, before any adapter can be set, which older Android versions
        // require; passing false keeps the footer from being selectable.
        addFooterView(linearLayout, null, false);
    }

    public void loadNextPage() {
        if(!loading) {
            if(progressBar != null) {
                progressBar.setVisibility(VISIBLE);
            }

            loading = true;
            dataSource.loadPage();
        }
    }

    public void onLoadComplete() {
        if(footerText != null) {
            footerText.setText(StringConstants.loadDoneText);
        }
        if(progressBar != null) {
            progressBar.setVisibility(GONE);
        }

        loading = false;
        updateFooter();
    }

    public void setupScrollListener() {
        setOnScrollListener(new PagedScrollListener(this));
    }
}
