package jato.barber.http;

import android.content.Context;

import jato.barber.network.HttpSettings;
import jato.barber.request.BaseRequest;
import jato.barber.util.AdUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Sends requests over Apache HttpClient, using only the proxy or direct connection chosen from
 * HttpSettings.
 */
public class DefaultHttpExecutor implements HttpExecutor
{
	public static final String DECODED_STRING = AdUtils.decode(new byte[]{67, 111, 110, 116, 101, 110, 116, 45, 84, 121, 112, 101});
	
	public DefaultHttpExecutor() { }
	
	public HttpClient createClient(Context context, HttpSettings settings) {
        HttpClient client = null;

        // With no network the result is null, and execute turns that into a NullPointerException.
        if (settings.getNetwork() == null){
            client = null;
        } else {
            if (settings.useProxy())
            {
                // Route traffic through the carrier gateway proxy
                HttpParams params = new BasicHttpParams();
                // Proxy connections get longer limits than direct ones: 180000 ms is 180 s for
                // connecting and for reading, against 30 s on the direct path.
                HttpConnectionParams.setConnectionTimeout(params, 180000);
                HttpConnectionParams.setSoTimeout(params, 180000);
                // 102400 bytes is a 100 KiB socket buffer.
                HttpConnectionParams.setSocketBufferSize(params, 102400);
                HttpClientParams.setRedirecting(params, true);
                HttpHost proxyHost = new HttpHost("10.0.0.172", 80);
                client = new DefaultHttpClient(params);
                client.getParams().setParameter("http.route.default-proxy", proxyHost);
            }
            else
            {
                // Direct path: default client with 30000 ms (30 s) connect and read timeouts.
                client = new DefaultHttpClient();
                HttpParams params = client.getParams();
                params.setParameter("http.connection.timeout", 30000);
                params.setParameter("http.socket.timeout", 30000);
            }
        }

        return client;
	}
	
	/**
	 * Generating the http request object by specifying http method, url and http request's body
	 * @param request The BaseRequest object instance which contains the request's URL, method and body
	 * @return the HttpPost object instance of the request, or null for any other method
	 */
	public HttpUriRequest createRequest(BaseRequest request) {
		HttpPost post = null;
		// Only method code 2 yields a request. Any other code returns null, which execute rejects.
		switch(request.getMethod()) {
			case 2:
				post = new HttpPost(request.getUrl());
				
				byte[] content = request.encodeBody();
		        // A null body still sends the POST, just with no entity.
		        if (content != null) {
		        	post.setEntity(new ByteArrayEntity(content));
		        }
				
				break;
		}
        
		return post;
	}
	
	/**
	 * Execute the http request and return a stream response.
	 * @param request The BaseRequest object instance which provides the HttpPost request and the HttpClient
	 * @return The InputStream of response returned from the getEntity of the request's HttpResponse instance, or null.
	 */
	public InputStream execute(BaseRequest request) {
		InputStream stream = null;
		
		if (request.getUrl() == null){
            throw new NullPointerException();
        }

        // The cast requires buildHttpRequest to return an HttpPost. Any other request type throws
        // ClassCastException here.
        HttpPost requestPost = (HttpPost) request.buildHttpRequest();
        HttpClient client = request.createClient();
        
        // A missing URL, client or request fails fast with NullPointerException rather than
        // returning null.
        if (client == null) {
        	throw new NullPointerException();
        }
        if (requestPost == null) {
        	throw new NullPointerException();
        }
		
		int i = 0;
        
		do
		{
		  // With a limit of 1 the loop makes exactly one attempt.
		  if (i >= 1)
		    break;
		  try
		  {
		    HttpResponse response = client.execute(requestPost);
		    // Only status 200 yields a stream. Other statuses and I/O or protocol exceptions leave
		    // the result null.
		    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
		    {
		      HttpEntity entity = response.getEntity();
		      stream = entity.getContent();
		      break;
		    }
		  }
		  catch (ClientProtocolException protocolException) {
			  protocolException.getMessage();
		  }
		  catch (IOException ioException){
			  ioException.getMessage();
		  }
		  i++;
		}while (true);
		
		return stream;
	}
}
