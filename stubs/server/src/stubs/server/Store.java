// Stand-in for the app's backend: its in-memory store, seeded from stubs/server/data/seed.json, and shared helpers.
package stubs.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	public static class Rec {
		public int id;
	}

	public static class Item extends Rec {
		public String name = "";
		public int price;
	}

	public static class Article extends Rec {
		public String title = "", html = "", time = "";
	}

	public static class User extends Rec {
		public String mobile = "", name = "", img = "", area = "";
		// third-party sign-ins bound to this user: platform type (weibo, weixin) -> openid
		public Map<String, String> openids = new HashMap<String, String>();
		public int level, status;
		public boolean locked;
		public double lon, lat;
		public String realname = "", city = "", profile = "", hours = "", address = "", phone = "";
		public int age, years;
		public String skill = "", service = "", payment = "", account = "";
		// orders this forecaster finished before the seeded ones, and their mean accuracy
		public int pastorders;
		public double pastrate;
	}

	public static class Order extends Rec {
		public int userid, item, sex, lunar, leapmonth, unknown, status, augur, hits;
		public String title = "", area = "", birth = "", endtime = "", background = "", time = "", deal = "";
		public String point1 = "", point2 = "", point3 = "";
		public int pointid1, pointid2, pointid3;
		public List<String> images = new ArrayList<String>(), astrologimg = new ArrayList<String>();
		public String words = "", skill = "", feedback = "";
		public String analysis1 = "", analysis2 = "", analysis3 = "", result1 = "", result2 = "", result3 = "";
		public String feedback1 = "", feedback2 = "", feedback3 = "";
		public double score1, score2, score3, accuracy, lon, lat;
	}

	public static class Comment extends Rec {
		public int fid, userid, replyid;
		public String contents = "", reply = "", time = "";
		public boolean seen;
	}

	/** A like or a follow: userid marks target id of type (1 forecaster, 2 case). */
	public static class Mark {
		public int userid, type, id;
		public String title = "", time = "";
		public boolean seen;
	}

	public static class Coupon extends Rec {
		public int userid, isused;
		public String code = "", createtime = "", usetime = "";
	}

	public static class Advice extends Rec {
		public int userid;
		public String contents = "", solution = "", time = "";
		public boolean read;
	}

	/** What a user has seen: kind "notice" (id = notice) or "version". */
	public static class Seen {
		public int userid, id;
		public String kind = "";
	}

	public List<Item> items = new ArrayList<Item>(), services = new ArrayList<Item>(), skills = new ArrayList<Item>();
	public Map<String, List<String>> banners = new HashMap<String, List<String>>();
	public List<Article> articles = new ArrayList<Article>(), notices = new ArrayList<Article>();
	public List<User> users = new ArrayList<User>();
	public List<Order> orders = new ArrayList<Order>();
	public List<Comment> comments = new ArrayList<Comment>();
	public List<Mark> likes = new ArrayList<Mark>(), follows = new ArrayList<Mark>();
	public List<Coupon> coupons = new ArrayList<Coupon>();
	public List<Advice> advices = new ArrayList<Advice>();
	public List<Seen> seen = new ArrayList<Seen>();

	static Store load(File seed) {
		try (Reader in = new InputStreamReader(new FileInputStream(seed), "UTF-8")) {
			return new Gson().fromJson(in, Store.class);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	static Fail fail(String message) {
		return new Fail(message);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static String dealNow() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	static <T extends Rec> T find(List<T> list, int id) {
		for (T t : list)
			if (t.id == id)
				return t;
		return null;
	}

	static int next(List<? extends Rec> list) {
		int max = 0;
		for (Rec r : list)
			max = Math.max(max, r.id);
		return max + 1;
	}

	User user(int id) {
		User u = find(users, id);
		if (u == null)
			throw fail("用户不存在");
		return u;
	}

	Order order(int id) {
		Order o = find(orders, id);
		if (o == null)
			throw fail("求测不存在");
		return o;
	}

	User byMobile(String mobile) {
		for (User u : users)
			if (u.mobile.equals(mobile))
				return u;
		return null;
	}

	static List<Integer> ids(String csv) {
		List<Integer> l = new ArrayList<Integer>();
		for (String s : csv.replace("，", ",").split(","))
			if (s.trim().matches("\\d+"))
				l.add(Integer.valueOf(s.trim()));
		return l;
	}

	static List<String> split(String csv) {
		List<String> l = new ArrayList<String>();
		for (String s : csv.replace("，", ",").split(","))
			if (s.trim().length() > 0)
				l.add(s.trim());
		return l;
	}

	String names(List<Item> list, String csv) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids(csv)) {
			Item it = find(list, id);
			if (it != null)
				sb.append(sb.length() > 0 ? "," : "").append(it.name);
		}
		return sb.toString();
	}

	String itemName(int id) {
		Item it = find(items, id);
		return it == null ? "" : it.name;
	}

	static String level(int grade) {
		String[] l = { "初级预测师", "初级预测师", "中级预测师", "高级预测师", "签约预测师", "预测大师" };
		return grade >= 1 && grade <= 5 ? l[grade] : l[1];
	}

	static String newCode() {
		String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		SecureRandom rnd = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++)
			sb.append(abc.charAt(rnd.nextInt(abc.length())));
		return sb.toString();
	}

	// --- counts ---

	int count(List<Mark> marks, int type, int id) {
		int n = 0;
		for (Mark k : marks)
			if (k.type == type && k.id == id)
				n++;
		return n;
	}

	boolean marked(List<Mark> marks, int userid, int type, int id) {
		for (Mark k : marks)
			if (k.userid == userid && k.type == type && k.id == id)
				return true;
		return false;
	}

	int commentCount(int fid) {
		int n = 0;
		for (Comment c : comments)
			if (c.fid == fid)
				n++;
		return n;
	}

	List<Order> taken(User u) {
		List<Order> l = new ArrayList<Order>();
		for (Order o : orders)
			if (o.augur == u.id && u.id != 0)
				l.add(o);
		return l;
	}

	int taken(User u, int status) {
		int n = 0;
		for (Order o : taken(u))
			if (o.status == status)
				n++;
		return n;
	}

	int posted(User u, int status) {
		int n = 0;
		for (Order o : orders)
			if (o.userid == u.id && o.status == status)
				n++;
		return n;
	}

	int all(User u) {
		return u.pastorders + taken(u).size();
	}

	int done(User u) {
		return u.pastorders + taken(u, 0);
	}

	/** Mean accuracy of the forecaster's finished orders, the earlier ones included. */
	double rate(User u) {
		double sum = u.pastrate * u.pastorders;
		for (Order o : taken(u))
			if (o.status == 0)
				sum += o.accuracy;
		return done(u) == 0 ? 0 : round(sum / done(u));
	}

	/** Mean accuracy of the forecaster's orders finished in the last 30 days (by deal time). */
	double lastrate(User u) {
		String since = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 30L * 86400000));
		double sum = 0;
		int n = 0;
		for (Order o : taken(u))
			if (o.status == 0 && o.deal.compareTo(since) >= 0) {
				sum += o.accuracy;
				n++;
			}
		return n == 0 ? 0 : round(sum / n);
	}

	int unused(int userid) {
		int n = 0;
		for (Coupon c : coupons)
			if (c.userid == userid && c.isused == 0)
				n++;
		return n;
	}

	boolean seen(int userid, String kind, int id) {
		for (Seen s : seen)
			if (s.userid == userid && s.kind.equals(kind) && s.id == id)
				return true;
		return false;
	}

	void see(int userid, String kind, int id) {
		if (!seen(userid, kind, id)) {
			Seen s = new Seen();
			s.userid = userid;
			s.kind = kind;
			s.id = id;
			seen.add(s);
		}
	}

	int unreadNotices(int userid) {
		int n = 0;
		for (Article a : notices)
			if (!seen(userid, "notice", a.id))
				n++;
		return n;
	}

	static double round(double d) {
		return Math.round(d * 10000) / 10000.0;
	}

	static double dist(double lon, double lat, double lon2, double lat2) {
		return (lon - lon2) * (lon - lon2) + (lat - lat2) * (lat - lat2);
	}

	// --- rows as the app's models read them ---

	/** UserModel. */
	Map<String, Object> userModel(User u) {
		double rate = rate(u);
		return m("id", u.id, "name", u.name, "level", u.level, "skill", u.skill, "mobile", u.mobile, "account", u.account,
				"payment", u.payment, "service", u.service, "status", u.status, "count", unused(u.id), "score", round(rate * 5),
				"rate", rate, "img", u.img, "done", done(u), "undone", taken(u, 4), "judge", taken(u, 5), "all", all(u),
				"unfeedback", posted(u, 5));
	}

	/** YuCeShiModel. */
	Map<String, Object> augurRow(User u) {
		int comments = 0;
		for (Order o : taken(u))
			comments += commentCount(o.id);
		return m("id", u.id, "name", u.name, "img", u.img, "level", u.level, "area", u.area, "item", names(services, u.service),
				"title", level(u.level), "order", all(u), "accuracy", rate(u), "good", count(likes, 1, u.id),
				"comments", comments, "status", u.status, "time", u.hours);
	}

	/** AnLiModel (and FreeModel) of a case. */
	Map<String, Object> caseRow(Order o) {
		User p = find(users, o.userid);
		return m("id", o.id, "title", o.title, "img", o.images.isEmpty() ? "" : o.images.get(0), "time", o.time,
				"contents", o.background, "name", p == null ? "" : p.name, "status", o.status, "item", itemName(o.item),
				"area", o.area, "hits", o.hits, "good", count(likes, 2, o.id), "comments", commentCount(o.id), "userid", o.userid);
	}

	/** Sorts rows on their numeric "_k" key, highest first, then newest id first. */
	static void sort(List<Map<String, Object>> rows) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = Double.compare(key(b, "_k"), key(a, "_k"));
				return c != 0 ? c : Double.compare(key(b, "id"), key(a, "id"));
			}
		});
	}

	private static double key(Map<String, Object> row, String k) {
		Object v = row.get(k);
		return v == null ? 0 : ((Number) v).doubleValue();
	}

	/** One page (1-based, default 20 rows) of rows; map rows lose their sort key. */
	@SuppressWarnings("rawtypes")
	static <T> List<T> page(List<T> rows, StubServer.Req r) {
		int size = r.i("pagesize") > 0 ? r.i("pagesize") : 20, page = Math.max(1, r.i("page"));
		List<T> l = new ArrayList<T>();
		for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
			if (rows.get(i) instanceof Map)
				((Map) rows.get(i)).remove("_k");
			l.add(rows.get(i));
		}
		return l;
	}
}
