// Stand-in for the app's backend: Home.aspx actions (images, sign-in, forecasters, coupons, upgrades, notices).
package stubs.server;

import static stubs.server.Store.fail;
import static stubs.server.Store.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Ans;
import stubs.server.StubServer.Req;
import stubs.server.Store.Advice;
import stubs.server.Store.Comment;
import stubs.server.Store.Coupon;
import stubs.server.Store.Item;
import stubs.server.Store.Mark;
import stubs.server.Store.Order;
import stubs.server.Store.User;

class Home {
	static Ans call(String action, Req r, Store s) {
		switch (action) {
		case "getimg":
			List<String> img = s.banners.get(r.s("id"));
			if (img == null)
				throw fail("没有图片");
			return Ans.ok(m("img", img));
		case "login":
			return login(r, s);
		case "regist":
			return regist(r, s);
		case "otherlogin":
			return otherlogin(r, s);
		case "getitem":
			return Ans.ok(list(s.items));
		case "getservice":
			return Ans.ok(list(s.services));
		case "getskill":
			return Ans.ok(list(s.skills));
		case "augur":
			return augur(r, s);
		case "augurdetail":
			return augurdetail(r, s);
		case "gaincoupon":
			User u = s.user(r.i("userid"));
			int n = r.i("number");
			for (int i = 0; i < n; i++) {
				Coupon c = new Coupon();
				c.id = Store.next(s.coupons);
				c.userid = u.id;
				c.code = Store.newCode();
				c.createtime = Store.now();
				s.coupons.add(c);
			}
			return Ans.ok(m("number", "" + n));
		case "upgrade":
			return upgrade(r, s);
		case "msgcenter":
			return msgcenter(r, s);
		case "systemnotice":
			return systemnotice(r, s);
		case "readversion":
			s.see(s.user(r.i("userid")).id, "version", 0);
			return Ans.ok("");
		}
		return null;
	}

