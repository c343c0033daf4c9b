/*
 * Screen for type 6 with one "more" button, which opens SetActivity and finishes this screen, so
 * back from settings does not come here; SetActivity's back then starts MainActivity.
 */
package jato.barber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 国民女神: 角色类型 6. "more" 打开设置, 可以换回别的角色.
 */
public class SexActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sex);
		findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(SexActivity.this, SetActivity.class));
				finish();
			}
		});
	}
}
