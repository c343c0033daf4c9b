/*
 * Reads the whole stream into memory, decodes it as UTF-8 and parses a JSON array, mapping each
 * object onto a new Item. Any read or parse failure gives null, and the stream is always closed,
 * even on error.
 */
package jato.barber.request;

import jato.barber.core.model.Item;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad server's reply, a JSON array of entries named as Item's fields.
 */
public class DefaultStreamReader implements StreamReader {
	public Item[] read(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			Item[] items = new Item[array.length()];
			for (int i = 0; i < items.length; i++) {
				JSONObject o = array.getJSONObject(i);
				Item item = new Item();
				// id is the one required key: getInt throws when it is missing, and that fails the
				// whole reply, not just this entry.
				item.id = o.getInt("id");
				item.type = o.optInt("type");
				// Absent keys give null rather than an empty string; size defaults to 0.
				item.key = o.optString("key", null);
				item.name = o.optString("name", null);
				item.title = o.optString("title", null);
				item.subtitle = o.optString("subtitle", null);
				item.shortText = o.optString("shortText", null);
				item.description = o.optString("description", null);
				item.packageName = o.optString("packageName", null);
				item.iconName = o.optString("iconName", null);
				item.imageUrl = o.optString("imageUrl", null);
				item.imageUrls = o.optString("imageUrls", null);
				item.thumbs = o.optString("thumbs", null);
				item.folder = o.optString("folder", null);
				item.pageUrl = o.optString("pageUrl", null);
				item.size = (float) o.optDouble("size", 0);
				items[i] = item;
			}
			return items;
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
