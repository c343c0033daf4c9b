// Stand-in for Umeng's feedback SDK: there is no feedback service here, so sync has nothing to fetch.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}
}
