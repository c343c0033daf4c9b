/*
 * Serializable, so the whole item travels as an intent extra to AppWallActivity;
 * DefaultStreamReader fills each field from the JSON key of the same name.
 */
package jato.barber.core.model;

import java.io.Serializable;

/**
 * One entry of the app wall, as the ad server sends it. imageUrls and thumbs hold
 * semicolon-separated URLs; size is in KB.
 */
public class Item implements Serializable {
	public int id;
	public int type;
	/** The APK's address. */
	public String key;
	public String name;
	public String title;
	public String subtitle;
	public String shortText;
	public String description;
	public String packageName;
	public String iconName;
	public String imageUrl;
	public String imageUrls;
	public String thumbs;
	public String folder;
	public String pageUrl;
	public float size;
}
