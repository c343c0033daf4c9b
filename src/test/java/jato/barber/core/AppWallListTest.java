/*
 * Exercises the app wall list that AppWallActivity shows: it opens the list from the notification
 * MainActivity posts, pages through entries from AdServer, checks the installed badge and the
 * detail intent, and covers a failed load and a start in a fresh process. The helpers read the
 * list as the activity's first content child, build rows from its adapter, and treat the last row
 * as the footer.
 */
package jato.barber.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import adserver.AdServer;
import jato.barber.MainActivity;
import jato.barber.TestSupport;
import jato.barber.core.model.Item;
import jato.barber.util.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AppWallListTest {
	private static ListView list(AppWallActivity activity) {
		return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static View row(ListView list, int position) {
		// A fresh view is built from the adapter each call, so it reflects the adapter's current
		// data rather than a row on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static TextView footerText(ListView list) {
		// The footer is the last row; its child 1 is the text that loads more, and child 0 is the
		// progress view failedLoadEndsLoading watches.
		return (TextView) ((ViewGroup) row(list, list.getCount() - 1)).getChildAt(1);
	}

	/** The notification opens the list; footer and scrolling page 10+10+5; badge; a row opens its detail. */
	@Test
	public void listPagesAndOpensDetail() throws Exception {
		TestSupport.host();
		// 25 entries make two full pages of 10 and a last page of 5.
		AdServer server = TestSupport.serve(TestSupport.data(25, 10));
		try {
			// app3 is marked before the screen starts, so its row (position 2) should show the
			// badge at child 2 and its neighbours not.
			AdUtils.mark(RuntimeEnvironment.getApplication(), "app3");
			Robolectric.buildActivity(MainActivity.class).setup();
			ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService("notification"));
			TestSupport.waitFor(() -> notifications.size() > 0);
			Notification notification = notifications.getAllNotifications().get(0);
			// The notification's PendingIntent holds the intent the list screen is built from, as
			// a real tap would deliver.
			Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
			AppWallActivity activity = Robolectric.buildActivity(AppWallActivity.class, intent).setup().get();
			ListView list = list(activity);
			TestSupport.waitFor(() -> activity.getCount() == 10);
			// 10 entries plus the footer row give 11.
			assertEquals(11, list.getCount());
			assertTrue(DetailTest.texts(row(list, 0)).startsWith("app1|Subtitle 1|Description 1|"));
			footerText(list).performClick();
			TestSupport.waitFor(() -> activity.getCount() == 20);
			AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			// First visible 15 plus 6 visible is 21, the whole count of 20 entries and the footer,
			// so the scroll reaches the end and the last 5 load.
			scroll.onScroll(list, 15, 6, list.getCount());
			TestSupport.waitFor(() -> activity.getCount() == 25);
			View marked = row(list, 2);
			assertEquals(View.VISIBLE, ((ViewGroup) marked).getChildAt(2).getVisibility());
			assertEquals(View.GONE, ((ViewGroup) row(list, 3)).getChildAt(2).getVisibility());
			marked.performClick();
			Intent detail = shadowOf(activity).getNextStartedActivity();
			assertEquals(AppWallActivity.class.getName(), detail.getComponent().getClassName());
			// The row opens another AppWallActivity carrying the tapped Item, whose id is 3.
			assertEquals(3, ((Item) detail.getSerializableExtra(AppWallActivity.EXTRA_ITEM)).id);
		} finally {
			server.stop();
		}
	}

	/** Error path: a page load that fails (no server) ends the loading state, so the footer loads again, and adds nothing. */
	@Test
	public void failedLoadEndsLoading() throws Exception {
		TestSupport.host();
		// The manager is set up but no server runs, so every page load fails.
		MGR.getInstance(RuntimeEnvironment.getApplication(), "app", "channel");
		AppWallActivity activity = Robolectric.buildActivity(AppWallActivity.class).setup().get();
		ListView list = list(activity);
		// The first load's progress indicator must go away before the footer is tapped, or the tap
		// would land during a load.
		View progress = ((ViewGroup) row(list, 0)).getChildAt(0);
		TestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
		footerText(list).performClick();
		// Progress shows at once on the tap, before the failing load ends.
		assertEquals(View.VISIBLE, progress.getVisibility());
		TestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
		assertEquals(0, activity.getCount());
		// Nothing was added, so the list holds only the footer.
		assertEquals(1, list.getCount());
	}

	/** Tapped after the app's process was gone (no MGR set-up in the new one), the notification's screen still loads. */
	@Test
	public void listInNewProcess() throws Exception {
		TestSupport.host();
		AdServer server = TestSupport.serve(TestSupport.data(3, 10));
		try {
			MGR.getInstance(RuntimeEnvironment.getApplication(), "app", "channel");
			// Clearing these static fields leaves the state a fresh process would have; the screen
			// must still load all 3 entries.
			AppCore.instance = null;
			AppCore.cacheConfig = null;
			AppWallActivity activity = Robolectric.buildActivity(AppWallActivity.class).setup().get();
			TestSupport.waitFor(() -> activity.getCount() == 3);
		} finally {
			server.stop();
		}
	}
}
