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
import org.robolectric.Robolectric;

public class SetPanelTest extends Screens {

	@Test
	public void settingsPagesThenLogOutAndTheNextStartShowsLogin() {
		loggedIn(1);
		// the menu screen this one was opened from
		MenuActivity.mContext = Robolectric.buildActivity(MenuActivity.class).get();
		SetPanel set = start(SetPanel.class);
		click(set, R.id.text);
		assertEquals("清除缓存成功", toast());
		click(set, R.id.text2);
		assertTrue(page(next(set)).endsWith("action=article&id=19"));
		click(set, R.id.text4);
		assertTrue(page(next(set)).endsWith("action=article&id=27"));
		click(set, R.id.text3);
		Activity contact = next(set);
		click(contact, R.id.button);
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:4000000000", call.getAction() + " " + call.getData());

		click(set, R.id.button);
		assertEquals(LoginPanel.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertTrue(set.isFinishing() && MenuActivity.mContext.isFinishing());
		assertEquals(null, UserSharedPreferences.readOAuth(set, UserSharedPreferences.user));
		Activity splash = start(LoadingPanel.class);
		wait(2000);
		assertTrue(next(splash) instanceof LoginPanel);
	}

	private static String page(Activity web) {
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}
}
