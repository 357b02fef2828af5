/*
 * Drives the forecaster detail screen under Robolectric and checks it against the test server's
 * store. The first test opens a profile from the home grid, reads its intro and case tabs, then
 * likes, follows and shares, comparing each tap with what the store holds afterwards. The second
 * taps the three bottom buttons while the server is locked, before the profile has arrived, and
 * expects no like or follow to be stored.
 */
package com.brivevel.yuceshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.Screens;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

public class YuCeShiDetailPanelTest extends Screens {

	@Test
	public void theProfileShowsItsTabsAndTakesALikeAFollowAndAShare() {
		Activity menu = home(6);
		clickRow((AdapterView<?>) menu.findViewById(R.id.gridview), "周易明");
		Activity detail = next(menu);
		assertTrue(detail instanceof YuCeShiDetailPanel);
		TabHost host = (TabHost) detail.findViewById(android.R.id.tabhost);
		assertTrue(texts(host.getCurrentView()).contains("研习周易二十年，擅长六爻断事与八字命理。"));
		// The tab is switched by clicking the view that holds the label, which is where TabWidget
		// listens, not the label itself.
		click((View) find(host.getTabWidget(), "预测案例").getParent());
		List<String> cases = rows((ListView) host.getCurrentView().findViewById(R.id.xlistview));
		// An order must be listed exactly when it belongs to forecaster 3 with status 0 or 3 to 5:
		// status 4 is listed, status 2 or 6 is not, and the title names any order that fails.
		for (Store.Order o : server.store().orders)
			assertEquals(o.title, o.augur == 3 && (o.status == 0 || o.status >= 3 && o.status <= 5), cases.contains(o.title));

		TextView like = (TextView) detail.findViewById(R.id.bottom_1);
		// The badge is the second child of the like button's parent, where BadgeView.setTargetView
		// puts it.
		TextView badge = (TextView) ((ViewGroup) like.getParent()).getChildAt(1);
		assertEquals("2", badge.getText().toString());
		click(like);
		assertEquals("3", badge.getText().toString());
		assertNotNull(like.getCompoundDrawablesRelative()[1]);
		click(like);
		// A second like only warns, and marks below proves that no second like was stored.
		assertEquals("已赞过", toast());
		assertEquals(1, marks(server.store().likes));

		click(detail, R.id.bottom_2);
		assertEquals("关注成功", toast());
		click(detail, R.id.bottom_2);
		assertEquals("已关注", toast());
		assertEquals(1, marks(server.store().follows));

		// The size is taken before sharing, so the new coupon is expected at this index, after the
		// existing ones.
		int coupons = server.store().coupons.size();
		click(detail, R.id.bottom_3);
		assertEquals("你成功获取1个预测劵", text(ShadowDialog.getLatestDialog().findViewById(R.id.text)));
		assertEquals(coupons + 1, server.store().coupons.size());
		assertEquals(6, server.store().coupons.get(coupons).userid);
	}

	@Test
	public void tapsBeforeTheProfileHasComeDoNothing() {
		loggedIn(6);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuCeShiDetailPanel.class).putExtra("id", 3);
		synchronized (server) { // the server answers once the taps are done
			Activity detail = Robolectric.buildActivity(YuCeShiDetailPanel.class, intent).setup().get();
			for (int id : new int[] { R.id.bottom_1, R.id.bottom_2, R.id.bottom_3 })
				detail.findViewById(id).performClick();
		}
		settle();
		assertEquals(0, marks(server.store().likes) + marks(server.store().follows));
	}

	/** User 6's marks on forecaster 3. */
	private static int marks(List<Store.Mark> marks) {
		int n = 0;
		for (Store.Mark k : marks)
			n += k.userid == 6 && k.type == 1 && k.id == 3 ? 1 : 0;
		return n;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
