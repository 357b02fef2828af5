/*
 * Posts a complaint from user 2's menu and follows it into the stub server's advice list, then
 * through the message centre to the feedback list, where its time, unread mark and text must
 * appear. The second test submits the form empty and checks that the refusal leaves the form open
 * and the stored advice count unchanged.
 */
package com.brivevel.mainpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.message.TuoShuListPanel;

import org.junit.Test;

import stubs.server.Store.Advice;

public class TouShuPanelTest extends Screens {

	@Test
	public void aComplaintIsStoredAndListedInTheFeedback() {
		Activity menu = home(2);
		menuEntry(menu, "投诉建议");
		Activity form = next(menu);
		type(form, R.id.edit, "预测结果迟迟不到");
		click(form, R.id.button);
		assertEquals("提交成功", toast());
		assertTrue(form.isFinishing());
		// The new advice is read as the last one stored, so this check relies on submissions being
		// appended.
		Advice advice = server.store().advices.get(server.store().advices.size() - 1);
		assertEquals("2 预测结果迟迟不到", advice.userid + " " + advice.contents);
		menuEntry(menu, "消息中心");
		Activity centre = next(menu);
		click(centre, R.id.xitong);
		Activity system = next(centre);
		click(system, R.id.layout5);
		Activity list = next(system);
		assertTrue(texts(list).containsAll(java.util.Arrays.asList(advice.time, "未读", "预测结果迟迟不到")));
	}

	@Test
	public void anEmptyComplaintIsRefused() {
		loggedIn(2);
		// The count is taken before the form opens, so any stored submission would show as a
		// change.
		int before = server.store().advices.size();
		Activity form = start(TouShuPanel.class);
		click(form, R.id.button);
		assertEquals("内容不能为空", toast());
		assertFalse(form.isFinishing());
		assertEquals(before, server.store().advices.size());
	}
}
