/*
 * Checks the first-run path from the splash screen: after a two-second wait it opens a three-page
 * guide whose button stays hidden until the last page, and the button leads to login. A second
 * splash start in the same test must skip the guide, so the first run leaves state that later
 * starts read. The other test cuts the guide's stored banners to one page and checks that the
 * button shows at once.
 */
package com.brivevel.mainpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.brivevel.R;
import com.brivevel.Screens;

import org.junit.Test;

public class StartTest extends Screens {

	@Test
	public void freshInstallGoesThroughTheGuideToLoginAndLaterStartsSkipIt() {
		Activity splash = start(LoadingPanel.class);
		// The two-second wait lets the splash screen's delayed move run before the next screen is
		// read.
		wait(2000);
		Activity guide = next(splash);
		assertTrue(guide instanceof ViewPagerDemoActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The guide holds three pages, so the last one is index 2, as asserted after the tap
		// below.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, guide.findViewById(R.id.button).getVisibility());
		// a tap on the last dot moves to the last page, which shows the button
		click(((LinearLayout) guide.findViewById(R.id.ll)).getChildAt(2));
		assertEquals(2, pager.getCurrentItem());
		click(guide, R.id.button);
		Activity login = next(guide);
		assertTrue(login instanceof LoginPanel);
		assertTrue(texts(login).contains("获取验证码"));

		splash = start(LoadingPanel.class);
		wait(2000);
		assertTrue(next(splash) instanceof LoginPanel);
	}

	@Test
	public void aOnePageGuideShowsItsButtonAtOnce() {
		// Keeps only the first entry of the banner list stored under key "9", leaving a guide of
		// one page.
		server.store().banners.put("9", server.store().banners.get("9").subList(0, 1));
		Activity splash = start(LoadingPanel.class);
		wait(2000);
		Activity guide = next(splash);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.button).getVisibility());
		click(guide, R.id.button);
		assertTrue(next(guide) instanceof LoginPanel);
	}
}
