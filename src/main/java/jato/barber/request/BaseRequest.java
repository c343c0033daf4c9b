/*
 * A request object that the HTTP layer calls back into. The DefaultComponentProvider, built with
 * this request, supplies the executor, the URL helper, the network settings and the reply parser.
 * execute lets the executor send the request through the methods here: getUrl for the address,
 * encodeBody for the JSON bytes and createClient for the client. It then parses the stream that
 * comes back.
 */
package jato.barber.request;

import android.content.Context;

import jato.barber.core.model.Item;
import jato.barber.core.model.ItemQuery;
import jato.barber.http.ComponentProvider;
import jato.barber.http.DefaultComponentProvider;
import jato.barber.http.HttpExecutor;

import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A POST of a query to a path of the ad server, run through its ComponentProvider's parts.
 */
public class BaseRequest {
	private Context context;
	private String path;
	private ItemQuery query;
	private ComponentProvider provider = new DefaultComponentProvider(this);
	/**
	 * Field initialisers run in order, so provider exists before the executor is taken from it.
	 */
	private HttpExecutor executor = provider.getExecutor();
	private RequestHelper helper;

	public BaseRequest(Context context, String path, ItemQuery query) {
		this.context = context;
		this.path = path;
		this.query = query;
		helper = provider.getRequestFactory();
	}

	public Context getContext() {
		return context;
	}

	/** 2 is POST, the one method the executor sends. */
	public int getMethod() {
		return 2;
	}

	public String getUrl() {
		return helper.buildUrl(path);
	}

	public byte[] encodeBody() {
		return helper.encode(query);
	}

	public HttpUriRequest buildHttpRequest() {
		return executor.createRequest(this);
	}

	public HttpClient createClient() {
		return executor.createClient(context, provider.getSettings());
	}

	/**
	 * @return the entries of the reply, or null when none usable came
	 */
	public Item[] execute() {
		InputStream in = executor.execute(this);
		return in == null ? null : provider.getResponseParser().read(in);
	}
}
