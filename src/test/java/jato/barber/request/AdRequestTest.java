/*
 * Tests of the start-up ad fetch. With entries served, launching MainActivity posts one
 * notification built from the first entry. With no server, no network, an error status or a
 * malformed body, nothing comes through and fetchEntries gives null. setUp calls
 * TestSupport.host() and MGR.getInstance before each test.
 */
package jato.barber.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import adserver.AdServer;
import com.sun.net.httpserver.HttpServer;

import jato.barber.MainActivity;
import jato.barber.TestSupport;
import jato.barber.core.AppWallActivity;
import jato.barber.core.MGR;
import jato.barber.core.model.ItemQuery;

import java.io.File;
import java.io.PrintWriter;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
	private Context context = RuntimeEnvironment.getApplication();
	private NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() {
		TestSupport.host();
		MGR.getInstance(context, "APP", "CHANNEL");
	}

	/** Starting the app asks the ad server and posts the first entry's notification, which opens the app wall. */
	@Test
	public void startPostsNotificationOfFirstEntry() throws Exception {
		// A relative path, resolved against the working directory, so the test expects to run
		// where stubs/data holds the entry whose title and text are checked below.
		AdServer server = TestSupport.serve(new File("stubs/data"));
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			TestSupport.waitFor(() -> shadowOf(notifications).size() == 1);
		} finally {
			server.stop();
		}
		// Read after the server stops; the notification was already posted during the wait.
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Pocket Clock", shadowOf(notification).getContentTitle());
		assertEquals("Tools", shadowOf(notification).getContentText());
		assertEquals(AppWallActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** With the server stopped, start-up posts nothing and does not crash. */
	@Test
	public void noServerPostsNothing() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Nothing is served, and run() is called on this thread, so the fetch attempt has ended
		// before the count is checked.
		MGR.getInstance(context, "APP", "CHANNEL").run();
		assertEquals(0, shadowOf(notifications).size());
	}

	/** No network, a non-200 reply and a bad body give no entries. */
	@Test
	public void failuresGiveNoEntries() throws Exception {
		ApiServiceImpl api = ApiServiceImpl.getInstance(context);
		ItemQuery query = new ItemQuery();

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// No active network makes fetchEntries return null; the original network is put back so
		// the later cases reach their servers.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertNull(api.fetchEntries(query));
		shadowOf(connectivity).setActiveNetworkInfo(network);

		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8123), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		try {
			assertNull(api.fetchEntries(query));
		} finally {
			// Stopped at once so the port is free for the AdServer started next.
			failing.stop(0);
		}

		File folder = TestSupport.data(0, 0);
		PrintWriter entries = new PrintWriter(new File(folder, "entries.json"));
		entries.println("{\"id\": 1, \"title\": }");
		entries.close();
		AdServer server = TestSupport.serve(folder);
		try {
			assertNull(api.fetchEntries(query));
		} finally {
			server.stop();
		}
	}
}
