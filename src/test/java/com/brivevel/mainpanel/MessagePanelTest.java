/*
 * Drives the message centre as user 1: its counts of likes, comments and system notices, the lists
 * behind them, and how showing or opening an item clears its count, dot or unread mark. Tests act
 * for other users by posting straight to the stub server, load server pages by fetching the URL a
 * screen would open, and grow the store to force more than one page. dots, marks and list turn the
 * screens' state into strings and lists for comparison.
 */
package com.brivevel.mainpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.message.HuoDongPanel;
import com.brivevel.persionalCentral.GuanzhuAnliPanel;
import com.brivevel.view.XListView;
import com.brivevel.yuceshi.YuCeShiAnLiPanel;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store.Advice;
import stubs.server.Store.Article;
import stubs.server.Store.Comment;

public class MessagePanelTest extends Screens {

	@Test
	public void anotherUsersLikeAndCommentOnMyCaseShowAsCountsThenInTheListsAndMyReplyIsStoredUnderTheCase() {
		Activity menu = home(1);
		// user 4 likes my case 1 and answers my comment there
		post("/Market.aspx?action=good", "userid", "4", "type", "2", "id", "1", "title", "今年事业能否升职");
		post("/Market.aspx?action=comment", "userid", "4", "fid", "1", "contents", "恭喜应验", "replyid", "1", "reply", "谢谢，确实应验了");
		menuEntry(menu, "消息中心");
		Activity centre = next(menu);
		// Compared with the 1 and 2 of the next test, the like and the comment each add one.
		assertEquals(Arrays.asList("返回", "消息中心", "收到的赞", "2", "收到的评论", "3", "系统通知", "3"), texts(centre));

		click(centre, R.id.zan);
		Activity likes = next(centre);
		assertTrue(rows(list(likes)).containsAll(Arrays.asList("陈梅花", "赞了你的求测", "今年事业能否升职")));
		clickRow(list(likes), "陈梅花");
		Intent opened = shadowOf(likes).getNextStartedActivity();
		assertEquals("com.brivevel.yuce.OtherWebPanel", opened.getComponent().getClassName());
		// The like's row opens the case it was given on, id 1.
		assertEquals(1, opened.getIntExtra("id", 0));

		click(centre, R.id.pinglun);
		Activity comments = next(centre);
		assertTrue(rows(list(tab(comments, 0))).contains("最新评论：恭喜应验"));
		ListView replies = list(tab(comments, 1));
		View reply = replies.getAdapter().getView(1, null, replies);
		assertTrue(texts(reply).containsAll(Arrays.asList("陈梅花", "回复@我：恭喜应验", "我：谢谢，确实应验了")));
		// The row's button opens the reply screen from the list's own activity, hence the context
		// cast.
		click(reply.findViewById(R.id.button));
		Activity write = next((Activity) replies.getContext());
		// The box comes prefilled and the typed text is added after it, yet only the added part is
		// stored as contents.
		type(write, R.id.edits, text(write, R.id.edits) + "多谢捧场");
		click(write, "确定");
		assertEquals("评论成功", toast());
		Comment mine = server.store().comments.get(server.store().comments.size() - 1);
		// The stored comment is on case 1 by user 1, replying to user 4 and quoting that user's
		// comment.
		assertEquals(Arrays.asList(1, 1, 4, "多谢捧场", "恭喜应验"), Arrays.<Object>asList(mine.fid, mine.userid, mine.replyid, mine.contents, mine.reply));
	}

