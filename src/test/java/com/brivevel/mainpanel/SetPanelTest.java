/*
 * Drives the settings screen, reached from a logged-in user's side menu, through its entries and
 * then its log-out button. Each entry is checked by the toast, the loaded page address or the
 * started intent it produces. The log-out check ends by starting the app afresh, so it only passes
 * if log-out cleared the stored login before that start.
 */
package com.brivevel.mainpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.tool.UserSharedPreferences;

import org.junit.Test;

public class SetPanelTest extends Screens {

	@Test
	public void settingsPagesThenLogOutAndTheNextStartShowsLogin() {
		Activity menu = home(1);
		menuEntry(menu, "系统设置");
		SetPanel set = next(menu);
		click(set, R.id.text);
		assertEquals("清除缓存成功", toast());
		// The two article pages differ only by the article id at the end of the loaded address, 19
		// here and 27 below.
		click(set, R.id.text2);
		assertTrue(page(next(set)).endsWith("action=article&id=19"));
		click(set, R.id.text4);
		assertTrue(page(next(set)).endsWith("action=article&id=27"));
		click(set, R.id.text3);
		Activity contact = next(set);
		click(contact, R.id.button);
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:4000000000", call.getAction() + " " + call.getData());

		// Log-out is tapped on the settings screen itself, not on the contact screen opened just
		// before.
		click(set, R.id.button);
		assertEquals(LoginPanel.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		// Both the settings screen and the menu under it must be finishing, so no logged-in screen
		// is left behind.
		assertTrue(set.isFinishing() && menu.isFinishing());
		assertEquals(null, UserSharedPreferences.readOAuth(set, UserSharedPreferences.user));
		assertTrue(appStart() instanceof LoginPanel);
	}

	/**
	 * Reads the last address loaded into the web view of a screen holding R.id.webview.
	 */
	private static String page(Activity web) {
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}
}
