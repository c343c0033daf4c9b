/*
 * Tests of the download bar on the detail screen. A click downloads the APK, shows rising
 * progress, marks the name and then opens the installer. Package-added broadcasts refresh the bar,
 * failed or cut-short downloads leave no file, and an installed app is launched instead. Items are
 * built by hand with item() and the bar is reached through row(). setUp empties
 * ContextInitializer's download list, which outlives a test, so no download shows on another
 * test's bar.
 */
package jato.barber.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adserver.AdServer;
import jato.barber.TestSupport;
import jato.barber.core.AppWallActivity;
import jato.barber.core.MGR;
import jato.barber.core.download.ContextInitializer;
import jato.barber.core.files.ApkFiles;
import jato.barber.core.install.PackageAddedTask;
import jato.barber.core.model.Item;
import jato.barber.util.AdUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.host();
		ContextInitializer.getInstance().getDownloads().clear();
		MGR.getInstance(app, "a", "c");
	}

	/**
	 * key is the APK's name in the served folder or a full URL. packageName demo.appN is what the
	 * package-added and installed-app checks match, and name appN is what AdUtils.isMarked is
	 * asked about.
	 */
	private static Item item(int n, String key) {
		Item i = new Item();
		i.id = n;
		i.key = key;
		i.name = "app" + n;
		i.title = "Title " + n;
		i.packageName = "demo.app" + n;
		i.iconName = i.imageUrl = "icon.png";
		i.imageUrls = i.thumbs = "shot1.png;shot2.png";
		i.folder = "f" + n;
		i.pageUrl = "http://127.0.0.1:8123/page" + n + ".html";
		return i;
	}

	/** A new detail screen's bar row: icon, status text, progress text. */
	private ViewGroup row(Item item) {
		Intent intent = new Intent(app, AppWallActivity.class).putExtra(AppWallActivity.EXTRA_ITEM, item);
		Activity a = Robolectric.buildActivity(AppWallActivity.class, intent).setup().get();
		// Reaches the bar by fixed positions: view id 20, its second child, then that child's
		// first child; a layout change breaks every test here.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(20)).getChildAt(1)).getChildAt(0);
	}

	private static boolean shown(ViewGroup row, int i) {
		// INVISIBLE and GONE both count as not shown.
		return row.getChildAt(i).getVisibility() == View.VISIBLE;
	}

	/** A click downloads with rising progress to the finished state, marks the name, then opens the installer; a package-added broadcast readies the bar, and passes a bar not yet bound. */
	@Test
	public void downloadInstallReady() throws Exception {
		// The second argument matches the 300 * 1024 bytes the APK length check below expects.
		AdServer server = TestSupport.serve(TestSupport.data(1, 300 * 1024));
		try {
			Item item = item(1, "app1.apk");
			ViewGroup row = row(item);
			assertTrue(shown(row, 0));
			List<String> seen = new ArrayList<>();
			((TextView) row.getChildAt(2)).addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
				public void onTextChanged(CharSequence s, int a, int b, int c) {}
				public void afterTextChanged(Editable s) {
					seen.add(s.toString());
				}
			});
			row.performClick();
			// Progress must have shown and then hidden again, which marks the finished state.
			TestSupport.waitFor(() -> !seen.isEmpty() && !shown(row, 2));
			int last = -1;
			for (String s : seen) {
				// Each text is a percentage such as "42%". Values must never fall, there must be
				// more than two and the last must be 100, so progress arrives in steps and not
				// only at the end.
				int p = Integer.parseInt(s.replace("%", ""));
				assertTrue(seen.toString(), p >= last);
				last = p;
			}
			assertTrue(seen.toString(), seen.size() > 2 && last == 100);
			assertFalse(shown(row, 0) || shown(row, 2));
			File apk = ApkFiles.getApkFile(item);
			assertTrue(apk.isFile() && apk.getName().endsWith(".apk") && apk.length() == 300 * 1024);
			assertTrue(AdUtils.isMarked(app, "app1"));

			// A click on the finished bar opens the installer: a VIEW intent with the APK MIME
			// type on the file's URI.
			row.performClick();
			Intent install = shadowOf((Activity) row.getContext()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(Uri.fromFile(apk), install.getData());

			List<Object> posted = new ArrayList<>();
			((DownloadItemView) row.getParent().getParent()).uiHandler = new Handler() {
				public boolean sendMessageAtTime(Message m, long t) {
					posted.add(m.getCallback());
					return super.sendMessageAtTime(m, t);
				}
			};
			// A package that matches no item must post nothing to the bar.
			new PackageAddedTask().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:demo.other")));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(posted.isEmpty());
			// An unbound DownloadItemView exists when the next broadcast arrives and must not
			// break it; demo.app1 then posts exactly one RefreshTask, and the bar stays without
			// icon or progress.
			new DownloadItemView(row.getContext());
			new PackageAddedTask().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:demo.app1")));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(posted.size() == 1 && posted.get(0) instanceof RefreshTask);
			assertFalse(shown(row, 0) || shown(row, 2));
		} finally {
			server.stop();
		}
	}

	/** Download errors: a missing APK shows the error state, no file; a new screen shows a running download's progress; a second click while waiting starts no second download; a download cut short leaves no APK. */
	@Test
	public void downloadErrors() throws Exception {
		AdServer server = TestSupport.serve(TestSupport.data(2, 1));
		try {
			Item item = item(2, "app2.apk");
			ViewGroup row = row(item);
			row.performClick();
			// The missing APK ends in the error state: no icon and no progress, and a new screen
			// for the item shows no icon either.
			TestSupport.waitFor(() -> !shown(row, 0));
			assertFalse(shown(row, 2) || shown(row(item), 0));
			assertFalse(ApkFiles.getApkFile(item).exists() || AdUtils.isMarked(app, "app2"));
		} finally {
			server.stop();
		}
		// A raw socket with a backlog of 1 plays a server. It reads the request headers, promises
		// 200 bytes, sends 100 and holds the connection until cut is released, so the download
		// stops at 100 of 200, which is 50%.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		CountDownLatch cut = new CountDownLatch(1);
		new Thread(() -> {
			try (Socket s = socket.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				while (!in.readLine().isEmpty()) {}
				OutputStream out = s.getOutputStream();
				out.write("HTTP/1.0 200 OK\r\nContent-Length: 200\r\n\r\n".getBytes());
				out.write(new byte[100]);
				out.flush();
				cut.await();
			} catch (Exception e) {}
		}).start();
		try {
			Item item = item(3, "http://127.0.0.1:" + socket.getLocalPort() + "/app3.apk");
			ViewGroup row = row(item);
			row.performClick();
			// A second click while the download runs must not open a second connection; the accept
			// below checks that.
			row.performClick();
			TestSupport.waitFor(() -> ((TextView) row.getChildAt(2)).getText().toString().equals("50%"));
			// A new screen for the same item picks up the running download and shows its 50% at
			// once, with no wait.
			ViewGroup again = row(item);
			assertTrue(shown(again, 2) && ((TextView) again.getChildAt(2)).getText().toString().equals("50%"));
			// Releasing the latch closes the connection 100 bytes short of the stated length; the
			// bar then hides progress and leaves no APK or mark.
			cut.countDown();
			TestSupport.waitFor(() -> !shown(again, 2));
			assertFalse(ApkFiles.getApkFile(item).exists() || AdUtils.isMarked(app, "app3"));
			// Had the second click reached the server, its connection would wait in the backlog
			// and accept would return within 300 ms, failing the test; a timeout means there was
			// none.
			socket.setSoTimeout(300);
			try {
				socket.accept().close();
				fail("second download");
			} catch (SocketTimeoutException e) {
			}
		} finally {
			// Released again in finally so the server thread ends even when an assertion above
			// failed.
			cut.countDown();
			socket.close();
		}
	}

	/** Installed app: the bar shows ready and a click starts the app instead of downloading. */
	@Test
	public void installedStartsApp() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = "demo.app1";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "demo.app1";
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// Installs demo.app1 with a launcher activity in the shadow package manager, so the bar
		// finds the item's package installed.
		pm.installPackage(info);
		ComponentName main = new ComponentName("demo.app1", "demo.app1.Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		ViewGroup row = row(item(1, "app1.apk"));
		assertFalse(shown(row, 0) || shown(row, 2));
		row.performClick();
		assertEquals(main, shadowOf((Activity) row.getContext()).getNextStartedActivity().getComponent());
		// Starting the app adds nothing to the download list.
		assertTrue(ContextInitializer.getInstance().getDownloads().isEmpty());
	}
}
