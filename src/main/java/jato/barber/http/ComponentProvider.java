package jato.barber.http;

import jato.barber.network.HttpSettings;
import jato.barber.request.RequestHelper;
import jato.barber.request.StreamReader;

public abstract interface ComponentProvider {
	/**
	 * Returns the helper and the reader that the rest of the pipeline uses for this request.
	 */
	public abstract RequestHelper getRequestFactory();
	
	public abstract StreamReader getResponseParser();
	
	public abstract HttpSettings getSettings();
	
	public abstract HttpExecutor getExecutor();
}
