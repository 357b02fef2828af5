/*
 * Fills in and submits the forecast request form reached from the home page, then pays for the new
 * order with coupons on the next screen. Results are checked in the stub server's order and coupon
 * records and in the server's market list. Helpers pick a birth year in the date wheel, copy seed
 * images into the Pictures folder and pick them in the album, and read the newest order. The
 * second test walks the form's checks one missing field at a time, cancels the confirmation to
 * show nothing is stored, then marks every coupon used and checks that payment is refused.
 */
package com.brivevel.yuce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.persionalCentral.PuTongMyMainPanel;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

public class PostZhouYiPanelTest extends Screens {

	/** The user on the request form, reached from the home page's 我要求测 and its intro page. */
	private static PostZhouYiPanel form(int userId) {
		Activity menu = home(userId);
		click(menu, R.id.text2);
		Activity about = next(menu);
		click(about, R.id.button);
		return next(about);
	}

	/** Picks a birth date in the date wheel the birth field opens. */
	private static void birth(Activity form, int year) {
		click(form, R.id.edit4);
		AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) wheel.findViewById(R.id.year)).setValue(year);
		// Only the year wheel is set; the month and day keep whatever the wheel shows.
		wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Picks these seed images in the album, which lists the device's Pictures folder. */
	private static void photos(Activity form, String... names) throws Exception {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		// These names must not already exist in Pictures, since Files.copy without options will
		// not overwrite.
		for (String name : names)
			Files.copy(new File("stubs/server/data/img/" + name).toPath(), new File(pictures, name).toPath());
		click(form, R.id.upload);
		// Item 1 of the upload dialog is the album choice; the album then lists the copied files
		// by name.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Activity album = next(form);
		for (String name : names)
			click(album, name);
		click(album, "确定");
		returnResult(album, form);
	}

	private static Store.Order last() {
		List<Store.Order> orders = server.store().orders;
		// Returns the newest order and throws if the store holds none.
		return orders.get(orders.size() - 1);
	}

	@Test
	public void postsARequestWithTwoPointsAndAPhotoPaysItWithACouponAndItReachesTheMarket() throws Exception {
		PostZhouYiPanel form = form(1);
		((Spinner) form.findViewById(R.id.spinner)).setSelection(1);
		// Position 1 set on the spinner just above shows up as item 2 in the stored order.
		click(form, "女");
		birth(form, 1990);
		click(form, "农历");
		// Choosing the lunar calendar adds a leap-month option to the form.
		assertTrue(texts(form).contains("闰月"));
		((SeekBar) form.findViewById(R.id.progress_horizontal)).setProgress(6);
		// Progress 6 shows as 7天, so the day count is the progress plus one.
		assertEquals("7天", text(form, R.id.num));
		type(form, R.id.edit, "明年能否买房");
		type(form, R.id.edit7, "攒了首付，看中一套房");
		type(form, R.id.edit8, "能否买成");
		// A second point field, editPoint, appears and becomes point2.
		click(form, R.id.addPoint);
		assertTrue(texts(form).contains("预测要点二"));
		type(form, R.id.editPoint, "何时入手");

		photos(form, "case1.png");
		assertEquals(1, ((AdapterView<?>) form.findViewById(R.id.gridview_iamge)).getChildCount());

		click(form, R.id.button);
		// Submitting opens a confirmation dialog; queding confirms it, while quxiao in the next
		// test cancels.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.queding));
		assertEquals("提交成功", toast());
		Store.Order order = last();
		// Before payment the order has status 1; sex 2 and lunar 1 come from the 女 and 农历 taps,
		// and only the year of the birth date is compared.
		assertEquals(Arrays.asList("明年能否买房", 2, 2, 1, "能否买成", "何时入手", 1, 1990),
				Arrays.asList(order.title, order.item, order.sex, order.lunar, order.point1, order.point2, order.status,
						Integer.valueOf(order.birth.substring(0, 4))));
		assertTrue(order.images.get(0).startsWith("/upload/") && !order.area.isEmpty());

		Activity pay = next(form);
		// One coupon is needed, and user 1 holds three unused ones at this point.
		assertTrue(texts(pay).containsAll(Arrays.asList("明年能否买房", "需要1张预测劵", "我的预测劵：3张")));
		click(pay, R.id.button);
		assertTrue(texts(pay).contains("支付成功"));
		// Paying moves the order to status 3 and uses one coupon, leaving 2 of user 1's 3.
		assertEquals(3, order.status);
		int unused = 0;
		for (Store.Coupon c : server.store().coupons)
			unused += c.userid == 1 && c.isused == 0 ? 1 : 0;
		assertEquals(2, unused);
		// Fetches the market list from the stub server over HTTP; the \A delimiter makes Scanner
		// read the whole body as one token.
		String market = new Scanner(new URL(XUtilsHelper.baseurl + "/Market.aspx?action=list&page=1&pagesize=10").openStream(),
				"UTF-8").useDelimiter("\\A").next();
		// The order's id and title must appear in the JSON of page 1, so the paid order is listed.
		assertTrue(market.contains("\"id\":" + order.id + ",\"title\":\"明年能否买房\""));
		click(pay, R.id.button);
		assertTrue(next(pay) instanceof PuTongMyMainPanel);
	}

	@Test
	public void theFormAsksForWhatIsMissingAndPayingWithoutCouponsIsRefused() throws Exception {
		PostZhouYiPanel form = form(1);
		// The order count is taken first, so the cancelled submission below can be shown to store
		// nothing.
		int orders = server.store().orders.size();
		click(form, R.id.button);
		assertEquals("出生日期不能为空", toast());
		// Year 2100 lies after today and is refused.
		birth(form, 2100);
		click(form, R.id.button);
		assertEquals("出生日期不能超过今天", toast());
		birth(form, 1985);
		click(form, R.id.button);
		assertEquals("背景介绍不能为空", toast());
		type(form, R.id.edit7, "想换工作");
		click(form, R.id.button);
		assertEquals("求测标题不能为空", toast());
		type(form, R.id.edit, "跳槽是否顺利");
		// Each tap reveals the next missing field in the order the form checks them: birth date,
		// its range, background, title, then a point.
		click(form, R.id.button);
		assertEquals("至少填写一个要点", toast());
		type(form, R.id.edit8, "新公司如何");
		photos(form, "case1.png", "case2.png");
		click(form, R.id.button);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.quxiao));
		assertEquals(orders, server.store().orders.size());

		// With every coupon marked used, user 1 has none left for the payment below.
		for (Store.Coupon c : server.store().coupons)
			c.isused = 1;
		click(form, R.id.button);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.queding));
		// Both picked images are stored even though the payment later fails.
		assertEquals(2, last().images.size());
		Activity pay = next(form);
		assertTrue(texts(pay).contains("我的预测劵：0张"));
		click(pay, R.id.button);
		assertEquals("预测券不足", toast());
		// The refused payment leaves the order at status 1 and the pay button still offering
		// coupon payment.
		assertEquals(1, last().status);
		assertTrue(texts(pay).contains("用预测券支付"));
	}
}
