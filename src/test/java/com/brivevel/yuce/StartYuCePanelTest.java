/*
 * Tests the forecaster's side of an order: taking an open order from its detail page, writing the
 * forecast with a skill, each point's analysis and a chart image, and the order moving from the
 * first tab of 我的订单 to the second. Other tests check that only a forecaster who did not post the
 * order can take it and only once, that a skill id missing from the skill list shows as a blank
 * spinner item, that no overdue dialog appears once the screens are destroyed, and that the orders
 * list returns to its first page after paging. Orders are read and changed through the stub
 * server's store.
 */
package com.brivevel.yuce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.model.AnLiModel;
import com.brivevel.persionalCentral.YuCeShiOrderListPanel;
import com.brivevel.qcdetail.QiuCeWJDetailPanel;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

public class StartYuCePanelTest extends Screens {

	@Test
	public void aForecasterTakesAnOrderWritesTheForecastAndItMovesToAwaitingFeedback() throws Exception {
		// Index 9 is the record for case 10 opened below; its status and forecaster are read from
		// it after each step.
		Store.Order order = server.store().orders.get(9);
		Activity detail = openCase(4, 10);
		click(detail, "接单");
		assertEquals("成功接单", toast());
		detail = next(detail);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.endLayout).getVisibility());
		assertEquals(4, order.status);
		// Taking the order sets status 4 and records user 4 as its augur.
		assertEquals(4, order.augur);
		Activity orders = myOrders(4);
		assertTrue(tabRows(orders, 0).containsAll(Arrays.asList("待预测", "孩子中考运势")));

		click(detail, "开始预测");
		Activity write = next(detail);
		Spinner skills = (Spinner) write.findViewById(R.id.spinner);
		assertEquals("紫微斗数", skills.getAdapter().getItem(1));
		skills.setSelection(1);
		View point = ((ViewGroup) write.findViewById(R.id.layoutPoint)).getChildAt(0);
		assertEquals("要点1:能否考上重点高中", ((TextView) point.findViewById(R.id.point_text)).getText().toString());
		((TextView) point.findViewById(R.id.point_edit)).setText("官星得用");
		((TextView) point.findViewById(R.id.point_edit2)).setText("能考上");
		type(write, R.id.edit10, "今年学业运旺");
		click(write, R.id.imageview2);
		// The picker's answer is faked with request code 101 and the copied file's path in the
		// object extra.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选取
		File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pan.png");
		photo.getParentFile().mkdirs();
		Files.copy(new File("stubs/server/data/img/pan1.png").toPath(), photo.toPath());
		shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent, 101,
				new Intent().putStringArrayListExtra("object", new ArrayList<String>(Arrays.asList(photo.getPath()))));
		settle();
		click(write, R.id.button);
		assertEquals("提交成功", toast());
		assertEquals(5, order.status);
		// Skill 5 is the id behind spinner position 1; the chart image is stored as the first
		// upload, /upload/1.png.
		assertEquals("5 今年学业运旺 官星得用 能考上 " + Arrays.asList("/upload/1.png"),
				order.skill + " " + order.words + " " + order.analysis1 + " " + order.result1 + " " + order.astrologimg);
		orders = myOrders(4);
		// The order leaves the first tab once its forecast is in.
		assertTrue(!tabRows(orders, 0).contains("孩子中考运势"));
		assertTrue(tabRows(orders, 1).containsAll(Arrays.asList("待反馈", "孩子中考运势")));
	}

	@Test
	public void onlyAnotherForecasterMayTakeAnOpenOrderAndOnlyOnce() {
		// the poster and an ordinary user get no button
		for (int user = 1; user <= 2; user++)
			assertEquals(View.GONE, openCase(user, 10).findViewById(R.id.button).getVisibility());
		// two forecasters have the order open: the second to tap 接单 is refused
		Activity late = openCase(3, 10);
		// User 4 takes the order while user 3's copy of the detail page is still open.
		click(openCase(4, 10), "接单");
		// Logging in as user 3 again makes the late tap come from that user.
		loggedIn(3);
		click(late, "接单");
		assertEquals("该求测已被接单或不可接单", toast());
		// The refusal leaves user 4 as the order's forecaster.
		assertEquals(4, server.store().orders.get(9).augur);
	}

	@Test
	public void aSkillTheListLacksShowsBlankAndTheFormStillDraws() {
		// users.get(3) is user 4; skill id 99 is not in the skill list, so its spinner item is an
		// empty string.
		server.store().users.get(3).skill = "2,99";
		Activity detail = openCase(4, 10);
		click(detail, "接单");
		detail = next(detail);
		click(detail, "开始预测");
		Spinner skills = (Spinner) next(detail).findViewById(R.id.spinner);
		// Each item view is drawn so that an unknown skill is shown to break no rendering.
		for (int i = 0; i < skills.getAdapter().getCount(); i++)
			skills.getAdapter().getView(i, null, skills);
		assertEquals(Arrays.asList("梅花易数", ""), Arrays.asList(skills.getAdapter().getItem(0), skills.getAdapter().getItem(1)));
	}

	@Test
	public void aDeadlinePassingAfterTheScreenClosedShowsNothing() throws InterruptedException {
		Store.Order order = server.store().orders.get(3); // taken by 3, being forecast
		// The deadline is set to one hour minus two seconds ago, so an hour counted from it runs
		// out about two seconds from now, inside the three-second sleep below.
		order.deal = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3600000 + 2000));
		home(3); // the main screen keeps the skill list the form reads
		AnLiModel shown = new AnLiModel();
		shown.status = 4;
		// the case's detail, then the forecast form
		for (Class<? extends Activity> type : Arrays.asList(QiuCeWJDetailPanel.class, StartYuCePanel.class)) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", 4).putExtra("object", shown);
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
			settle();
			// Each screen is destroyed right after it loads, before the deadline passes.
			screen.pause().stop().destroy();
		}
		// Sleeping three seconds carries real time past the deadline; settling then runs anything
		// already queued.
		Thread.sleep(3000);
		settle();
		Dialog last = ShadowDialog.getLatestDialog();
		// Either no dialog at all or one without the overdue text passes.
		assertTrue(last == null || !texts(last.getWindow().getDecorView()).contains("已经超过规定时间反馈！"));
	}

	@Test
	public void backOnMyOrdersTheFirstPageComesAgainWithNoRowTwice() {
		// The added orders give the first tab more than one page of 10 rows.
		addOrders(11, 1, 4, 4);
		Activity orders = myOrders(4);
		ListView list = (ListView) Screens.tab(orders, 0).findViewById(R.id.xlistview);
		List<String> first = orderTitles(list);
		assertEquals(10, first.size());
		loadMore(list);
		assertTrue(orderTitles(list).size() > 10);
		// Coming back to the screen must show the same first page again.
		returnTo(orders);
		assertEquals(first, orderTitles(list));
	}

	/** The forecaster's 我的订单, from the side menu. */
	private static Activity myOrders(int userId) {
		Activity menu = home(userId);
		menuEntry(menu, "我的订单");
		return next(menu);
	}

	/** The rows of my orders' tab index. */
	private static List<String> tabRows(Activity orders, int index) {
		return rows((ListView) Screens.tab(orders, index).findViewById(R.id.xlistview));
	}
}
