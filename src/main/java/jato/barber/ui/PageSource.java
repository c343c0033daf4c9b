/*
 * Declares the paging contract between a list view and whatever supplies its rows.
 */
package jato.barber.ui;

/**
 * Feeds PagedListView: loadPage fetches the next entries and ends with the list's onLoadComplete.
 */
public interface PageSource {
	public int getCount();

	public void loadPage();
}
