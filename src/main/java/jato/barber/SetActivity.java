/*
 * Settings screen that keeps two choices in the jato.barber_preferences store: a music flag under
 * music_key and a character type under TYPE. onCreate reads both to set the toggle and light the
 * chosen backlight. Each click writes its value at once with commit, so nothing is lost when the
 * screen closes. Back starts MainActivity and finishes this screen rather than returning to
 * whatever screen opened it.
 */
package jato.barber;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * 设置: 音乐开关和角色类型, 存入 jato.barber_preferences; 返回时重新打开主界面.
 */
public class SetActivity extends Activity {
	/**
	 * Parallel to TYPE_IDS and BACKLIGHT_IDS, so index i must name the same type in all three, and
	 * a new type has to be added to each. There is no type 4.
	 */
	private static final int[] TYPES = {1, 2, 3, 5, 6};
	private static final int[] TYPE_IDS = {R.id.type1, R.id.type2, R.id.type3, R.id.type5, R.id.type6};
	private static final int[] BACKLIGHT_IDS = {R.id.type1_backlight, R.id.type2_backlight, R.id.type3_backlight, R.id.type5_backlight, R.id.type6_backlight};

	SharedPreferences sp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);
		sp = getSharedPreferences("jato.barber_preferences", MODE_PRIVATE);

		ToggleButton music = (ToggleButton) findViewById(R.id.toggleButton1);
		music.setChecked(sp.getBoolean("music_key", true));
		music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				sp.edit().putBoolean("music_key", isChecked).commit();
			}
		});

		for (int i = 0; i < TYPES.length; i++) {
			final int type = TYPES[i];
			findViewById(TYPE_IDS[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sp.edit().putInt("TYPE", type).commit();
					showBacklight(type);
				}
			});
		}
		// Defaults to 1 when nothing is stored, so the first type lights up on a first run.
		showBacklight(sp.getInt("TYPE", 1));
	}

	// 选中的角色亮起
	private void showBacklight(int type) {
		for (int i = 0; i < TYPES.length; i++) {
			findViewById(BACKLIGHT_IDS[i]).setVisibility(TYPES[i] == type ? View.VISIBLE : View.GONE);
		}
	}

	public void onBackPressed() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
