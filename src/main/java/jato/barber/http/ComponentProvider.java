/*
 * Declares the four parts an HTTP call needs: a request builder, a response reader, network
 * settings and an executor, so each can be supplied per implementation.
 */
package jato.barber.http;

import jato.barber.network.HttpSettings;
import jato.barber.request.RequestHelper;
import jato.barber.request.StreamReader;

public interface ComponentProvider {
	public RequestHelper getRequestFactory();
	
	public StreamReader getResponseParser();
	
	public HttpSettings getSettings();
	
	public HttpExecutor getExecutor();
}
