/*
 * Covers the personal-information screens for an ordinary user (user 1) and a forecaster (user 3),
 * reached through the side menu or by starting the panel directly. Changes are checked on the
 * panel and in the stub server's user records. Sub-screens opened from the panel hand their
 * results back through returnResult, and the panel only shows an edit after that hand-back.
 * Nickname and phone validation is checked message by message. The follows, likes and comments
 * lists are checked after a follow and a like are posted straight to the server's Market
 * endpoints.
 */
package com.brivevel.persionalCentral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.model.AnLiModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store.User;

public class PersionPanelTest extends Screens {

	@Test
	public void anOrdinaryUserRenamesAndSeesTheNewNameThenPicksAnAvatar() throws Exception {
		Activity menu = home(1);
		menuEntry(menu, "个人信息");
		Activity panel = next(menu);
		assertTrue(panel instanceof PuTongPersionPanel);
		// Texts 3 to 6 are the label and value pairs for the nickname and the phone number; the
		// bounds depend on how many texts the panel shows before them.
		assertEquals(Arrays.asList("昵称", "张三", "手机号", "13800000001"), texts(panel).subList(3, 7));
		click(panel, R.id.nicheng);
		Activity rename = next(panel);
		assertEquals("张三", text(rename, R.id.edit));
		// The rename screen's button clears the field before the new name is typed.
		click(rename, R.id.button);
		assertEquals("", text(rename, R.id.edit));
		type(rename, R.id.edit, "张小三");
		click(rename, "确定");
		// The panel shows the new nickname only after the rename result is handed back.
		returnResult(rename, panel);
		assertEquals("张小三", text(panel, R.id.nicheng));
		assertEquals("张小三", server.store().users.get(0).name);

		// The seed image is copied into the Pictures folder so the album can list it as me.png.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		// Files.copy without options fails if me.png already exists, so this relies on fresh
		// storage for each test.
		Files.copy(new File("stubs/server/data/img/avatar2.png").toPath(), new File(pictures, "me.png").toPath());
		click(panel, R.id.photo);
		Activity album = next(panel);
		click(album, "me.png");
		click(album, "确定");
		returnResult(album, panel);
		assertEquals("修改成功", toast());
		// A stored image path under /upload/ shows the picked file reached the server.
		assertTrue(server.store().users.get(0).img.startsWith("/upload/"));
	}

	@Test
	public void aForecasterChangesSkillsServicesProfileAndPayoutAccount() {
		Activity menu = home(3);
		menuEntry(menu, "个人信息");
		Activity panel = next(menu);
		assertTrue(panel instanceof YuCeShiPersionPanel);
		click(panel, R.id.jineng);
		// The skill picker is started for a result; its ids extra carries the forecaster's current
		// skill ids as a comma-separated list.
		Intent picker = shadowOf(panel).getNextStartedActivityForResult().intent;
		assertEquals("1,3,4", picker.getStringExtra("ids"));
		// The picker's reply writes its ids like a list's toString, "[2, 5]", and the check below
		// expects "2,5" stored, so the brackets and spaces are dropped before saving; 1001 and
		// 1002 are the request codes for skills and services.
		shadowOf(panel).receiveResult(picker, 1001, new Intent().putExtra("ids", "[2, 5]").putExtra("names", "梅花易数,紫微斗数"));
		// Settling before the next tap lets the handling of the first result finish.
		settle();
		click(panel, R.id.fuwuxiangmu);
		picker = shadowOf(panel).getNextStartedActivityForResult().intent;
		shadowOf(panel).receiveResult(picker, 1002, new Intent().putExtra("ids", "[3]").putExtra("names", "起名"));
		settle();
		User me = server.store().users.get(2);
		assertEquals(Arrays.asList("2,5", "3"), Arrays.asList(me.skill, me.service));

		click(panel, R.id.jianjie);
		Activity info = next(panel);
		assertEquals("研习周易二十年，擅长六爻断事与八字命理。", text(info, R.id.edit4));
		type(info, R.id.edit4, "研习周易三十年。");
		click(info, R.id.button);
		assertEquals("信息提交成功，请等待审核", toast());
		// Only the profile text was edited; the real name and city must keep their seeded values.
		assertEquals(Arrays.asList("研习周易三十年。", "周易明", "北京"), Arrays.asList(me.profile, me.realname, me.city));

		click(panel, R.id.bangding);
		Activity account = next(panel);
		// 微信 is the choice shown at first, and is what goes without a tap
		type(account, R.id.edit, "wx_zhouyi");
		click(account, R.id.button);
		returnResult(account, panel);
		// The binding row joins the chosen channel and the typed account with a space.
		assertEquals("微信 wx_zhouyi", text(panel, R.id.bangding));
	}

