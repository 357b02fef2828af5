// Stand-in for the app's backend: Order.aspx and Forecast.aspx actions (detail, pay, points, forecast result, feedback).
package stubs.server;

import static stubs.server.Store.fail;
import static stubs.server.Store.m;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Ans;
import stubs.server.StubServer.Req;
import stubs.server.Store.Coupon;
import stubs.server.Store.Order;
import stubs.server.Store.User;

class Orders {
	static Ans call(String action, Req r, Store s) {
		switch (action) {
		case "getdetail":
			return detail(r, s);
		case "submitresult":
			return submitresult(r, s);
		case "feedback":
			return feedback(r, s);
		case "pay":
			return pay(r, s);
		case "addpoint":
			Order o = s.order(r.i("id"));
			if (o.userid != r.i("userid"))
				throw fail("只能给自己的求测添加要点");
			for (int i = 1; i <= 3; i++)
				if (r.has("contents" + i) && !setPoint(o, o.id * 10 + pointCount(o) + 1, r.s("contents" + i)))
					throw fail("最多三个要点");
			return Ans.ok("");
		}
		return null;
	}

	static int pointCount(Order o) {
		return (o.point1.isEmpty() ? 0 : 1) + (o.point2.isEmpty() ? 0 : 1) + (o.point3.isEmpty() ? 0 : 1);
	}

	/** Puts a point into the order's first empty slot. */
	static boolean setPoint(Order o, int pointid, String text) {
		if (o.point1.isEmpty()) {
			o.point1 = text;
			o.pointid1 = pointid;
		} else if (o.point2.isEmpty()) {
			o.point2 = text;
			o.pointid2 = pointid;
		} else if (o.point3.isEmpty()) {
			o.point3 = text;
			o.pointid3 = pointid;
		} else
			return false;
		return true;
	}

	/** The slot (1..3) of point id, or i when the app sent no id. */
	private static int slot(Order o, int pointid, int i) {
		return pointid == 0 ? i : pointid == o.pointid1 ? 1 : pointid == o.pointid2 ? 2 : pointid == o.pointid3 ? 3 : i;
	}

	private static String num(double d) {
		return d == 0 ? "" : d == Math.rint(d) ? "" + (int) d : "" + d;
	}

	private static Ans detail(Req r, Store s) {
		Order o = s.order(r.i("id"));
		o.hits++;
		User p = s.user(o.userid), f = Store.find(s.users, o.augur);
		int viewer = r.i("userid");
		String item = s.itemName(o.item);
		Map<String, Object> d = m("id", o.id, "userid", o.userid, "title", o.title, "img", p.img, "time", o.time, "item", item,
				"name", p.name, "category", item, "start", o.time, "end", o.endtime, "deal", o.deal,
				"skill", s.names(s.skills, o.skill), "augur", f == null ? "" : f.name, "area", o.area, "city", o.area,
				"aswords", o.words, "astrologimg", o.astrologimg, "feedback", o.feedback, "forecastimg", o.images,
				"accuracy", f == null ? 0 : s.rate(f), "analysis1", o.analysis1, "analysis2", o.analysis2,
				"analysis3", o.analysis3, "result1", o.result1, "result2", o.result2, "result3", o.result3,
				"feedback1", o.feedback1, "feedback2", o.feedback2, "feedback3", o.feedback3, "status", o.status,
				"hits", o.hits, "good", s.count(s.likes, 2, o.id), "comments", s.commentCount(o.id));
		d.putAll(m("pointid1", o.pointid1, "pointid2", o.pointid2, "pointid3", o.pointid3, "point1", o.point1,
				"point2", o.point2, "point3", o.point3, "collectcount", s.marked(s.follows, viewer, 2, o.id) ? 1 : 0,
				"sex", o.sex, "level", f == null ? 0 : f.level, "nick", p.name, "timeunknown", o.unknown, "lunar", o.lunar,
				"leapmonth", o.leapmonth, "feedbackscore1", num(o.score1), "feedbackscore2", num(o.score2),
				"feedbackscore3", num(o.score3), "goodcount", s.marked(s.likes, viewer, 2, o.id) ? 1 : 0, "lbirth", "",
				"birth", o.birth, "background", o.background, "notes", ""));
		return Ans.ok(d);
	}

	private static Ans submitresult(Req r, Store s) {
		Order o = s.order(r.i("id"));
		if (o.augur != r.i("userid") || o.augur == 0)
			throw fail("只有接单的预测师才能提交预测");
		if (o.status != 4)
			throw fail("该求测不在待预测状态");
		o.skill = r.s("skill");
		o.astrologimg = Store.split(r.s("img"));
		o.words = r.s("words");
		for (int i = 1; i <= 3; i++) {
			if (!r.has("result" + i) && !r.has("analysis" + i))
				continue;
			int k = slot(o, r.i("id" + i), i);
			String result = r.s("result" + i), analysis = r.s("analysis" + i);
			if (k == 1) {
				o.result1 = result;
				o.analysis1 = analysis;
			} else if (k == 2) {
				o.result2 = result;
				o.analysis2 = analysis;
			} else {
				o.result3 = result;
				o.analysis3 = analysis;
			}
		}
		o.status = 5;
		return Ans.ok("");
	}

	private static Ans feedback(Req r, Store s) {
		Order o = s.order(r.i("fid"));
		if (o.status != 5)
			throw fail("该求测不在待反馈状态");
		o.feedback = r.s("feedback");
		double sum = 0;
		int n = 0;
		for (int i = 1; i <= 3; i++) {
			if (!r.has("score" + i) && !r.has("feedback" + i))
				continue;
			int k = slot(o, r.i("id" + i), i);
			double score = r.d("score" + i);
			if (k == 1) {
				o.feedback1 = r.s("feedback" + i);
				o.score1 = score;
			} else if (k == 2) {
				o.feedback2 = r.s("feedback" + i);
				o.score2 = score;
			} else {
				o.feedback3 = r.s("feedback" + i);
				o.score3 = score;
			}
			sum += score;
			n++;
		}
		o.accuracy = n == 0 ? 0 : Store.round(sum / n / 5);
		o.status = 0;
		return Ans.of(0, "反馈成功", "");
	}

	private static Ans pay(Req r, Store s) {
		User u = s.user(r.i("userid"));
		Order o = s.order(r.i("id"));
		if (o.userid != u.id)
			throw fail("只能支付自己的求测");
		if (o.status != 1)
			throw fail("该求测无需付款");
		int price = Market.price(s, o);
		List<Coupon> use = new ArrayList<Coupon>();
		for (Coupon c : s.coupons)
			if (c.userid == u.id && c.isused == 0 && use.size() < price)
				use.add(c);
		if (use.size() < price)
			throw fail("预测券不足");
		for (Coupon c : use) {
			c.isused = 1;
			c.usetime = Store.now();
		}
		o.status = 3;
		return Ans.of(0, "支付成功", "");
	}
}
