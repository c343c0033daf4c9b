/*
 * Requests the next page when the user scrolls the last row into view, and records the scroll
 * state that check depends on.
 */
package jato.barber.home;

import android.view.View;
import android.widget.AbsListView;

class PagedScrollListener implements AbsListView.OnScrollListener {
    final PagedListView pagedList;

    PagedScrollListener(PagedListView list) {
        pagedList = list;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(!pagedList.loading&& pagedList.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // True when the last visible index equals the last index, e.g. first 10, visible 5,
            // total 15 gives 14 == 14.
            if(visibleItemCount + firstVisibleItem - 1 == totalItemCount - 1) {
                pagedList.footerText.setVisibility(View.GONE);
                if(pagedList.dataSource.getCount() < 500) {
                    pagedList.loadNextPage();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        pagedList.scrollState = scrollState;
    }
}
