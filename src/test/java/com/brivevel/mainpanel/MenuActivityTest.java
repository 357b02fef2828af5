/*
 * Checks the main screen as a logged-in user against the stub server's store: the banner dots and
 * first image, which users and requests the home page lists, the side menu, the ask button's
 * checks and the open sesame list. Each expectation is derived from store fields such as level and
 * status rather than from fixed rows.
 */
package com.brivevel.mainpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.persionalCentral.PuTongMyMainPanel;
import com.brivevel.yuce.PostZhouYiAboutPanel;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

public class MenuActivityTest extends Screens {

	@Test
	public void loggedInStartShowsTheHomePage() {
		Activity menu = home(1);
		assertTrue(menu instanceof MenuActivity);
		ViewGroup dots = (ViewGroup) menu.findViewById(R.id.point_group);
		// One dot per banner stored under key "6".
		assertEquals(server.store().banners.get("6").size(), dots.getChildCount());
		assertTrue(((ImageView) ((ViewGroup) menu.findViewById(R.id.viewpager)).getChildAt(0)).getDrawable() != null);
		List<String> shown = texts(menu);
		for (Store.User u : server.store().users)
			assertEquals(u.name, u.level > 0, shown.contains(u.name));
		for (Store.Order o : server.store().orders)
			assertEquals(o.title, o.status == 0, shown.contains(o.title));
	}

	@Test
	public void theMenuOpensAndAnEntryStartsItsScreen() {
		Activity menu = home(1);
		View left = menu.findViewById(R.id.sv_left_menu);
		assertEquals(View.GONE, left.getVisibility());
		click(menu, R.id.title_bar_left_menu);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertTrue(texts(left).contains("申请成为预测师"));
		assertFalse(texts(left).contains("我的订单"));
		// The entry's text sits two levels below the row that takes the click, so its grandparent
		// is tapped.
		click((View) find(left, "消息中心").getParent().getParent());
		assertEquals(MessagePanel.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// Starting an entry hides the menu again.
		assertEquals(View.GONE, left.getVisibility());
	}

	@Test
	public void wantingToAskChecksTheUserFirst() {
		// 1: nothing pending, goes on to post; 3: a forecaster, told so; 2: feedback due, sent to the requests
		assertEquals(PostZhouYiAboutPanel.class.getName(), ask(1, null));
		assertEquals(null, ask(3, "预测师不能发布求测"));
		assertEquals(PuTongMyMainPanel.class.getName(), ask(2, "您有求测结果待反馈，请先去反馈"));
		// 2 with only the unpaid request left: may go on after confirming
		server.store().orders.get(4).status = 0; // order 5, the one awaiting feedback
		assertEquals(PostZhouYiAboutPanel.class.getName(), ask(2, "您有未付款的求测，是否继续发布新的求测？"));
	}

	/** Taps 我要求测 as that user; confirms the dialog if one shows that message. What started, or null. */
	private String ask(int userId, String message) {
		Activity menu = home(userId);
		click(menu, R.id.text2);
		if (message != null) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(message, ((TextView) dialog.findViewById(R.id.text)).getText().toString());
			// Confirm is tapped for every expected message; whether anything starts after it is
			// left to the caller's check.
			click(dialog.findViewById(R.id.queding));
		}
		Intent started = shadowOf(menu).getNextStartedActivity();
		// Null when the tap started nothing, as for user 3.
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void openSesameListsTheServersCases() {
		Activity menu = home(1);
		click(menu, R.id.text3);
		Activity list = next(menu);
		assertTrue(list instanceof ZhiMaKaiMenPanel);
		List<String> shown = rows((ListView) list.findViewById(R.id.xlistview));
		for (Store.Order o : server.store().orders)
			assertEquals(o.title, o.status == 0 || o.status >= 3 && o.status <= 5, shown.contains(o.title));
	}
}
