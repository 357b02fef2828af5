package com.brivevel.ctycs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.view.MyCustomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

public class ComeToPanelTest extends Screens {

	@Test
	public void applyToBecomeAForecasterWithASkillAndAService() throws InterruptedException {
		Activity menu = home(1);
		menuEntry(menu, "申请成为预测师");
		Activity left = next(menu);
		left.onBackPressed(); // a splash left at once opens no form
		assertTrue(left.isFinishing());
		menuEntry(menu, "申请成为预测师");
		Activity splash = next(menu);
		assertTrue(splash instanceof ComeToPanel);
		Thread.sleep(3100); // the splash waits 3 s on a thread of its own
		settle();
		Activity form = next(splash);
		assertEquals(null, shadowOf(left).getNextStartedActivity()); // one form, none from the splash left

		int[] fields = { R.id.edit, R.id.edit2, R.id.edit3, R.id.edit4, R.id.edit5, R.id.edit6, R.id.edit7 };
		String[] values = { "张三丰", "40", "北京", "研习六爻多年", "周末", "北京市东城区", "13800000001" };
		for (int i = 0; i < fields.length; i++)
			type(form, fields[i], values[i]);
		pick(form, R.id.text, "八字", null);
		pick(form, R.id.text2, "上门拜访", null);
		assertEquals("八字", text(form, R.id.text));
		click(form, R.id.buttonSelect);
		assertEquals("申请成功，请等待审核", toast());
		assertTrue(form.isFinishing());
		Store.User user = server.store().users.get(0);
		assertEquals("1 张三丰 3 2 北京市东城区", user.status + " " + user.realname + " " + user.skill + " " + user.service
				+ " " + user.address);
	}

	@Test
	public void theMenuEntryFollowsWhatTheUserMayApplyFor() {
		// 6 has applied already; 4 lacks the orders and accuracy to sign; 3 may sign, then waits
		assertEquals("你已提交，是否再次提交申请？", entryDialog(6, "申请成为预测师"));
		assertEquals("未达到签约预测师资格", entryDialog(4, "申请签约预约师"));
		assertEquals(null, entryDialog(3, "申请签约预约师"));
		assertEquals("提交成功，等待审核", toast());
		assertEquals(3, server.store().users.get(2).status);
		assertEquals("您提交的申请正在审核", entryDialog(3, "申请签约预约师"));
	}

	/** Taps that side menu entry as that user; the message of the dialog it shows, or null. */
	private String entryDialog(int userId, String entry) {
		menuEntry(home(userId), entry);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof MyCustomDialog && dialog.isShowing()
				? ((android.widget.TextView) dialog.findViewById(R.id.text)).getText().toString() : null;
	}

	@Test
	public void theFormAsksForEachFieldInTheCodesOrderAndEachPickerForOneItem() {
		loggedIn(1);
		Activity form = start(ComeToYCSPanel.class);
		int[] fields = { R.id.edit, R.id.edit2, R.id.edit3, R.id.edit4, R.id.text, R.id.text2, R.id.edit7, R.id.edit5,
				R.id.edit6 };
		String[] asks = { "姓名不可为空", "年龄不可为空", "所在地不可为空", "个人简介不能为空", "周易技能不能为空", "服务项目不能为空",
				"联系方式不能为空", "服务时间不能为空", "拜访地址不能为空" };
		for (int i = 0; i < fields.length; i++) {
			click(form, R.id.buttonSelect);
			assertEquals(asks[i], toast());
			if (fields[i] == R.id.text)
				pick(form, R.id.text, "六爻", "至少选择一项技能");
			else if (fields[i] == R.id.text2)
				pick(form, R.id.text2, "在线预测", "至少选择一项服务项目");
			else
				type(form, fields[i], "1");
		}
		assertEquals(0, server.store().users.get(0).status);
	}

	/** Picks one row in the picker the form opens from view id; none: what the picker says when nothing is checked. */
	private static void pick(Activity form, int id, String row, String none) {
		click(form, id);
		Activity picker = next(form);
		if (none != null) {
			click(picker, R.id.button);
			assertEquals(none, toast());
		}
		clickRow((ListView) picker.findViewById(R.id.mylistview), row);
		click(picker, R.id.button);
		returnResult(picker, form);
	}
}