	@Test
	public void listsMarkWhatTheyShowSeenAndOpeningANoticeOrAnAnswerMarksItRead() throws Exception {
		Activity menu = home(1);
		menuEntry(menu, "消息中心");
		Activity centre = next(menu);
		// Before anything is viewed: 1 like, 2 comments, 3 notices.
		assertEquals(Arrays.asList("收到的赞", "1", "收到的评论", "2", "系统通知", "3"), texts(centre).subList(2, 8));
		click(centre, R.id.zan);
		next(centre);
		click(centre, R.id.pinglun);
		// Showing the comment list's first tab is enough; no row is tapped.
		tab(next(centre), 0);
		centre = start(MessagePanel.class);
		// A fresh centre drops the counts of the two lists that were shown, leaving the notices'
		// 3.
		assertEquals(Arrays.asList("收到的赞", "收到的评论", "系统通知", "3"), texts(centre).subList(2, 6));

		click(centre, R.id.xitong);
		Activity system = next(centre);
		// version, activity notices, (orders: forecasters only), my requests, complaint answers
		assertEquals("oo--o", dots(system));
		assertEquals(android.view.View.GONE, system.findViewById(R.id.layout3).getVisibility());
		click(system, R.id.layout);
		// Checking the version with nothing new clears its dot.
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
		assertEquals("-o--o", dots(system));

		click(system, R.id.layout2);
		// Opening the notices clears their dot at once, before any notice is read.
		assertEquals("----o", dots(system));
		Activity notices = next(system);
		assertEquals(Arrays.asList("未读", "未读", "未读"), marks(notices));
		clickRow(list(notices), "五一求测特惠");
		Intent page = shadowOf(notices).getNextStartedActivity();
		assertEquals(YongHuXieYiPanel.class.getName(), page.getComponent().getClassName());
		// the page view loads the notice page, which the server marks read
		new URL(page.getStringExtra("url")).openStream().close();
		click(system, R.id.layout2);
		// Only the opened notice is read now; the other two stay unread.
		assertEquals(Arrays.asList("已读", "未读", "未读"), marks(next(system)));

		click(system, R.id.layout5);
		Activity complaints = next(system);
		assertEquals(Arrays.asList("未读", "未读"), marks(complaints));
		clickRow(list(complaints), "求测提交后多久会有人接单？");
		Activity answer = next(complaints);
		// The answer screen marks itself read and shows the question with its reply.
		assertTrue(texts(answer).containsAll(Arrays.asList("已读", "求测提交后多久会有人接单？", "一般24小时内就会有预测师接单，请耐心等待。")));
		click(centre, R.id.xitong);
		// A new system screen leaves only the notices' dot.
		assertEquals("-o---", dots(next(centre)));
		// The notice count falls from 3 to 2 after one notice was read.
		assertEquals(Arrays.asList("系统通知", "2"), texts(start(MessagePanel.class)).subList(4, 6));
	}

	@Test
	public void backOnNoticesOrAnswersTheFirstPageComesAgainWithNoRowTwice() {
		// 21 extra notices and user 1 answers with rising times make each list span more than one
		// page.
		for (int i = 0; i < 21; i++) {
			Article notice = new Article();
			notice.id = 100 + i;
			notice.title = "通知" + i;
			notice.time = "2026-01-01 00:" + (10 + i);
			server.store().notices.add(notice);
			Advice advice = new Advice();
			advice.id = 100 + i;
			advice.userid = 1;
			advice.contents = "建议" + i;
			advice.time = notice.time;
			server.store().advices.add(advice);
		}
		Activity menu = home(1);
		menuEntry(menu, "消息中心");
		Activity centre = next(menu);
		click(centre, R.id.xitong);
		Activity system = next(centre);
		for (int entry : new int[] { R.id.layout2, R.id.layout5 }) {
			click(system, entry);
			Activity screen = next(system);
			List<String> first = rows(list(screen));
			// Loading more must add rows; returning to the screen must then give back exactly the
			// first page.
			loadMore(list(screen));
			assertTrue(rows(list(screen)).size() > first.size());
			returnTo(screen);
			assertEquals(first, rows(list(screen)));
		}
	}

	@Test
	public void aPageAskedForBeforeTheFirstHasComeJoinsTheList() {
		loggedIn(1);
		// my follows, activity notices, a forecaster's cases
		for (Class<?> type : new Class<?>[] { GuanzhuAnliPanel.class, HuoDongPanel.class, YuCeShiAnLiPanel.class }) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", 3);
			Activity screen;
			synchronized (server) { // the server answers once more has been asked for
				// Built and asked for more while the server is held, so the second page request
				// goes out before the first page has come back.
				screen = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
				((XListView.IXListViewListener) screen).onLoadMore();
			}
			// Leaving the block lets the server answer both requests, and settle delivers them.
			settle();
			// A second screen built without the early request gives the first page to compare
			// with.
			Activity fresh = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
			settle();
			List<String> first = rows(list(fresh));
			// The early screen must hold every row of that first page, so neither answer was
			// dropped.
			assertTrue(first.toString(), !first.isEmpty() && rows(list(screen)).containsAll(first));
		}
	}

	/** The red dots of the system notice entries, o where shown. */
	private static String dots(Activity system) {
		String dots = "";
		for (int id : new int[] { R.id.imageview, R.id.imageview2, R.id.imageview3, R.id.imageview4, R.id.imageview5 })
			dots += ((TextView) system.findViewById(id)).getCompoundDrawablesRelative()[2] == null ? "-" : "o";
		return dots;
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.xlistview);
	}

	/** The read marks of a list's rows. */
	private static List<String> marks(Activity screen) {
		List<String> marks = rows(list(screen));
		// retainAll keeps the list's order and any repeats, leaving one mark per row that has one.
		marks.retainAll(Arrays.asList("已读", "未读"));
		return marks;
	}
}
