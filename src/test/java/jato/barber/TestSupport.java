/*
 * Holds the set-up the tests share: host() prepares media and storage, data() writes a temporary
 * folder of entries, images and an APK, serve() starts AdServer on that folder, and waitFor()
 * pumps the main looper until a condition holds. A test usually calls host, then data and serve,
 * and stops the server in a finally block.
 */
package jato.barber;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import adserver.AdServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests share: the host's set-up, the ad server stand-in and its data, and waiting. */
public class TestSupport {
	/** The host's set-up: sounds play for 200 ms, external storage is there. */
	public static void host() {
		// Every sound reports 200 ms and no delay, so playback starts and ends without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A data folder of count entries, ids 1..count, with their icon, two screenshots and an APK of apkSize bytes. */
	public static File data(int count, int apkSize) throws IOException {
		File folder = Files.createTempDirectory("adserver").toFile();
		PrintWriter entries = new PrintWriter(new File(folder, "entries.json"), "UTF-8");
		entries.println("[");
		for (int id = 1; id <= count; id++) {
			// Each entry is one JSON object with id, names and texts numbered by id; a comma is
			// written after every entry but the last, so the file stays a valid array, e.g. count
			// 2 gives two objects and one comma.
			entries.println("{\"id\": " + id + ", \"type\": 1, \"key\": \"app" + id + ".apk\", \"name\": \"app" + id + "\", \"title\": \"Title " + id
					+ "\", \"subtitle\": \"Subtitle " + id + "\", \"shortText\": \"Short " + id + "\", \"description\": \"Description " + id
					+ "\", \"packageName\": \"demo.app" + id + "\", \"iconName\": \"icon.png\", \"imageUrl\": \"icon.png\", \"imageUrls\": \"shot1.png;shot2.png\""
					+ ", \"thumbs\": \"shot1.png;shot2.png\", \"folder\": \"f" + id + "\", \"pageUrl\": \"http://127.0.0.1:8123/page" + id + ".html\", \"size\": 2048}" + (id < count ? "," : ""));
		}
		entries.println("]");
		entries.close();
		for (String name : new String[] {"icon.png", "shot1.png", "shot2.png"}) {
			// All three images are copies of stubs/data/icon1.png; the path is relative, so tests
			// must run with the project root as the working directory.
			Files.copy(new File("stubs/data/icon1.png").toPath(), new File(folder, name).toPath());
		}
		// Only app1.apk is written, filled with apkSize zero bytes; the other entries' keys name
		// files the folder does not hold.
		FileOutputStream apk = new FileOutputStream(new File(folder, "app1.apk"));
		apk.write(new byte[apkSize]);
		apk.close();
		return folder;
	}

	/** The ad server stand-in on the manifest's port, serving folder. */
	public static AdServer serve(File folder) throws IOException {
		AdServer server = new AdServer(folder);
		// The port is fixed, so two servers cannot run at once and each must be stopped before the
		// next starts.
		server.start(8123);
		return server;
	}

	/** Runs the main looper until done is true; fails after 10 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// The condition is checked before each pass, so waitFor returns at once when it already
		// holds; 10_000_000_000 ns is 10 s on the monotonic clock.
		for (long end = System.nanoTime() + 10_000_000_000L; !done.call(); Thread.sleep(20)) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs work posted to the main thread, such as handler results from background
			// threads; the 20 ms sleep gives those threads time to progress.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
