/*
 * Checks that sharing the app from user 1's menu shows a coupon dialog and stores a coupon for
 * that user. The coupon list screen must then show that coupon and hold as many data rows as the
 * store has coupons for user 1.
 */
package com.brivevel.persionalCentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.Screens;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store.Coupon;

public class PuTongYouHuiJuanPanelTest extends Screens {

	@Test
	public void sharingTheAppEarnsACouponTheListShows() {
		Activity menu = home(1);
		menuEntry(menu, "分享应用");
		assertEquals("你成功获取1个预测劵", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
		List<Coupon> coupons = server.store().coupons;
		Coupon earned = coupons.get(coupons.size() - 1);
		assertEquals(1, earned.userid);
		menuEntry(menu, "我的预测劵");
		Activity list = next(menu);
		List<String> shown = texts(list);
		assertTrue(shown.contains(list.getString(R.string.detail)));
		// The displayed code leaves out the first six characters of the stored code.
		assertTrue(shown.containsAll(java.util.Arrays.asList("优惠码：" + earned.code.substring(6), "获得时间：" + earned.createtime, "使用状态：未使用")));
		int mine = 0;
		for (Coupon c : coupons)
			mine += c.userid == 1 ? 1 : 0;
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Header and footer views are subtracted so that only coupon rows are counted.
		assertEquals(mine, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
	}
}
