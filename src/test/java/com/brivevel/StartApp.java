package com.brivevel;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.brivevel.mainpanel.LoadingPanel;

import org.junit.Test;

/**
 * The app's start (README "Start"), not a test: a fresh install from the launcher screen through
 * the splash and the guide to the login screen, printing each screen's visible texts.
 */
public class StartApp extends Screens {

	@Test
	public void start() {
		Activity screen = start(LoadingPanel.class);
		print(screen);
		wait(2000);
		screen = next(screen);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			settle();
			System.out.println("== " + screen.getClass().getSimpleName() + " page " + (page + 1) + "/"
					+ pager.getAdapter().getCount() + " " + texts(screen));
		}
		click(screen, R.id.button);
		print(next(screen));
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + " " + texts(screen));
	}
}
