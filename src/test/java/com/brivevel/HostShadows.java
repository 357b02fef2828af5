// Stand-in for what the Android host does and Robolectric fakes or lacks: activities embedded in TabHost tabs (LocalActivityManager), a toast made with no text.
package com.brivevel;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/** Registered in robolectric.properties. */
public class HostShadows {

	/**
	 * Each embedded activity is built once per id with Robolectric and its window handed back. As on a
	 * device (not single mode), the host's dispatchResume resumes every embedded activity and its
	 * dispatchPause pauses them; one started while the host is resumed is resumed at once.
	 */
	@Implements(LocalActivityManager.class)
	public static class LocalActivities {
		private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private Activity current;
		private boolean resumed;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> tab = started.get(id);
			if (tab == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				tab = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
				if (resumed)
					tab.resume();
				started.put(id, tab);
			}
			current = tab.get();
			return current.getWindow();
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			for (ActivityController<? extends Activity> tab : started.values())
				tab.resume();
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			resumed = false;
			for (ActivityController<? extends Activity> tab : started.values())
				tab.pause();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}
	}

	/** The real TabHost (tabs in its TabWidget, content in its tabcontent), in place of Robolectric's record-only one. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Toast.makeText(context, null, duration) works on a device (the app then sets its own view). */
	@Implements(Toast.class)
	public static class NoTextToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			return ShadowToast.makeText(context, text == null ? "" : text, duration);
		}
	}
}
