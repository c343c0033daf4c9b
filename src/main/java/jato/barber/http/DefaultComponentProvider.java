/*
 * The default provider is tied to one BaseRequest. Settings and the request helper come from that
 * request's context, and the executor and stream reader are new default instances. Nothing is
 * cached: every getter call builds a new object or asks NetworkState again.
 */
package jato.barber.http;

import jato.barber.network.HttpSettings;
import jato.barber.network.NetworkState;
import jato.barber.request.BaseRequest;
import jato.barber.request.DefaultRequestHelper;
import jato.barber.request.DefaultStreamReader;
import jato.barber.request.RequestHelper;
import jato.barber.request.StreamReader;

public class DefaultComponentProvider implements ComponentProvider {
	/**
	 * getSettings and getRequestFactory both dereference this request and its context.
	 */
	private BaseRequest request;
	
	public DefaultComponentProvider(BaseRequest request) {
		this.request = request;
	}
	
	public HttpSettings getSettings() {
		return NetworkState.getSettings(request.getContext());
	}
	
	public HttpExecutor getExecutor() {
		return new DefaultHttpExecutor();
	}
	
	public RequestHelper getRequestFactory() {
		return new DefaultRequestHelper(request.getContext());
	}
	
	public StreamReader getResponseParser() {
		return new DefaultStreamReader();
	}
}
