/*
 * buildUrl reads AD_SERVER from the application's meta-data on every call and resolves the path
 * against it, e.g. a server ending in /api/ with path entries gives .../api/entries. encode writes
 * appId, channel, userId and ids as a JSON object in UTF-8.
 */
package jato.barber.request;

import android.content.Context;
import android.content.pm.PackageManager;

import jato.barber.core.AppCore;
import jato.barber.core.model.ItemQuery;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves paths against the ad server's address, the manifest's AD_SERVER meta-data, and encodes
 * a query as JSON.
 */
public class DefaultRequestHelper implements RequestHelper {
	private Context context;

	public DefaultRequestHelper(Context context) {
		this.context = context;
	}

	public String buildUrl(String path) {
		try {
			String server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("AD_SERVER");
			// Without a trailing slash on the server, its last segment is replaced: /api with
			// entries gives /entries.
			return new URL(new URL(server), path).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public byte[] encode(ItemQuery query) {
		try {
			JSONObject body = new JSONObject();
			body.put("appId", AppCore.instance.appId);
			body.put("channel", AppCore.instance.channel);
			body.put("userId", query.userId);
			body.put("ids", query.ids);
			return body.toString().getBytes("UTF-8");
		} catch (JSONException e) {
			return null;
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}
}
