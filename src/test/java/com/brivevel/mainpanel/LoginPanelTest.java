/*
 * Runs the login, register and third-party bind screens against the stub server, getting SMS codes
 * either from a faked incoming SMS broadcast or straight from the server with smsCode.
 * assertOnMenu is the common end of each successful path: the screen started MenuActivity, is
 * finishing, and UserModel holds the expected mobile. smsReceivers counts the app's SMS_RECEIVED
 * receivers, so tests can check that a screen registers one and drops it when destroyed. One test
 * points the HTTP proxy port at a socket that never answers to check that the waiting dialog does
 * not stay up.
 */
package com.brivevel.mainpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.brivevel.R;
import com.brivevel.Screens;
import com.brivevel.model.UserModel;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import stubs.server.Store.User;

public class LoginPanelTest extends Screens {

	@Test
	public void logInWithTheCodeTheSmsBrings() {
		LoginPanel login = appStart();
		type(login, R.id.edit, "13800000001");
		click(login, R.id.text_yanzheng);
		assertEquals("发送成功", toast());
		assertFalse(login.findViewById(R.id.text_yanzheng).isEnabled());
		// The first SMS the server sent to this number arrives as a broadcast, and the screen is
		// expected to copy its code into edit2.
		receiveSms(server.outbox("13800000001").get(0));
		assertEquals(smsCode("13800000001"), text(login, R.id.edit2));
		click(login, R.id.btn_login);
		assertOnMenu(login, "13800000001");
	}

	@Test
	public void registerANewPhone() {
		LoginPanel login = appStart();
		click(login, R.id.no_image_right);
		RegisterPanel register = next(login);
		int receivers = smsReceivers();
		click(register, R.id.text);
		Activity terms = next(register);
		// back from the agreement, the screen starts again with the one SMS receiver it has
		ShadowInstrumentation.getInstrumentation().callActivityOnStop(register);
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(register);
		ShadowInstrumentation.getInstrumentation().callActivityOnStart(register);
		// Were the receiver registered again on each start, the count would be one higher here.
		assertEquals(receivers, smsReceivers());
		assertTrue(texts(terms).contains("用户协议"));
		// The agreement screen loads the article with id 19 from the server.
		assertTrue(shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl()
				.endsWith("/getArticle.aspx?action=article&id=19"));
		type(register, R.id.edit2, "13800000000");
		click(register, R.id.button);
		type(register, R.id.edit3, smsCode("13800000000"));
		click(register, R.id.button2);
		assertOnMenu(register, "13800000000");
		// Destroying the screen must unregister its receiver, so the count falls by one.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(register);
		assertEquals(receivers - 1, smsReceivers());
		// Registering also finishes the login screen that opened the register screen.
		assertTrue(login.isFinishing());
		assertEquals("用户0000", UserModel.getUserModel(login).name);
	}

	@Test
	public void weChatAndWeiboSignInsBindOnePhoneThenEachLogsInAtOnce() {
		bind(appStart(), R.id.text2, "13800000000");
		// The bound user is the last one in the store; its weixin openid shows which platform
		// text2 signs in with.
		User user = server.store().users.get(server.store().users.size() - 1);
		assertEquals("Wechat-user 13800000000", user.openids.get("weixin") + " " + user.mobile);
		UserModel.setUserModel();
		bind(start(LoginPanel.class), R.id.text, "13800000000");
		// Binding the same phone from the other button must reuse that user rather than append
		// another.
		assertEquals(user, server.store().users.get(server.store().users.size() - 1));

		// With both openids on one user, each button now logs straight in with no bind screen.
		for (int platform : new int[] { R.id.text2, R.id.text }) {
			UserModel.setUserModel();
			LoginPanel login = start(LoginPanel.class);
			click(login, platform);
			assertOnMenu(login, "13800000000");
		}
		// Locking the user in the store turns the next sign-in into a refusal toast.
		user.locked = true;
		LoginPanel login = start(LoginPanel.class);
		click(login, R.id.text2);
		assertEquals("账号被锁定", toast());
	}

	/** Signs in with this platform's button, which asks for a phone, and binds this one by its SMS code. */
	private static void bind(LoginPanel login, int platform, String mobile) {
		click(login, platform);
		SanRegisterPanel bind = next(login);
		type(bind, R.id.edit2, mobile);
		click(bind, R.id.button);
		type(bind, R.id.edit3, smsCode(mobile));
		click(bind, R.id.no_image_right);
		assertOnMenu(bind, mobile);
		// Counted after the bind and before destroy, so the drop by one belongs to this screen.
		int receivers = smsReceivers();
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(bind);
		assertEquals(receivers - 1, smsReceivers());
	}

