// Stand-in for the app's backend: Market.aspx actions (service hall, likes, follows, comments, posting and taking requests).
package stubs.server;

import static stubs.server.Store.fail;
import static stubs.server.Store.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Ans;
import stubs.server.StubServer.Req;
import stubs.server.Store.Comment;
import stubs.server.Store.Item;
import stubs.server.Store.Mark;
import stubs.server.Store.Order;
import stubs.server.Store.User;

class Market {
	static Ans call(String action, Req r, Store s) {
		switch (action) {
		case "getmyskill":
			User u = s.user(r.i("userid"));
			return Ans.ok(m("skill", u.skill.isEmpty() ? null : u.skill));
		case "list":
			return list(r, s);
		case "good":
			return mark(r, s, s.likes, "已赞过");
		case "collect":
			return mark(r, s, s.follows, "已关注");
		case "comment":
			return comment(r, s);
		case "getcommentlist":
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Comment c : s.comments)
				if (c.fid == r.i("id")) {
					User by = s.user(c.userid), to = Store.find(s.users, c.replyid);
					rows.add(m("id", c.id, "userid", c.userid, "ruserid", c.replyid, "time", c.time, "name", by.name,
							"rname", to == null ? "" : to.name, "img", by.img, "contents", c.contents));
				}
			Store.sort(rows);
			return Ans.ok(Store.page(rows, r));
		case "applycheck":
			return applycheck(r, s);
		case "submit":
			return submit(r, s);
		case "getprice":
			return Ans.ok(m("price", price(s, s.order(r.i("id")))));
		case "apply":
			return apply(r, s);
		}
		return null;
	}

	static int price(Store s, Order o) {
		Item it = Store.find(s.items, o.item);
		if (it == null)
			throw fail("求测类别不存在");
		return it.price;
	}

	private static Ans list(Req r, Store s) {
		String sort = r.has("sort") ? r.s("sort") : "new";
		int[] progress = { -1, 3, 4, 5, 0 };
		int p = r.i("progress"), augur = r.i("userid");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Order o : s.orders) {
			if (o.status != 0 && (o.status < 3 || o.status > 5) || r.i("item") > 0 && o.item != r.i("item")
					|| p > 0 && p < progress.length && o.status != progress[p] || augur > 0 && o.augur != augur
					|| r.i("collectid") > 0 && !s.marked(s.follows, r.i("collectid"), 2, o.id)
					|| r.i("goodid") > 0 && !s.marked(s.likes, r.i("goodid"), 2, o.id))
				continue;
			Map<String, Object> row = s.caseRow(o);
			double k = sort.equals("near") ? -Store.dist(o.lon, o.lat, r.d("lon"), r.d("lat")) : sort.equals("hot") ? o.hits
					: sort.equals("comments") ? s.commentCount(o.id) : sort.equals("rate") ? o.accuracy : o.id;
			row.put("_k", k);
			rows.add(row);
		}
		Store.sort(rows);
		return Ans.ok(Store.page(rows, r));
	}

	private static Ans mark(Req r, Store s, List<Mark> marks, String again) {
		User u = s.user(r.i("userid"));
		int type = r.i("type"), id = r.i("id");
		if (type == 1 && s.user(id).level == 0)
			throw fail("预测师不存在");
		if (type == 2)
			s.order(id);
		if (type != 1 && type != 2)
			throw fail("类型不对");
		if (s.marked(marks, u.id, type, id))
			throw fail(again);
		Mark k = new Mark();
		k.userid = u.id;
		k.type = type;
		k.id = id;
		k.title = r.s("title");
		k.time = Store.now();
		marks.add(k);
		return Ans.ok("");
	}

	private static Ans comment(Req r, Store s) {
		User u = s.user(r.i("userid"));
		Order o = s.order(r.i("fid"));
		if (!r.has("contents"))
			throw fail("评论内容不能为空");
		Comment c = new Comment();
		c.id = Store.next(s.comments);
		c.fid = o.id;
		c.userid = u.id;
		c.contents = r.s("contents");
		c.replyid = r.i("replyid");
		c.reply = c.replyid > 0 ? r.s("reply") : "";
		c.time = Store.now();
		s.comments.add(c);
		return Ans.ok("");
	}

	private static Ans applycheck(Req r, Store s) {
		User u = s.user(r.i("userid"));
		Ans a = new Ans();
		if (s.posted(u, 5) > 0)
			a.raw = m("ret", 3, "message", "您有求测结果待反馈，请先去反馈");
		else if (s.posted(u, 1) > 0)
			a.raw = m("ret", 2, "message", "您有未付款的求测，是否继续发布新的求测？");
		else if (u.level > 0)
			a.raw = m("ret", 1, "message", "预测师不能发布求测");
		else
			a.raw = m("ret", 0, "message", "");
		return a;
	}

	private static Ans submit(Req r, Store s) {
		User u = s.user(r.i("userid"));
		if (!r.has("title"))
			throw fail("标题不能为空");
		if (!r.has("point1"))
			throw fail("至少填写一个要点");
		if (Store.find(s.items, r.i("item")) == null)
			throw fail("请选择求测类别");
		Order o = new Order();
		o.id = Store.next(s.orders);
		o.userid = u.id;
		o.title = r.s("title");
		o.item = r.i("item");
		o.sex = r.i("sex");
		o.area = r.s("area");
		o.birth = r.s("birth");
		o.lunar = r.i("lunar");
		o.leapmonth = r.i("leapmonth");
		o.unknown = r.i("unknown");
		// the app sends the deadline as a date: it ends that day
		o.endtime = r.s("endtime").matches("\\d{4}-\\d{2}-\\d{2}") ? r.s("endtime") + " 23:59" : r.s("endtime");
		o.background = r.s("background");
		o.images = Store.split(r.s("url"));
		for (int i = 1; i <= 3; i++)
			if (r.has("point" + i))
				Orders.setPoint(o, o.id * 10 + i, r.s("point" + i));
		o.status = 1;
		o.time = Store.now();
		o.lon = u.lon;
		o.lat = u.lat;
		s.orders.add(o);
		return Ans.ok(m("id", o.id));
	}

	private static Ans apply(Req r, Store s) {
		User u = s.user(r.i("userid"));
		Order o = s.order(r.i("id"));
		if (u.level == 0)
			throw fail("您还不是预测师");
		if (o.userid == u.id)
			throw fail("不能接自己发布的求测");
		if (o.status != 3)
			throw fail("该求测已被接单或不可接单");
		o.augur = u.id;
		o.deal = Store.dealNow();
		o.status = 4;
		return Ans.ok("");
	}
}