	private static List<Map<String, Object>> list(List<Item> items) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Item it : items)
			l.add(it.price == 0 ? m("id", it.id, "name", it.name) : m("id", it.id, "name", it.name, "price", it.price));
		return l;
	}

	private static void where(User u, Req r) {
		if (r.has("lon") || r.has("lat")) {
			u.lon = r.d("lon");
			u.lat = r.d("lat");
		}
		if (r.has("area"))
			u.area = r.s("area");
	}

	private static Ans login(Req r, Store s) {
		User u = s.byMobile(r.s("mobile"));
		if (u == null)
			throw fail("该手机号尚未注册");
		if (u.locked)
			throw fail("账号被锁定");
		where(u, r);
		r.login = u.id;
		return Ans.ok(s.userModel(u));
	}

	private static Ans regist(Req r, Store s) {
		String mobile = r.s("mobile"), openid = r.s("openid");
		if (!mobile.matches("\\d{11}"))
			throw fail("手机号格式不对");
		User u = s.byMobile(mobile);
		if (u != null && openid.isEmpty())
			throw fail("该手机号已注册");
		if (u != null && u.locked)
			throw fail("账号被锁定");
		if (u == null) {
			u = new User();
			u.id = Store.next(s.users);
			u.mobile = mobile;
			u.name = r.has("name") ? r.s("name") : "用户" + mobile.substring(7);
			u.img = r.s("headimg").startsWith("/") ? r.s("headimg") : "/img/avatar.png";
			s.users.add(u);
		}
		if (!openid.isEmpty())
			u.openids.put(r.s("type"), openid);
		where(u, r);
		r.login = u.id;
		return Ans.ok(m("id", u.id));
	}

	private static Ans otherlogin(Req r, Store s) {
		for (User u : s.users)
			if (r.has("openid") && r.s("openid").equals(u.openids.get(r.s("type")))) {
				if (u.locked)
					throw fail("账号被锁定");
				where(u, r);
				r.login = u.id;
				return Ans.ok(s.userModel(u));
			}
		return Ans.of(2, "请绑定手机号", "");
	}

	private static Ans augur(Req r, Store s) {
		String sort = r.has("sort") ? r.s("sort") : "deal";
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (User u : s.users) {
			if (u.level == 0 || r.i("service") > 0 && !Store.ids(u.service).contains(r.i("service"))
					|| r.i("skill") > 0 && !Store.ids(u.skill).contains(r.i("skill"))
					|| r.i("collectid") > 0 && !s.marked(s.follows, r.i("collectid"), 1, u.id)
					|| r.i("goodid") > 0 && !s.marked(s.likes, r.i("goodid"), 1, u.id))
				continue;
			Map<String, Object> row = s.augurRow(u);
			double k = sort.equals("level") ? u.level : sort.equals("near") ? -Store.dist(u.lon, u.lat, r.d("lon"), r.d("lat"))
					: sort.equals("number") ? s.all(u) : sort.equals("rate") ? s.rate(u)
					: sort.equals("hot") ? s.count(s.likes, 1, u.id) : s.done(u);
			row.put("_k", k);
			rows.add(row);
		}
		Store.sort(rows);
		return Ans.ok(Store.page(rows, r));
	}

	private static Ans augurdetail(Req r, Store s) {
		User u = s.user(r.i("id"));
		int today = 0;
		String day = Store.dealNow().substring(0, 10);
		for (Order o : s.taken(u))
			if (o.deal.startsWith(day))
				today++;
		int viewer = r.i("userid");
		return Ans.ok(m("id", u.id, "realname", u.realname, "skillid", u.skill, "skillname", s.names(s.skills, u.skill),
				"years", u.years, "age", u.age, "lastrate", s.lastrate(u), "serviceid", u.service,
				"servicename", s.names(s.services, u.service), "profile", u.profile, "order", s.all(u), "rate", s.rate(u),
				"area", u.area, "city", u.city, "address", u.address, "dayorders", today, "level", u.level, "name", u.name,
				"phone", u.phone, "status", u.status, "img", u.img, "time", u.hours,
				"collectcount", s.marked(s.follows, viewer, 1, u.id) ? 1 : 0,
				"goodcount", s.marked(s.likes, viewer, 1, u.id) ? 1 : 0, "good", s.count(s.likes, 1, u.id)));
	}

	private static Ans upgrade(Req r, Store s) {
		User u = s.user(r.i("userid"));
		if (r.s("type").equals("user")) {
			u.realname = r.s("name");
			u.age = r.i("age");
			u.city = r.s("area");
			u.profile = r.s("profile");
			u.skill = r.s("skill");
			u.service = r.s("service");
			u.hours = r.s("hours");
			u.address = r.s("address");
			u.phone = r.s("phone");
			u.status = 1;
		} else if (r.s("type").equals("augur"))
			u.status = 3;
		else
			throw fail("申请类型不对");
		return Ans.ok("");
	}

	private static Ans msgcenter(Req r, Store s) {
		if (r.uid == 0)
			throw fail("请先登录");
		int good = 0, comments = 0;
		for (Mark k : s.likes)
			if (k.type == 2 && !k.seen && owner(s, k.id) == r.uid)
				good++;
		for (Comment c : s.comments)
			if (!c.seen && c.userid != r.uid && (owner(s, c.fid) == r.uid || c.replyid == r.uid))
				comments++;
		return Ans.ok(m("good", good, "comments", comments, "notice", s.unreadNotices(r.uid)));
	}

	static int owner(Store s, int orderId) {
		Order o = Store.find(s.orders, orderId);
		return o == null ? -1 : o.userid;
	}

	private static Ans systemnotice(Req r, Store s) {
		User u = s.user(r.i("userid"));
		int solution = 0;
		for (Advice a : s.advices)
			if (a.userid == u.id && a.solution.length() > 0 && !a.read)
				solution++;
		return Ans.ok(m("version", s.seen(u.id, "version", 0) ? 0 : 1, "activity", s.unreadNotices(u.id),
				"order", s.taken(u, 4), "solution", solution, "forecast", s.posted(u, 5)));
	}
}
