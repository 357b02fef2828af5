/*
 * Tests the ordinary user's 我的求测 screen with its four order tabs, the feedback form opened from an
 * order awaiting feedback, and paging in the first tab. The field rows holds the list most
 * recently read by tabRows, so later checks through rows refer to that tab. Feedback results are
 * checked on the stub server's order record: status, accuracy, and each point's text and score.
 */
package com.brivevel.persionalCentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.mainpanel.MyQiuCeListPanel;
import com.brivevel.yuce.StartFanKuiPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import stubs.server.Store;

public class PuTongMyMainPanelTest extends Screens {
	/**
	 * Set by each tabRows call and reused to tap a row and to reread the same list after the
	 * screen resumes.
	 */
	private ListView rows;

	/** The row texts of tab index. */
	private List<String> tabRows(Activity main, int index) {
		rows = (ListView) Screens.tab(main, index).findViewById(R.id.xlistview);
		return rows(rows);
	}

	@Test
	public void ordersLandInTheirTabsAndFeedbackFinishesOneWithItsAccuracy() {
		Activity menu = home(2);
		menuEntry(menu, "我的求测");
		Activity main = next(menu);
		assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("我的求测", "未发布", "待预测", "待反馈", "已完结")));
		List<String> unpublished = tabRows(main, 0);
		assertTrue(unpublished.toString(), unpublished.containsAll(Arrays.asList("考研能否上岸", "未付款", "付款", "下月出差是否平安",
				"待审核", "和前任能否复合", "未通过")));
		// User 2 has no orders awaiting a forecast in the seed data.
		assertTrue(tabRows(main, 1).toString(), tabRows(main, 1).isEmpty());
		assertEquals(Arrays.asList("新工作能否适应", "2025-04-20 08:40", "待反馈", "反馈"), tabRows(main, 2));
		// rows is tab 2's list here, because tabRows was last called with index 2.
		click(find(rows, "反馈"));
		StartFanKuiPanel feedback = next(main);
		List<String> shown = texts(feedback);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("新工作能否适应", "周易明", "世爻得日辰生扶，虽有压力终能适应。",
				"能否通过试用期", "子孙持世，官鬼不克。", "可以通过试用期")));
		((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
		// The overall feedback box is taken as the second-to-last child of the button's parent, so
		// this depends on the form's layout order.
		ViewGroup form = (ViewGroup) feedback.findViewById(R.id.button).getParent();
		((TextView) form.getChildAt(form.getChildCount() - 2)).setText("很准");
		((TextView) feedback.findViewById(R.id.layoutPoint).findViewById(R.id.edit)).setText("通过了");
		click(feedback, R.id.button);
		assertEquals("反馈成功", toast());
		assertTrue(feedback.isFinishing());
		Store.Order order = server.store().orders.get(4);
		// Status 0 is the finished state that tab 3 later shows as 已完成.
		assertEquals(0, order.status);
		// Rating 4 is stored as 0.8, a fraction of five stars: 4 / 5 = 0.8.
		assertEquals(0.8, order.accuracy, 1e-9);
		// Back on 我的求测, paused under the feedback screen: its resume reloads the tab on show.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		settle();
		// rows still refers to tab 2's list, which the reload must leave empty now that its one
		// order is finished.
		assertTrue(rows(rows).toString(), rows(rows).isEmpty());
		List<String> done = tabRows(main, 3);
		assertTrue(done.toString(), done.containsAll(Arrays.asList("新工作能否适应", "已完成", "婚姻何时到来", "丢失的钱包能否找回", "已取消")));
	}

	@Test
	public void backOnMyRequestsTheFirstPageComesAgainWithNoRowTwice() {
		// After this, tab 0 reaches 14 rows, a first page of 10 plus 4 more; that is the three
		// seeded unpublished orders plus eleven added ones.
		addOrders(11, 2, 1, 0);
		Activity menu = home(2);
		menuEntry(menu, "我的求测");
		Activity main = next(menu);
		ListView list = (ListView) Screens.tab(main, 0).findViewById(R.id.xlistview);
		List<String> first = orderTitles(list);
		assertEquals(10, first.size());
		loadMore(list);
		assertEquals(14, orderTitles(list).size());
		// Coming back to the screen must show the first page again, equal to the titles read
		// before paging.
		returnTo(main);
		assertEquals(first, orderTitles(list));
	}

	@Test
	public void feedbackNeedsTheOverallTextAndEveryPointsText() {
		// the order's one point stands second: its feedback goes to that point
		Store.Order order = server.store().orders.get(4);
		order.point2 = order.point1;
		order.pointid2 = order.pointid1;
		order.point1 = "";
		order.pointid1 = 0;
		loggedIn(2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartFanKuiPanel.class).putExtra("id", 5)
				.putExtra("title", "反馈").putExtra("url", "http://www.forecast-site.example/app/Feedback.aspx");
		// The screen is built directly with extra id 5, the order read from index 4 above.
		StartFanKuiPanel feedback = Robolectric.buildActivity(StartFanKuiPanel.class, intent).setup().get();
		settle();
		click(feedback, R.id.button);
		assertEquals("\u603b\u4f53\u53cd\u9988\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a", toast());
		ViewGroup form = (ViewGroup) feedback.findViewById(R.id.button).getParent();
		((TextView) form.getChildAt(form.getChildCount() - 2)).setText("还行");
		click(feedback, R.id.button);
		assertEquals("\u5fc5\u987b\u586b\u5199\u6bcf\u4e2a\u8981\u70b9\u7684\u53cd\u9988", toast());
		// The order keeps status 5, the awaiting-feedback state, while submits are refused.
		assertEquals(5, server.store().orders.get(4).status);
		assertFalse(feedback.isFinishing());
		((TextView) feedback.findViewById(R.id.layoutPoint).findViewById(R.id.edit)).setText("通过了");
		((RatingBar) feedback.findViewById(R.id.layoutPoint).findViewById(R.id.ratingBar)).setRating(4);
		click(feedback, R.id.button);
		// The point's text and rating land in feedback2 and score2, and feedback1 stays empty,
		// which gives "通过了 4.0 " with a trailing space.
		assertEquals("通过了 4.0 ", order.feedback2 + " " + order.score2 + " " + order.feedback1);
	}
}
