/*
 * Drives the case hall reached from the home page's gengduo2 link as user 1, checking its filter
 * tabs, paging and sorting against the stub server's store. Tests read rows through shown, which
 * keeps only texts that are order titles, so labels and counts inside each row drop out of the
 * comparison. choose works through the popup a tab opens, and started reads the next activity the
 * hall launched.
 */
package com.brivevel.mainpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.qcdetail.QiuCeWJDetailPanel;
import com.brivevel.yuce.OtherWebPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Store;

public class AnLiPanelTest extends Screens {

	/** User 1 on the home page taps one of its links. */
	static Activity open(int link) {
		Activity menu = home(1);
		click(menu, link);
		return next(menu);
	}

	/** Picks an entry in the popup of a filter tab. */
	static void choose(Activity screen, int tab, String entry) {
		click(screen, tab);
		// The popup is not in the screen's view tree, so it is found as the latest popup window
		// the application shadow recorded; the tab click just before must have opened it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		clickRow((ListView) popup.getContentView().findViewById(R.id.listview), entry);
		// The tab's label shows the chosen entry afterwards, which is taken as proof the pick went
		// through.
		assertEquals(entry, text(screen, tab));
	}

	/** The list's rows, as the names or titles among those given. */
	static List<String> shown(Activity screen, List<String> among) {
		// Keeps the list's own order, so tests can compare positions as well as membership.
		List<String> l = new ArrayList<String>();
		for (String s : rows((ListView) screen.findViewById(R.id.xlistview)))
			if (among.contains(s))
				l.add(s);
		return l;
	}

	private static List<String> titles() {
		List<String> l = new ArrayList<String>();
		for (Store.Order o : server.store().orders)
			l.add(o.title);
		return l;
	}

	private static String started(Activity screen) {
		// Robolectric's getNextStartedActivity takes the intent off the shadow's queue, so each
		// call reads a later start.
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void aFilterNarrowsTheHallMoreLoadsThePageAfterAndARowOpensItsCase() {
		// 22 orders of item 1 with ids 100 to 121 overfill a page of 20: under 事业运程 the first page
		// runs from 事业21 down to 事业2, newest first, and 事业1, 事业0 and the store's own matching
		// orders come with the next page.
		for (int i = 0; i < 22; i++) {
			Store.Order o = new Store.Order();
			o.id = 100 + i;
			o.userid = 1;
			o.item = 1;
			o.title = "事业" + i;
			server.store().orders.add(o);
		}
		Activity hall = open(R.id.gengduo2);
		assertTrue(hall instanceof AnLiPanel);
		choose(hall, R.id.text, "事业运程");
		List<String> page = shown(hall, titles());
		assertEquals(20, page.size());
		assertEquals(Arrays.asList("事业21", "事业2"), Arrays.asList(page.get(0), page.get(19)));
		ListView list = (ListView) hall.findViewById(R.id.xlistview);
		// Tapping the view at the adapter's last position loads the next page, which appends rows
		// 20 to 23.
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		assertEquals(Arrays.asList("事业1", "事业0", "新工作能否适应", "今年事业能否升职"), shown(hall, titles()).subList(20, 24));
		clickRow(list, "今年事业能否升职");
		assertEquals(OtherWebPanel.class.getName(), started(hall));
		// back on the hall: the first page again, no row twice
		returnTo(hall);
		assertEquals(page, shown(hall, titles()));
	}

	@Test
	public void theHallShowsEachProgressAndSortsAsAsked() {
		Activity hall = open(R.id.gengduo2);
		String[] progress = hall.getResources().getStringArray(R.array.wanchengjindu);
		// status[p] is the order status that progress entry p should show; the loop starts at 1,
		// so status[0] is never read, and for p = 1 only orders with status 3 may appear.
		int[] status = { -1, 3, 4, 5, 0 };
		for (int p = 1; p < progress.length; p++) {
			choose(hall, R.id.text2, progress[p]);
			for (Store.Order o : server.store().orders)
				assertEquals(o.title, o.status == status[p], shown(hall, titles()).contains(o.title));
		}
		choose(hall, R.id.text2, "未接单");
		// Under 未接单 a row opens the request detail, not OtherWebPanel as in the hall's first test.
		clickRow((ListView) hall.findViewById(R.id.xlistview), "孩子中考运势");
		assertEquals(QiuCeWJDetailPanel.class.getName(), started(hall));

		// Resets the progress filter so the sorts below cover every order.
		choose(hall, R.id.text2, "全部");
		// hits, then comments, then accuracy; ties newest first
		choose(hall, R.id.text3, "浏览最多");
		assertEquals(Arrays.asList("今年事业能否升职", "婚姻何时到来", "父亲手术能否顺利", "新工作能否适应", "下半年投资是否顺利",
				"孩子中考运势"), shown(hall, titles()));
		choose(hall, R.id.text3, "评论最多");
		assertEquals(Arrays.asList("今年事业能否升职", "下半年投资是否顺利", "婚姻何时到来", "孩子中考运势", "新工作能否适应",
				"父亲手术能否顺利"), shown(hall, titles()));
		choose(hall, R.id.text3, "准确率最高");
		assertEquals(Arrays.asList("今年事业能否升职", "婚姻何时到来", "孩子中考运势", "新工作能否适应", "父亲手术能否顺利",
				"下半年投资是否顺利"), shown(hall, titles()));
	}
}