	@Test
	public void nicknameAndPhoneChecks() {
		loggedIn(1);
		Activity panel = start(PuTongPersionPanel.class);
		click(panel, R.id.nicheng);
		Activity rename = next(panel);
		type(rename, R.id.edit, "张三!");
		click(rename, "确定");
		assertEquals("不允许输入特殊符号！", ShadowToast.getTextOfLatestToast());
		// Seventeen characters, one over the sixteen-character limit the message names.
		type(rename, R.id.edit, "一二三四五六七八九十一二三四五六七");
		click(rename, "确定");
		assertEquals("昵称不得超过16个字符", toast());
		// A lone space counts as empty, so the name is trimmed before the empty check.
		type(rename, R.id.edit, " ");
		click(rename, "确定");
		assertEquals("昵称不能为空", toast());
		// None of the three refused names reached the server.
		assertEquals("张三", server.store().users.get(0).name);

		click(panel, R.id.bangding_tel);
		Activity phone = next(panel);
		// Ten digits is one short of a mobile number; it is refused both when asking for a code
		// and when submitting, with different messages.
		type(phone, R.id.edit, "1390000000");
		click(phone, R.id.yanzhengma);
		assertEquals("手机号不对,请重新输入", toast());
		click(phone, R.id.post);
		assertEquals("手机号码格式不对", toast());
		type(phone, R.id.edit, "13800000002");
		click(phone, R.id.yanzhengma);
		click(phone, R.id.post);
		assertEquals("验证码不能为空", toast());
		type(phone, R.id.edit2, "000000");
		click(phone, R.id.post);
		assertEquals("验证码不对", toast());
		// This is the right code, but the number already belongs to another account, so the change
		// is refused anyway.
		type(phone, R.id.edit2, smsCode("13800000002"));
		click(phone, R.id.post);
		assertEquals("该手机号已被使用", toast());
		// the code holds only for the number it was sent to
		type(phone, R.id.edit, "13900000009");
		click(phone, R.id.post);
		assertEquals("验证码不对", toast());
		// After all these refusals the user's stored number is unchanged.
		assertEquals("13800000001", server.store().users.get(0).mobile);
		// The code button is used again only after 60 seconds, the point at which the test expects
		// its countdown to be over.
		wait(60000);
		click(phone, R.id.yanzhengma);
		type(phone, R.id.edit2, smsCode("13900000009"));
		click(phone, R.id.post);
		returnResult(phone, panel);
		assertEquals("13900000009", text(panel, R.id.bangding_tel));
	}

	@Test
	public void myFollowsLikesAndCommentsAreListedAfterALikeAndAFollow() {
		loggedIn(1);
		// The follow (action collect) and the like (action good) are posted straight to the stub
		// server, so the lists below hold them alongside the seeded marks.
		post("/Market.aspx?action=collect", "userid", "1", "type", "1", "id", "4", "title", "陈梅花");
		post("/Market.aspx?action=good", "userid", "1", "type", "2", "id", "5", "title", "新工作能否适应");
		Activity panel = start(PuTongPersionPanel.class);
		click(panel, R.id.guanzhu);
		Activity tabs = next(panel);
		// The follows and likes screens share one tab layout and are told apart by the centre
		// title.
		assertEquals("我的关注", text(tabs, R.id.text_center));
		shows(tab(tabs, 0), "婚姻何时到来");
		shows(tab(tabs, 1), "周易明", "陈梅花");
		click(panel, R.id.wodezan);
		tabs = next(panel);
		shows(tab(tabs, 0), "新工作能否适应", "婚姻何时到来");
		shows(tab(tabs, 1), "周易明", "陈梅花");

		click(panel, R.id.pinglun);
		Activity mine = next(panel);
		shows(mine, "我的评论：祝早日遇到良缘", "我的评论：谢谢，确实应验了");
		clickRow((ListView) mine.findViewById(R.id.xlistview), "我的评论：谢谢，确实应验了");
		Intent opened = shadowOf(mine).getNextStartedActivity();
		// The comment row opens the case comment screen and passes the case as a serialized
		// AnLiModel, here with id 1.
		assertEquals("com.brivevel.qcdetail.AnLiCommentPanel", opened.getComponent().getClassName());
		assertEquals(1, ((AnLiModel) opened.getSerializableExtra("object")).id);
	}

	/** The list screen holds just these rows. */
	private static void shows(Activity screen, String... rows) {
		ListView list = (ListView) screen.findViewById(R.id.xlistview);
		// Two of the list's entries are not data rows, so the count less two must equal the
		// expected number; containsAll then checks that each expected text is among the rows.
		assertEquals(rows.length, list.getCount() - 2);
		assertTrue(rows(list).containsAll(Arrays.asList(rows)));
	}
}
