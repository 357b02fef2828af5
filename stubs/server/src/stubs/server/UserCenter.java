// Stand-in for the app's backend: UserCenter.aspx actions (profile, my orders, coupons, advices, messages received).
package stubs.server;

import static stubs.server.Store.fail;
import static stubs.server.Store.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Ans;
import stubs.server.StubServer.Req;
import stubs.server.Store.Advice;
import stubs.server.Store.Article;
import stubs.server.Store.Comment;
import stubs.server.Store.Coupon;
import stubs.server.Store.Mark;
import stubs.server.Store.Order;
import stubs.server.Store.User;

class UserCenter {
	static Ans call(String action, Req r, Store s) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		switch (action) {
		case "getinfo":
			return Ans.ok(s.userModel(s.user(r.i("userid"))));
		case "orderlist":
			return orderlist(r, s);
		case "getcoupon":
			int uid = s.user(r.i("userid")).id;
			for (Coupon c : s.coupons)
				if (c.userid == uid)
					rows.add(m("id", c.id, "code", c.code, "isused", c.isused, "createtime", c.createtime, "usetime", c.usetime));
			Store.sort(rows);
			return Ans.ok(Store.page(rows, r));
		case "couponnumber":
			return Ans.ok(m("count", s.unused(s.user(r.i("userid")).id)));
		case "editname":
		case "editmobile":
		case "headimg":
		case "account":
		case "updaugurinfo":
		case "updskill":
		case "updservice":
			edit(action, r, s.user(r.i("userid")), s);
			return Ans.ok("");
		case "advice":
			if (!r.has("contents"))
				throw fail("内容不能为空");
			Advice a = new Advice();
			a.id = Store.next(s.advices);
			a.userid = s.user(r.i("userid")).id;
			a.contents = r.s("contents");
			a.time = Store.now();
			s.advices.add(a);
			return Ans.ok("");
		case "solutionlist":
			for (Advice v : s.advices)
				if (v.userid == r.i("userid"))
					rows.add(m("id", v.id, "time", v.time, "status", v.read ? 1 : 0, "title", v.contents));
			Store.sort(rows);
			return Ans.ok(Store.page(rows, r));
		case "solutiondetail":
			Advice v = Store.find(s.advices, r.i("id"));
			if (v == null)
				throw fail("投诉不存在");
			v.read = true;
			return Ans.ok(m("time", v.time, "contents", v.contents, "solution", v.solution));
		case "noticelist":
			for (Article n : s.notices)
				rows.add(m("id", n.id, "time", n.time, "title", n.title, "status", s.seen(r.i("userid"), "notice", n.id) ? 1 : 0));
			Store.sort(rows);
			return Ans.ok(Store.page(rows, r));
		case "begood":
			return begood(r, s);
		case "becommented":
			return becommented(r, s);
		case "mycomment":
			for (Comment c : s.comments)
				if (c.userid == r.i("userid")) {
					Map<String, Object> row = s.caseRow(s.order(c.fid));
					row.putAll(m("id", c.id, "contents", c.contents, "time", c.time, "fid", c.fid));
					rows.add(row);
				}
			Store.sort(rows);
			return Ans.ok(Store.page(rows, r));
		}
		return null;
	}

	private static void edit(String action, Req r, User u, Store s) {
		if (action.equals("editname")) {
			if (!r.has("name"))
				throw fail("昵称不能为空");
			u.name = r.s("name");
		} else if (action.equals("editmobile")) {
			User other = s.byMobile(r.s("mobile"));
			if (!r.s("mobile").matches("\\d{11}"))
				throw fail("手机号码格式不对");
			if (other != null && other != u)
				throw fail("该手机号已被使用");
			u.mobile = r.s("mobile");
		} else if (action.equals("headimg")) {
			if (!r.s("img").startsWith("/"))
				throw fail("头像地址不对");
			u.img = r.s("img");
		} else if (action.equals("account")) {
			u.payment = r.s("payment");
			u.account = r.s("account");
		} else if (action.equals("updaugurinfo")) {
			u.realname = r.s("name");
			u.age = r.i("age");
			u.city = r.s("area");
			u.profile = r.s("profile");
			u.hours = r.s("hours");
			u.address = r.s("address");
			u.phone = r.s("phone");
		} else if (action.equals("updskill"))
			u.skill = r.s("skill");
		else
			u.service = r.s("service");
	}

	private static Ans orderlist(Req r, Store s) {
		User u = s.user(r.i("userid"));
		boolean augur = r.i("isaugur") == 1;
		int[][] poster = { {}, {}, { 5 }, { 0, 7 }, { 1, 2, 6 }, { 3, 4 } }, taker = { {}, { 4 }, { 5 }, { 0 } };
		int[][] types = augur ? taker : poster;
		int type = r.i("type");
		List<Integer> wanted = new ArrayList<Integer>();
		for (int st : type >= 0 && type < types.length ? types[type] : new int[0])
			wanted.add(st);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Order o : s.orders)
			if ((augur ? o.augur : o.userid) == u.id && wanted.contains(o.status))
				rows.add(s.caseRow(o));
		Store.sort(rows);
		return Ans.ok(Store.page(rows, r));
	}

	private static Ans begood(Req r, Store s) {
		User u = s.user(r.i("userid"));
		List<Mark> marks = new ArrayList<Mark>();
		for (int i = s.likes.size() - 1; i >= 0; i--)
			if (s.likes.get(i).type == 2 && Home.owner(s, s.likes.get(i).id) == u.id)
				marks.add(s.likes.get(i));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Mark k : Store.page(marks, r)) {
			User by = s.user(k.userid);
			rows.add(m("id", k.id, "fid", k.id, "name", by.name, "img", by.img, "time", k.time, "title", s.order(k.id).title));
			k.seen = true;
		}
		return Ans.ok(rows);
	}

	private static Ans becommented(Req r, Store s) {
		User u = s.user(r.i("userid"));
		boolean replies = r.i("type") == 2;
		List<Comment> list = new ArrayList<Comment>();
		for (int i = s.comments.size() - 1; i >= 0; i--) {
			Comment c = s.comments.get(i);
			if (c.userid != u.id && (replies ? c.replyid == u.id : Home.owner(s, c.fid) == u.id))
				list.add(c);
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Comment c : Store.page(list, r)) {
			User by = s.user(c.userid);
			Order o = s.order(c.fid);
			rows.add(replies ? m("id", c.id, "fid", c.fid, "uid", c.userid, "name", by.name, "img", by.img, "time", c.time,
					"contents", c.contents, "oldcontents", c.reply, "title", o.title, "comments", s.commentCount(o.id))
					: m("id", c.id, "fid", c.fid, "title", o.title, "contents", c.contents, "time", c.time));
			c.seen = true;
		}
		return Ans.ok(rows);
	}
}
