package jato.barber.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import adserver.AdServer;
import jato.barber.TestSupport;
import jato.barber.adapter.ItemView;
import jato.barber.core.files.ApkFiles;
import jato.barber.core.image.ImageCacheManager;
import jato.barber.core.model.Item;
import jato.barber.core.model.ItemQuery;
import jato.barber.home.PhotoView;
import jato.barber.home.TabView;
import jato.barber.home.ThumbnailGallery;
import jato.barber.request.ApiServiceImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/** The host's wallpaper service, whose own shadow needs SDK 36 classes; the expand rule reads its minimum height. */
	@Implements(WallpaperManager.class)
	public static class HostWallpaper {
		/**
		 * The 800 returned here is the max line count detailScreen expects once the description
		 * expands, so the two values change together.
		 */
		@Implementation
		protected int getDesiredMinimumHeight() {
			return 800;
		}
	}

	/**
	 * Walks the tree depth first, adding a match before its children and the children in index
	 * order, and returns the list it was given; callers rely on that order, so get(1) of all
	 * Galleries is the second one met, the popup in detailScreen.
	 */
	static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			find(((ViewGroup) view).getChildAt(i), type, found);
		}
		return found;
	}

	/**
	 * With no match, get(0) throws IndexOutOfBoundsException, so a missing view fails the test
	 * here instead of giving null.
	 */
	static <T extends View> T first(View view, Class<T> type) {
		return find(view, type, new ArrayList<T>()).get(0);
	}

	/**
	 * Each text is followed by '|' and none comes before the first, so "|Title 1|Subtitle 1|2.0|"
	 * only matches three consecutive TextViews that come after at least one other.
	 */
	static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		for (TextView text : find(view, TextView.class, new ArrayList<TextView>())) {
			texts.append(text.getText()).append('|');
		}
		return texts.toString();
	}

	/**
	 * Null when there is no drawable or it is not a BitmapDrawable; the tests read null as not
	 * loaded yet or cleared.
	 */
	static Bitmap bitmap(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	private static Item item() {
		MGR.getInstance(RuntimeEnvironment.getApplication(), "app", "channel");
		ItemQuery query = new ItemQuery();
		query.userId = AppCore.cacheConfig.getUserId();
		query.ids = "";
		// fetchEntries gives null when the fetch fails (see AdRequestTest), so a server that is
		// not up shows here as a NullPointerException.
		return ApiServiceImpl.getInstance(RuntimeEnvironment.getApplication()).fetchEntries(query)[0];
	}

	private static AppWallActivity open(Item item) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppWallActivity.class).putExtra(AppWallActivity.EXTRA_ITEM, item);
		return Robolectric.buildActivity(AppWallActivity.class, intent).setup().get();
	}

	private static TabView tab(AppWallActivity activity) {
		return (TabView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The detail screen shows the item, its icon and screenshots, switches tabs, expands the description, opens the popup, lists related entries; none shows the error. */
	@Test
	@Config(shadows = HostWallpaper.class)
	public void detailScreen() throws Exception {
		TestSupport.host();
		File data = TestSupport.data(3, 10);
		AdServer server = TestSupport.serve(data);
		try {
			// ImageCacheManager is one shared instance, so icon.png is evicted before the screen
			// opens; an icon left by another test then can't stand in for the load the icon and
			// icon-file checks below wait on.
			ImageCacheManager.getInstance(RuntimeEnvironment.getApplication()).evict("icon.png");
			Item item = item();
			AppWallActivity activity = open(item);
			TabView tab = tab(activity);
			assertTrue(texts(tab.infoBar).contains("|Title 1|Subtitle 1|2.0|"));
			ImageView icon = first(tab.infoBar, ImageView.class);
			TestSupport.waitFor(() -> bitmap(icon) != null);
			assertTrue(ApkFiles.getIconFile(item).isFile());
			Gallery top = first(tab.gridPanel, Gallery.class);
			assertEquals(2, top.getAdapter().getCount());
			TestSupport.waitFor(() -> bitmap((ImageView) top.getChildAt(0)) != null);

			// The view with id 19 switches to the web panel, which loads item.pageUrl; id 18
			// switches back to the grid panel.
			tab.findViewById(19).performClick();
			assertEquals(View.GONE, tab.gridPanel.getVisibility());
			assertEquals(View.VISIBLE, tab.webPanel.getVisibility());
			assertEquals(item.pageUrl, shadowOf(first(tab.webPanel, WebView.class)).getLastLoadedUrl());
			tab.findViewById(18).performClick();
			assertEquals(View.VISIBLE, tab.gridPanel.getVisibility());
			assertEquals(View.GONE, tab.webPanel.getVisibility());

			TextView description = first(tab.gridPanel, TextView.class);
			assertEquals("Description 1", description.getText().toString());
			((View) description.getParent()).performClick();
			assertEquals(800, description.getMaxLines());
			((View) description.getParent()).performClick();
			assertEquals(5, description.getMaxLines());

			// Tapping the second thumbnail opens the full-size popup at position 1; Back then
			// closes only the popup and leaves the activity running.
			first(tab.gridPanel, ThumbnailGallery.class).getChildAt(1).performClick();
			Gallery popup = find(tab.gridPanel, Gallery.class, new ArrayList<Gallery>()).get(1);
			assertEquals(View.VISIBLE, popup.getVisibility());
			assertEquals(1, popup.getSelectedItemPosition());
			activity.onBackPressed();
			assertEquals(View.GONE, popup.getVisibility());
			assertFalse(activity.isFinishing());

			GridView grid = first(tab.gridPanel, GridView.class);
			// The related grid loads off the main thread; two children means the entries other
			// than the shown one, with ids 2 and 3 in that order.
			TestSupport.waitFor(() -> grid.getChildCount() == 2);
			Item related = (Item) grid.getAdapter().getItem(1);
			assertEquals(3, related.id);
			assertEquals(2, ((Item) grid.getAdapter().getItem(0)).id);
			((ItemView) grid.getChildAt(1)).actionIcon.performClick();
			Intent detail = shadowOf(activity).getNextStartedActivity();
			assertEquals(3, ((Item) detail.getSerializableExtra(AppWallActivity.EXTRA_ITEM)).id);
			activity.onBackPressed();
			assertTrue(activity.isFinishing());

			// With entries.json emptied, a fresh screen for the same item gets no related entries,
			// so the view right after the grid in its column (found by sibling index) shows and
			// the grid hides.
			Files.write(new File(data, "entries.json").toPath(), "[]".getBytes());
			GridView none = first(tab(open(item)).gridPanel, GridView.class);
			ViewGroup column = (ViewGroup) none.getParent();
			View error = column.getChildAt(column.indexOfChild(none) + 1);
			TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, none.getVisibility());
		} finally {
			server.stop();
		}
	}

	/** Popup rule: a tap on the full-size image closes it and moves the top gallery there; Back then closes the screen. */
	@Test
	public void popupTapClosesIt() throws Exception {
		TestSupport.host();
		AdServer server = TestSupport.serve(TestSupport.data(2, 10));
		try {
			AppWallActivity activity = open(item());
			TabView tab = tab(activity);
			first(tab.gridPanel, ThumbnailGallery.class).getChildAt(1).performClick();
			List<Gallery> galleries = find(tab.gridPanel, Gallery.class, new ArrayList<Gallery>());
			// Runs queued main-thread work so what the popup has posted is done before its
			// selected view is read and clicked.
			shadowOf(Looper.getMainLooper()).idle();
			// Tapping the full-size image at position 1 closes the popup and selects 1 in the top
			// gallery; with the popup closed, Back finishes the screen.
			galleries.get(1).performItemClick(galleries.get(1).getSelectedView(), 1, 1);
			assertEquals(View.GONE, galleries.get(1).getVisibility());
			assertEquals(1, galleries.get(0).getSelectedItemPosition());
			activity.onBackPressed();
			assertTrue(activity.isFinishing());
		} finally {
			server.stop();
		}
	}

	/** ImageCacheManager.evict(url) clears the views showing that URL (thumbnails; icon and grid photo), and only those; a photo or icon not yet bound, a gallery not yet loaded or with fewer URLs than views take no harm. */
	@Test
	public void evictClearsViews() throws Exception {
		TestSupport.host();
		AdServer server = TestSupport.serve(TestSupport.data(2, 10));
		try {
			Item item = item();
			TabView tab = tab(open(item));
			ImageView icon = first(tab.infoBar, ImageView.class);
			ImageView thumb = (ImageView) first(tab.gridPanel, ThumbnailGallery.class).getChildAt(0);
			GridView grid = first(tab.gridPanel, GridView.class);
			// With two entries the grid holds a single related PhotoView; the wait ends once it,
			// the icon and the first thumbnail all show bitmaps.
			TestSupport.waitFor(() -> grid.getChildCount() == 1 && bitmap(first(grid, PhotoView.class)) != null && bitmap(icon) != null && bitmap(thumb) != null);
			PhotoView photo = first(grid, PhotoView.class);
			// Waits, then drains the main looper, so image results still queued land now instead
			// of after the evicts below.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			ImageCacheManager cache = ImageCacheManager.getInstance(RuntimeEnvironment.getApplication());
			// These views are never bound or attached, and the gallery gets three images but only
			// one thumbnail URL; the evicts below must pass over all of them without error.
			new PhotoView(tab.getContext());
			new jato.barber.ui.AppItemView(tab.getContext());
			ThumbnailGallery gallery = new ThumbnailGallery(tab.getContext());
			gallery.recycleThumbnails();
			Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			gallery.displayImages(java.util.Arrays.asList(shot, shot, shot));
			item.thumbs = "shot1.png";
			gallery.loadThumbnails(item);
			// Only the on-screen first thumbnail shows shot1.png, so only it clears; icon.png
			// backs both the info-bar icon and the grid photo, so the second evict clears both.
			cache.evict("shot1.png");
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(bitmap(thumb));
			assertNotNull(bitmap(icon));
			assertNotNull(bitmap(photo));
			cache.evict("icon.png");
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(bitmap(icon));
			assertNull(bitmap(photo));
		} finally {
			server.stop();
		}
	}
}
