/*
 * Drives MainActivity through Robolectric with touches 100 px below (low) and above (high) the
 * baseY line the activity reports, and checks the tutorial step views, the barber and light views,
 * the two static players music1 and music2 read by reflection, the vibrator, toasts and the float
 * bar. Each test sets its stored preferences before start so onCreate reads them. made counts
 * media lookups, so it shows whether any player was created.
 */
package jato.barber;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.bodong.dianjinweb.DianJinPlatform;
import java.security.Permission;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final int V = View.VISIBLE, G = View.GONE, UP = MotionEvent.ACTION_UP, MOVE = MotionEvent.ACTION_MOVE;
	/**
	 * Static because the provider lambda in setUp is registered statically; tests that count reset
	 * it themselves before start.
	 */
	private static int made;
	private ActivityController<MainActivity> screen;
	private MainActivity a;
	private int low, high;

	@Before
	public void setUp() {
		TestSupport.host();
		// Must come after host, which registers a plain provider; this one also counts each lookup
		// in made.
		ShadowMediaPlayer.setMediaInfoProvider(s -> { made++; return new ShadowMediaPlayer.MediaInfo(200, 0); });
	}

	private static SharedPreferences.Editor prefs() {
		// The app's default preference file; anything written here before start is what the
		// launched screen reads.
		return RuntimeEnvironment.getApplication().getSharedPreferences("jato.barber_preferences", Context.MODE_PRIVATE).edit();
	}

	private MainActivity start() {
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		a = screen.get();
		// Focus is reported before baseY is read; asserting baseY > 100 keeps high, which is baseY
		// - 100, a positive on-screen y.
		a.onWindowFocusChanged(true);
		assertTrue(a.baseY > 100);
		low = a.baseY + 100;
		high = a.baseY - 100;
		return a;
	}

	private void touch(int action, int y) {
		// Events go through the activity's dispatch at x = 10, so its own touch handling sees them
		// as a finger would send them.
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	/** A finger's press: down, then a move on the spot. */
	private void press(int y) {
		touch(MotionEvent.ACTION_DOWN, y);
		// Both events use the same y; the tests check playback, vibration and lights only after
		// this pair.
		touch(MOVE, y);
	}

	private int vis(int id) {
		return a.findViewById(id).getVisibility();
	}

	private static MediaPlayer player(String name) throws Exception {
		// The players are read from static fields by name, which is why get is called with null.
		java.lang.reflect.Field f = MainActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return (MediaPlayer) f.get(null);
	}

	private boolean vibrating() {
		return shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	private void back() {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** First launch shows step 1; a press below plays star, vibrates, lights; release stops all. */
	@Test
	public void firstLaunchPressAndRelease() throws Exception {
		start();
		assertEquals(V, vis(R.id.view_step1));
		assertEquals(G, vis(R.id.main_more));
		press(low);
		// After release the test checks both the player held since the press and whatever the
		// field holds now.
		MediaPlayer star = player("music1");
		assertTrue(star.isPlaying());
		assertFalse(player("music2").isPlaying());
		assertTrue(vibrating());
		assertEquals(V, vis(R.id.view_light_1));
		touch(UP, low);
		assertFalse(star.isPlaying());
		assertFalse(player("music1").isPlaying());
		assertFalse(vibrating());
		assertEquals(G, vis(R.id.view_light_1));
	}

	/** A cancelled gesture stops music, vibration and light as a release does; closing the screen releases its players. */
	@Test
	public void cancelAndDestroy() throws Exception {
		start();
		press(low);
		MediaPlayer star = player("music1");
		touch(MotionEvent.ACTION_CANCEL, low);
		assertFalse(star.isPlaying());
		assertFalse(vibrating());
		assertEquals(G, vis(R.id.view_light_1));
		// The lifecycle runs in order to destroy; END is the state a ShadowMediaPlayer reaches
		// once released.
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player("music1")).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player("music2")).getState());
	}

	/** Tutorial 1->2->3, back to 2, 3->4; at 4 a press below and release -> 1; at 4 press above, release -> done, cut plays. */
	@Test
	public void tutorialBranches() throws Exception {
		start();
		// A press above the line on step 1 lights nothing, and releasing it leaves step 1 up.
		press(high);
		assertEquals(G, vis(R.id.view_light_1));
		touch(UP, high);
		assertEquals(V, vis(R.id.view_step1));
		assertEquals(G, vis(R.id.view_step3));
		// Round 0 ends at step 4 with a press below, which returns to step 1; round 1 leaves step
		// 4 up for the final press above.
		for (int round = 0; round < 2; round++) {
			press(low);
			assertEquals(G, vis(R.id.view_step1));
			assertEquals(V, vis(R.id.view_step2));
			// Moving above the line without lifting passes from step 2 to step 3 and switches to
			// music2; moving back below returns to step 2 and music1.
			touch(MOVE, high);
			assertEquals(G, vis(R.id.view_step2));
			assertEquals(V, vis(R.id.view_step3));
			assertTrue(player("music2").isPlaying());
			assertFalse(player("music1").isPlaying());
			touch(MOVE, low);
			assertEquals(V, vis(R.id.view_step2));
			assertEquals(G, vis(R.id.view_step3));
			assertTrue(player("music1").isPlaying());
			touch(MOVE, high);
			touch(UP, high);
			assertEquals(G, vis(R.id.view_step3));
			assertEquals(V, vis(R.id.view_step4));
			if (round == 0) {
				press(low);
				touch(UP, low);
				assertEquals(G, vis(R.id.view_step4));
				assertEquals(V, vis(R.id.view_step1));
			}
		}
		press(high);
		assertTrue(player("music2").isPlaying());
		touch(UP, high);
		assertEquals(G, vis(R.id.view_step4));
		assertEquals(V, vis(R.id.main_more));
		assertEquals(G, vis(R.id.view_step1));
	}

	/** With music off no player is made, touches still vibrate and light. */
	@Test
	public void musicOff() {
		prefs().putBoolean("music_key", false).commit();
		// Reset after the preference is written and before start, so only players made by this
		// launch are counted.
		made = 0;
		start();
		press(low);
		assertTrue(vibrating());
		assertEquals(V, vis(R.id.view_light_1));
		touch(UP, low);
		assertFalse(vibrating());
		assertEquals(G, vis(R.id.view_light_1));
		assertEquals(0, made);
	}

	/** A later launch hides step 1, shows more and the stored barber; touches switch sound across the line; TYPE 6 opens SexActivity. */
	@Test
	public void laterLaunch() throws Exception {
		int[] barbers = {R.id.view_barber_1, R.id.view_barber_2, R.id.view_barber_3, R.id.view_barber_5};
		int[] types = {1, 2, 3, 5};
		// Each pass launches a new screen with the next stored type; after the loop, a is the type
		// 5 launch that the touches below drive.
		for (int t = 0; t < 4; t++) {
			prefs().putBoolean("first", false).putInt("TYPE", types[t]).commit();
			start();
			assertEquals(G, vis(R.id.view_step1));
			assertEquals(V, vis(R.id.main_more));
			for (int b = 0; b < 4; b++) {
				assertEquals(b == t ? V : G, vis(barbers[b]));
			}
		}
		press(high);
		assertTrue(player("music2").isPlaying());
		// A press above the line on a later launch lights view_light_empty rather than a barber
		// light.
		assertEquals(V, vis(R.id.view_light_empty));
		touch(MOVE, low);
		assertTrue(player("music1").isPlaying());
		assertFalse(player("music2").isPlaying());
		touch(UP, low);
		assertEquals(G, vis(R.id.view_light_empty));
		prefs().putInt("TYPE", 6).commit();
		// With TYPE 6 stored, the launch itself hands off to SexActivity and finishes.
		MainActivity six = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(SexActivity.class.getName(), shadowOf(six).getNextStartedActivity().getComponent().getClassName());
		assertTrue(six.isFinishing());
	}

	/** Help brings back step 1 and the tutorial; Settings and more open SetActivity and finish. */
	@Test
	public void menuAndMore() {
		prefs().putBoolean("first", false).commit();
		start();
		shadowOf(a).clickMenuItem(R.id.help);
		assertEquals(V, vis(R.id.view_step1));
		assertEquals(G, vis(R.id.main_more));
		// Focus is reported again before touching, as start does, since Help has just rebuilt the
		// tutorial.
		a.onWindowFocusChanged(true);
		press(low);
		touch(MOVE, high);
		assertEquals(V, vis(R.id.view_step3));
		shadowOf(a).clickMenuItem(R.id.settings);
		assertEquals(SetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// The previous screen is finishing, so a fresh one is started to test the more button.
		start().findViewById(R.id.main_more).performClick();
		assertEquals(SetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	/** Back toasts; again after 2 s toasts again; again within 2 s calls System.exit(0). */
	@Test
	public void backTwiceExits() throws Exception {
		start();
		back();
		assertEquals(1, ShadowToast.shownToastCount());
		// Real time passes, just over the 2 s window, so the next Back counts as a first press
		// again and only toasts.
		Thread.sleep(2100);
		back();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(a.isFinishing());
		SecurityManager old = System.getSecurityManager();
		// This manager turns System.exit into a SecurityException and allows every other check, so
		// the test survives the exit and can read its status.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			back();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The old manager is restored even on failure, so later tests are unaffected.
			System.setSecurityManager(old);
		}
		// The activity is already finishing when exit is called, so the exit follows finish.
		assertTrue(a.isFinishing());
	}

	/** The DianJin float bar shows only for xuanfu 1. */
	@Test
	public void floatBar() {
		prefs().putInt("xuanfu", 2).commit();
		start();
		// DianJinPlatform.floatViewShown is read straight after each launch; xuanfu 2 must leave
		// it false and xuanfu 1 must set it.
		assertFalse(DianJinPlatform.floatViewShown);
		prefs().putInt("xuanfu", 1).commit();
		start();
		assertTrue(DianJinPlatform.floatViewShown);
	}
}
