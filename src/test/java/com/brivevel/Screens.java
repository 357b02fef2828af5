package com.brivevel;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevel.model.UserModel;
import com.brivevel.tool.UserSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Drives the app's screens against the server stand-in, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
	protected static StubServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		server.reset();
		UserModel.setUserModel();
	}

	/**
	 * Runs the main looper until no request is under way (in the app's HTTP client or the server)
	 * and the looper has been quiet for a while.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 4 && System.currentTimeMillis() < end) {
			shadowOf(getMainLooper()).idle();
			quiet = server.inFlight() == 0 && !requesting() && shadowOf(getMainLooper()).isIdle() ? quiet + 1 : 0;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Whether a thread is inside the HTTP client's request (sent or not yet answered). */
	private static boolean requesting() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().startsWith("com.lidroid.xutils"))
					return true;
		return false;
	}

	/** Lets time pass on the main looper (postDelayed work), then settles. */
	public static void wait(int millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	public static <T extends Activity> T start(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		settle();
		return activity;
	}

	/** Starts the screen that activity asked for last, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Hands the result a finished screen set back to the screen that started it. */
	public static void returnResult(Activity from, Activity to) {
		Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		settle();
	}

	public static void click(View view) {
		view.performClick();
		settle();
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Clicks the visible view that shows this text. */
	public static void click(Activity activity, String text) {
		click(find(activity.getWindow().getDecorView(), text));
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static View find(View root, String text) {
		for (TextView view : textViews(root))
			if (view.getText().toString().equals(text))
				return view;
		throw new AssertionError("no view shows " + text + " in " + texts(root));
	}

	/** The texts of the visible text views, in layout order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : textViews(root))
			if (view.getText().length() > 0)
				texts.add(view.getText().toString());
		return texts;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static List<TextView> textViews(View root) {
		List<TextView> found = new ArrayList<TextView>();
		if (root.getVisibility() != View.VISIBLE)
			return found;
		if (root instanceof TextView)
			found.add((TextView) root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(textViews(((ViewGroup) root).getChildAt(i)));
		return found;
	}

	/** The message of the app's last toast (its custom view), or null. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null)
			return null;
		TextView message = (TextView) toast.getView().findViewById(R.id.toaskMessage);
		return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The code of the last SMS the gateway took for this mobile. */
	public static String smsCode(String mobile) {
		List<String> outbox = server.outbox(mobile);
		String message = outbox.get(outbox.size() - 1);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d{6}").matcher(message);
		m.find();
		return m.group();
	}

	/** As after an earlier run: the guide seen and this user logged in (the app's own stored user). */
	public static UserModel loggedIn(int userId) {
		try {
			InputStream in = new URL(com.brivevel.activitymodel.XUtilsHelper.baseurl
					+ "/UserCenter.aspx?action=getinfo&userid=" + userId).openStream();
			String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			UserModel user = new Gson().fromJson(new Gson().fromJson(json, JsonObject.class).get("result"), UserModel.class);
			UserSharedPreferences.saveOAuth(RuntimeEnvironment.getApplication(), user, UserSharedPreferences.user);
			UserSharedPreferences.saveOAuth(RuntimeEnvironment.getApplication(), true, UserSharedPreferences.isFirst);
			UserModel.setUserModel();
			return user;
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The app's start after its first run (guide seen): the splash, then the screen it leads to. */
	public static <T extends Activity> T appStart() {
		UserSharedPreferences.saveOAuth(RuntimeEnvironment.getApplication(), true, UserSharedPreferences.isFirst);
		Activity splash = start(com.brivevel.mainpanel.LoadingPanel.class);
		wait(2000);
		return next(splash);
	}

	/** The app's start for this logged-in user: the main screen. */
	public static <T extends Activity> T home(int userId) {
		loggedIn(userId);
		return appStart();
	}

	/** Opens the main screen's side menu and taps this entry. */
	public static void menuEntry(Activity menu, String entry) {
		click(menu, R.id.title_bar_left_menu);
		click((View) find(menu.findViewById(R.id.sv_left_menu), entry).getParent().getParent());
	}

	/** A form POST to the backend (e.g. "/Market.aspx?action=good", "userid", "2", ...), as another user's app would send it. */
	public static void post(String path, String... params) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < params.length; i += 2)
				body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(com.brivevel.activitymodel.XUtilsHelper.baseurl + path).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(body.toString().getBytes("UTF-8"));
			c.getInputStream().close();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Shows tab index of a TabHost screen and returns the screen that tab holds. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(Activity host, int index) {
		android.widget.TabHost tabs = (android.widget.TabHost) host.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(index);
		settle();
		android.app.LocalActivityManager activities = org.robolectric.util.ReflectionHelpers.getField(tabs, "mLocalActivityManager");
		return (T) activities.getCurrentActivity();
	}

	/** The texts of every row a list holds, scrolled out of sight or not, in order (no header or footer). */
	public static List<String> rows(android.widget.AdapterView<?> list) {
		List<String> texts = new ArrayList<String>();
		int headers = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
		int footers = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getFooterViewsCount() : 0;
		for (int i = headers; i < list.getAdapter().getCount() - footers; i++)
			texts.addAll(texts(list.getAdapter().getView(i, null, list)));
		return texts;
	}

	/** Adds n orders 求测0.. of this poster in this status, taken by this forecaster (0: none). */
	public static void addOrders(int n, int userId, int status, int augur) {
		for (int i = 0; i < n; i++) {
			stubs.server.Store.Order o = new stubs.server.Store.Order();
			o.id = 200 + i;
			o.userid = userId;
			o.status = status;
			o.augur = augur;
			o.title = "求测" + i;
			server.store().orders.add(o);
		}
	}

	/** Taps a list's footer, which loads the next page. */
	public static void loadMore(android.widget.ListView list) {
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
	}

	/** The case titles a list shows, as often as it shows each. */
	public static List<String> orderTitles(android.widget.AdapterView<?> list) {
		List<String> all = new ArrayList<String>();
		for (stubs.server.Store.Order order : server.store().orders)
			all.add(order.title);
		List<String> shown = rows(list);
		shown.retainAll(all);
		return shown;
	}

	/** This screen comes to the front again, as when the one it opened closes. */
	public static void returnTo(Activity screen) {
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
		settle();
	}

	/** Taps the first row of a list that shows this text. */
	public static void clickRow(android.widget.AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				settle();
				return;
			}
		}
		throw new AssertionError("no row shows " + text + " in " + rows(list));
	}

	/** This user opens a case from the service hall (the home page's 服务大厅), as the app does. */
	public static <T extends Activity> T openCase(int userId, int caseId) {
		Activity menu = home(userId);
		click(menu, R.id.text);
		Activity hall = next(menu);
		for (stubs.server.Store.Order order : server.store().orders)
			if (order.id == caseId)
				clickRow((android.widget.AdapterView<?>) hall.findViewById(R.id.xlistview), order.title);
		return next(hall);
	}
}
