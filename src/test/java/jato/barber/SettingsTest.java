/*
 * Walks the screens that settings connects: MainActivity's menu opens SetActivity, where the music
 * toggle and a type are set before Back returns to MainActivity, or to SexActivity for type 6.
 * Each hop is checked with next, which also requires the screen left behind to be finishing, and
 * made counts the players the returned screen creates.
 */
package jato.barber;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static int made;

	@Before
	public void setUp() {
		TestSupport.host();
		// Must follow host, replacing its provider with one that also counts lookups.
		ShadowMediaPlayer.setMediaInfoProvider(s -> { made++; return new ShadowMediaPlayer.MediaInfo(200, 0); });
	}

	/** Opens the activity from's last startActivity names, after checking it is c and from is finishing. */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity consumes the recorded intent, so each hop can be checked only
		// once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		assertTrue(from.isFinishing());
		// The next screen is built from the recorded intent, so any extras it carries reach that
		// screen.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Settings reached from the main screen's menu; a type chosen, then Back. */
	private static MainActivity choose(int typeId, boolean music) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.settings);
		SetActivity set = next(main, SetActivity.class);
		ToggleButton toggle = set.findViewById(R.id.toggleButton1);
		// Clicking only when the state differs leaves the toggle at the wanted setting whatever
		// was stored before.
		if (toggle.isChecked() != music) {
			toggle.performClick();
		}
		set.findViewById(typeId).performClick();
		// Both halves of the Back key are sent, so the screen sees a full press whichever event it
		// handles.
		set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Reset once settings are done, so made counts only players the returned main screen
		// makes.
		made = 0;
		return next(set, MainActivity.class);
	}

	/** Type 2 with music off, then Back: the main screen shows barber 2 and its touches are silent. */
	@Test
	public void typeTwoMusicOff() {
		MainActivity main = choose(R.id.type2, false);
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_barber_2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.view_barber_1).getVisibility());
		main.onWindowFocusChanged(true);
		View touch = main.findViewById(R.id.view_empty);
		// The touches go to view_empty itself, 100 px below baseY, so this checks that view's own
		// listener rather than the activity's dispatch.
		touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, main.baseY + 100, 0));
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_light_2).getVisibility());
		touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, main.baseY + 100, 0));
		assertEquals(0, made);
	}

	/** Type 6 lands on SexActivity, whose more opens SetActivity. */
	@Test
	public void typeSixLandsOnGoddess() {
		SexActivity sex = next(choose(R.id.type6, true), SexActivity.class);
		assertEquals(View.VISIBLE, sex.findViewById(R.id.view_barber_6).getVisibility());
		sex.findViewById(R.id.more).performClick();
		next(sex, SetActivity.class);
	}

	/** SetActivity opens with the stored music setting and type lit. */
	@Test
	public void showsStoredPrefs() {
		// Mode 0 is MODE_PRIVATE, the same file MainActivityTest writes; music off and type 3 are
		// stored before SetActivity starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("jato.barber_preferences", 0).edit().putBoolean("music_key", false).putInt("TYPE", 3).commit();
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertFalse(((ToggleButton) set.findViewById(R.id.toggleButton1)).isChecked());
		int[] lights = {R.id.type1_backlight, R.id.type2_backlight, R.id.type3_backlight, R.id.type5_backlight, R.id.type6_backlight};
		for (int i = 0; i < 5; i++) {
			// Index 2 of lights is type3's backlight, the only one that should be lit for a stored
			// TYPE 3.
			assertEquals(i == 2 ? View.VISIBLE : View.GONE, set.findViewById(lights[i]).getVisibility());
		}
	}
}
