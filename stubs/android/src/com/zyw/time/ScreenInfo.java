// Stand-in for the date wheel's ScreenInfo: the activity's display size.
package com.zyw.time;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {
	private final Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public int getHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
