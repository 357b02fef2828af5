// Stand-in for Umeng's UmengUpdateAgent: every update check reports "no update" (status 1).
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	/** No network check is made here, so the Wi-Fi restriction has nothing to limit. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(1, null);
			}
		});
	}

	/** There is never an update to show. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
