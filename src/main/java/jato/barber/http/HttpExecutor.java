package jato.barber.http;

import android.content.Context;

import jato.barber.network.HttpSettings;
import jato.barber.request.BaseRequest;

import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Interface for building the http request object and object for execution a http request. Then provides the executing processing of the request.
 */
public interface HttpExecutor {
	/**
	 * Returns the response body stream, or null when no usable response arrived.
	 */
	public InputStream execute(BaseRequest request);
	
	/**
	 * May return null when the settings report no network.
	 */
	public HttpClient createClient(Context context, HttpSettings settings);
	
	public HttpUriRequest createRequest(BaseRequest request);
}
