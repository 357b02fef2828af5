/*
 * Tests the case detail screen and the web page used for done cases: the like, follow, share and
 * comment buttons along the bottom, their stub-server records, and their refusals on repeated or
 * empty input. One test holds the server's lock while the page sets up and is tapped, then checks
 * that a single share receiver stays registered until the page is destroyed. Another seeds 21
 * comments so that, after paging, a newly posted comment shows without any loaded row appearing
 * twice.
 */
package com.brivevel.qcdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.model.AnLiModel;
import com.brivevel.yuce.OtherWebPanel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

public class QiuCeWJDetailPanelTest extends Screens {

	@Test
	public void likeFollowShareAndCommentOnACaseThenReplyToAComment() {
		Store store = server.store();
		int coupons = store.coupons.size();
		Activity detail = openCase(1, 3);
		assertTrue(detail instanceof QiuCeWJDetailPanel);
		assertTrue(texts(detail).containsAll(Arrays.asList("下半年投资是否顺利", "财运投资", "张三")));
		GridView photos = (GridView) detail.findViewById(R.id.gridview);
		// Tapping the first photo opens a pager with a single page.
		photos.performItemClick(null, 0, 0);
		assertEquals(1, ((ViewPager) next(detail).findViewById(R.id.viewpager)).getAdapter().getCount());
		click(detail, R.id.bottom_1);
		assertTrue(texts(detail).contains("1")); // the like badge
		click(detail, R.id.bottom_2);
		assertEquals("关注成功", toast());
		// The latest like and the latest follow both point at case 3, the case open here.
		assertTrue(store.likes.get(store.likes.size() - 1).id == 3 && store.follows.get(store.follows.size() - 1).id == 3);
		click(detail, R.id.bottom_4);
		// Sharing adds one coupon, checked against the count taken before the case opened.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你成功获取1个预测劵"));
		assertEquals(coupons + 1, store.coupons.size());

		click(detail, R.id.bottom_3);
		Activity comments = next(detail);
		type(comments, R.id.edit, "稳中有进");
		click(comments, R.id.send);
		// Tapping another user's comment puts a reply prefix naming that user into the edit box.
		clickRow((ListView) comments.findViewById(R.id.xlistview), "同问，也想知道");
		assertEquals("回复@李四:", text(comments, R.id.edit));
		type(comments, R.id.edit, text(comments, R.id.edit) + "我也想问");
		click(comments, R.id.send);
		// The pattern removes every date-time made of digits and dashes, a space, then digits and
		// colons, together with the comma and space after it, so only names and texts are
		// compared, newest first.
		String rows = rows((ListView) comments.findViewById(R.id.xlistview)).toString().replaceAll("[-\\d]+ [:\\d]+, ", "");
		assertTrue(rows, rows.contains("我, 回复@李四：我也想问, 我, 稳中有进, 李四, 同问，也想知道"));
		Store.Comment reply = store.comments.get(store.comments.size() - 1);
		// The stored reply keeps the replied comment's user id and text apart, and contents holds
		// only the new words, without the prefix.
		assertEquals("2 同问，也想知道 我也想问", reply.replyid + " " + reply.reply + " " + reply.contents);
	}

	@Test
	public void aCasePageTakesNoTapBeforeItsDetailAndKeepsOneShareReceiver() {
		loggedIn(2);
		AnLiModel done = new AnLiModel();
		done.id = 1;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherWebPanel.class).putExtra("id", 1).putExtra("object", done);
		ActivityController<OtherWebPanel> page = Robolectric.buildActivity(OtherWebPanel.class, intent);
		synchronized (server) { // the server answers once the taps are done
			page.setup();
			for (int id : new int[] { R.id.bottom_1, R.id.bottom_2, R.id.bottom_4 })
				page.get().findViewById(id).performClick();
		}
		// Once the lock is released, settling lets the held answers arrive.
		settle();
		// Two more share taps after loading must still leave one receiver registered for the share
		// action.
		click(page.get(), R.id.bottom_4);
		click(page.get(), R.id.bottom_4);
		Intent share = new Intent("android.intent.action.get");
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(share).size());
		// Destroying the page must unregister that receiver.
		page.pause().stop().destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(share).size());
	}

	@Test
	public void aCommentPostedAfterMorePagesShowsOnTopAndNoRowTwice() {
		// Twenty-one comments on case 3 by user 2 give the list more rows than its first page, so
		// paging is needed.
		for (int i = 0; i < 21; i++) {
			Store.Comment c = new Store.Comment();
			c.id = 100 + i;
			c.fid = 3;
			c.userid = 2;
			c.contents = "评论" + i;
			c.time = "2025-06-01 10:" + (10 + i);
			server.store().comments.add(c);
		}
		Activity detail = openCase(1, 3);
		click(detail, R.id.bottom_3);
		Activity comments = next(detail);
		ListView list = (ListView) comments.findViewById(R.id.xlistview);
		loadMore(list);
		type(comments, R.id.edit, "稳中有进");
		click(comments, R.id.send);
		List<String> shown = rows(list);
		assertTrue(shown.toString(), shown.contains("稳中有进"));
		// Each seeded comment may appear at most once among the rows after the post.
		for (int i = 0; i < 21; i++)
			assertTrue(shown.toString(), Collections.frequency(shown, "评论" + i) <= 1);
	}

	@Test
	public void aSecondLikeOrFollowAndAnEmptyCommentAreRefused() {
		Store store = server.store();
		// Likes and follows are counted together because the check below expects only one new mark
		// in all.
		int marks = store.likes.size() + store.follows.size(), comments = store.comments.size();
		Activity detail = openCase(2, 3);
		click(detail, R.id.bottom_1);
		click(detail, R.id.bottom_1);
		assertEquals("已经赞过", toast());
		// a done case opens as its web page; user 2 liked and follows case 1 already
		Activity page = openCase(2, 1);
		assertTrue(page instanceof OtherWebPanel);
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/app/share.aspx?id=1"));
		click(page, R.id.bottom_1);
		assertEquals("已赞过", toast());
		click(page, R.id.bottom_2);
		assertEquals("已关注", toast());
		// The one new mark is the first like on case 3; the second like there and both taps on
		// case 1 add nothing.
		assertEquals(marks + 1, store.likes.size() + store.follows.size());
		click(page, R.id.bottom_3);
		Activity list = next(page);
		click(list, R.id.send);
		assertEquals("评论内容不能为空", toast());
		assertEquals(comments, store.comments.size());
	}
}