	/** How many receivers of incoming SMS the app has registered. */
	private static int smsReceivers() {
		// Counts the registered receivers whose filters match the SMS_RECEIVED action.
		return shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("android.provider.Telephony.SMS_RECEIVED")).size();
	}

	@Test
	public void loginTellsWhatIsWrong() {
		LoginPanel login = start(LoginPanel.class);
		click(login, R.id.btn_login);
		assertEquals("手机号或验证码不能为空", toast());
		type(login, R.id.edit, "1380000");
		click(login, R.id.text_yanzheng);
		assertEquals("手机号不对,请重新输入", toast());
		type(login, R.id.edit2, "123456");
		click(login, R.id.btn_login);
		assertEquals("手机号格式不对", toast());
		type(login, R.id.edit, "13800000000");
		click(login, R.id.text_yanzheng);
		String code = smsCode("13800000000");
		// Picks a code that surely differs from the one sent: if the real code is 123456 the test
		// types 654321.
		type(login, R.id.edit2, code.equals("123456") ? "654321" : "123456");
		click(login, R.id.btn_login);
		assertEquals("验证码不对", toast());
		type(login, R.id.edit2, code);
		click(login, R.id.btn_login);
		assertEquals("该手机号尚未注册", toast());
		// the code holds only for the number it was sent to, not for another user's
		type(login, R.id.edit, "13800000001");
		click(login, R.id.btn_login);
		assertEquals("验证码不对", toast());
		// None of these failures may start another screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aServerThatNeverAnswersLetsTheWaitingDialogGo() throws Exception {
		LoginPanel login = start(LoginPanel.class);
		type(login, R.id.edit, "13800000001");
		// Port 0 takes any free port; with a backlog of 1 and no accept call, the connection is
		// queued by the system but nothing is ever read or answered.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// The http.proxyPort system property sends the request to the silent socket instead of
			// the stub server.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			login.findViewById(R.id.text_yanzheng).performClick();
			Dialog waiting = ShadowDialog.getLatestDialog();
			assertTrue(waiting.isShowing());
			Thread.sleep(500); // connected to the silent server
			// Restored once the request has connected, so later requests reach the stub server
			// again.
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			// Waits 31 s with the request still unanswered; after settle the waiting dialog must
			// be gone.
			Thread.sleep(31000);
			settle();
			assertFalse(waiting.isShowing());
		}
	}

	/** The screen started the main screen, closed itself, and the app holds that user. */
	private static void assertOnMenu(Activity screen, String mobile) {
		assertEquals(MenuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals(mobile, UserModel.getUserModel(screen).mobile);
	}

	/** Delivers an SMS with this text (GSM 7-bit) as the phone does: an SMS_RECEIVED broadcast with one DELIVER PDU. */
	private static void receiveSms(String text) {
		// A 16-byte header, then the septets packed into ceil(7n/8) bytes: a six-letter text takes
		// (42 + 7) / 8 = 6 bytes, 22 in all.
		byte[] pdu = new byte[16 + (text.length() * 7 + 7) / 8];
		// The last header byte carries the character count; the other header bytes are fixed.
		byte[] head = { 0, 4, 4, (byte) 0x81, 0x01, (byte) 0x96, 0, 0, 0x52, 0x10, 0x10, 0, 0, 0, 0, (byte) text.length() };
		System.arraycopy(head, 0, pdu, 0, head.length);
		for (int i = 0; i < text.length(); i++) {
			// Character i starts at bit 7i; its low bits go into byte bit / 8, shifted by bit % 8,
			// and the byte assignment keeps only the low 8 bits.
			int bit = i * 7, c = text.charAt(i);
			pdu[16 + bit / 8] |= c << bit % 8;
			// At an offset of 2 or more the 7 bits no longer fit in one byte, so the rest goes
			// into the next: for i = 2, bit 14 has offset 6, c << 6 fills the top two bits of byte
			// 17 and c >> 2 the low five of byte 18.
			if (bit % 8 > 1)
				pdu[17 + bit / 8] |= c >> 8 - bit % 8;
		}
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu });
		sms.putExtra("format", "3gpp");
		// Sent through the application so every registered SMS receiver gets it; settle runs the
		// handlers before the caller reads the code.
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		settle();
	}
}
