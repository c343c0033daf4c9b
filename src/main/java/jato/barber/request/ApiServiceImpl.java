/*
 * A single instance on the application context, so the Context a caller passes is not kept.
 * fetchEntries posts the query to the entries path and returns the parsed array, or null when the
 * request yields nothing.
 */
package jato.barber.request;

import android.content.Context;

import jato.barber.core.model.Item;
import jato.barber.core.model.ItemQuery;

/**
 * The ad server's calls.
 */
public class ApiServiceImpl {
	private static ApiServiceImpl instance;

	private Context context;

	private ApiServiceImpl(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ApiServiceImpl getInstance(Context context) {
		if (instance == null) {
			instance = new ApiServiceImpl(context);
		}
		return instance;
	}

	/**
	 * @return the entries not yet shown, or null when the server gives none
	 */
	public Item[] fetchEntries(ItemQuery query) {
		try {
			return new BaseRequest(context, "entries", query).execute();
		} catch (NullPointerException e) {
			// the executor's answer to no network
			return null;
		}
	}
}
