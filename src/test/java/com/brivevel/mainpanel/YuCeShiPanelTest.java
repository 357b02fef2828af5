/*
 * Exercises the forecaster list opened through R.id.gengduo1, using the open, choose and shown
 * helpers of AnLiPanelTest. It looks only at the two seeded forecasters in NAMES. One test narrows
 * by skill and opens a profile, checking that the started intent carries id 4. The other filters
 * by service, then sorts by likes and by grade.
 */
package com.brivevel.mainpanel;

import static com.brivevel.mainpanel.AnLiPanelTest.choose;
import static com.brivevel.mainpanel.AnLiPanelTest.open;
import static com.brivevel.mainpanel.AnLiPanelTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.yuceshi.YuCeShiDetailPanel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import stubs.server.Store;

public class YuCeShiPanelTest extends Screens {
	/**
	 * Both forecasters in the list's default order; shown(list, NAMES) returns those of them the
	 * list shows, compared against sublists of this.
	 */
	private static final List<String> NAMES = Arrays.asList("周易明", "陈梅花");

	@Test
	public void aSkillFilterNarrowsTheForecastersAndARowOpensTheProfile() {
		Activity list = open(R.id.gengduo1);
		assertTrue(list instanceof YuCeShiPanel);
		assertEquals(NAMES, shown(list, NAMES));
		choose(list, R.id.text2, "梅花易数");
		assertEquals(Arrays.asList("陈梅花"), shown(list, NAMES));
		clickRow((ListView) list.findViewById(R.id.xlistview), "陈梅花");
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(YuCeShiDetailPanel.class.getName(), started.getComponent().getClassName());
		// Id 4 belongs to the second forecaster in NAMES, the row tapped above; the like marks in
		// the next test use the same id.
		assertEquals(4, started.getIntExtra("id", 0));
	}

	@Test
	public void theForecastersFilterByServiceAndSortAsAsked() {
		// Two like marks of type 1 on id 4, from users 1 and 2, give the second forecaster more
		// likes, so sorting by likes puts it first.
		for (int user = 1; user <= 2; user++) {
			Store.Mark like = new Store.Mark();
			like.userid = user;
			like.type = 1;
			like.id = 4;
			server.store().likes.add(like);
		}
		Activity list = open(R.id.gengduo1);
		choose(list, R.id.text, "上门拜访");
		assertEquals(Arrays.asList("周易明"), shown(list, NAMES));
		choose(list, R.id.text, "电话咨询");
		assertEquals(Arrays.asList("陈梅花"), shown(list, NAMES));
		choose(list, R.id.text, "全部");
		// 陈梅花 now has the more likes, 周易明 the higher grade
		choose(list, R.id.text3, "人气");
		assertEquals(Arrays.asList("陈梅花", "周易明"), shown(list, NAMES));
		choose(list, R.id.text3, "业务等级");
		// Sorting by grade brings back the default order, with the first forecaster ahead.
		assertEquals(NAMES, shown(list, NAMES));
	}
}
