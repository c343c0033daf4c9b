/*
 * Handles taps on the paged list's footer text. Unless a page is already loading, it shows the
 * loading text and requests the next page.
 */
package jato.barber.home;

import android.view.View;
import android.widget.TextView;

import jato.barber.text.StringConstants;

class LoadMoreClickListener implements View.OnClickListener {      
    final PagedListView pagedList;

    LoadMoreClickListener(PagedListView list) {
        this.pagedList = list;
    }

    @Override
    public void onClick(View v) {
        if(!pagedList.loading) {
            ((TextView)v).setText(StringConstants.loadingText);
            pagedList.loadNextPage();
        }
    }
}
