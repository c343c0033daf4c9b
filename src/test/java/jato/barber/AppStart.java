/*
 * Hosts the app, serves the stubs/data folder, launches MainActivity and prints whether barber 1
 * and tutorial step 1 are visible. It then waits for the app to post a notification and prints
 * each notification's title and text.
 */
package jato.barber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import adserver.AdServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, with the ad server stand-in serving stubs/data,
 * and prints what the main screen shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Host set-up comes before the activity is built, so media players and external storage
		// are ready when onCreate runs.
		TestSupport.host();
		AdServer server = TestSupport.serve(new File("stubs/data"));
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			System.out.println("MainActivity started; barber 1 shown: " + (main.findViewById(R.id.view_barber_1).getVisibility() == View.VISIBLE)
					+ ", tutorial step 1 shown: " + (main.findViewById(R.id.view_step1).getVisibility() == View.VISIBLE));
			NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			// waitFor runs the main looper while it polls and fails after 10 s if no notification
			// arrives.
			TestSupport.waitFor(() -> shadowOf(manager).size() > 0);
			for (Notification n : shadowOf(manager).getAllNotifications()) {
				System.out.println("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
			}
		} finally {
			// The server is stopped even when an assertion fails, so its port is free for the next
			// run.
			server.stop();
		}
	}
}
