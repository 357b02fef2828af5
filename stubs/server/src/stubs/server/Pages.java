// Stand-in for the app's backend: its web pages (getArticle.aspx, app/share.aspx) and image upload (app/upload.aspx).
package stubs.server;

import static stubs.server.Store.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer.Ans;
import stubs.server.StubServer.Req;
import stubs.server.Store.Article;
import stubs.server.Store.Order;

class Pages {
	static Ans article(Req r, Store s) {
		boolean notice = r.s("action").equals("notice");
		Article a = Store.find(notice ? s.notices : s.articles, r.i("id"));
		if (a == null)
			return null;
		if (notice && r.i("userid") > 0)
			s.see(r.i("userid"), "notice", a.id);
		return page(a.title, a.html);
	}

	static Ans share(Req r, Store s) {
		Order o = Store.find(s.orders, r.i("id"));
		if (o == null)
			return null;
		StringBuilder b = new StringBuilder("<p>" + esc(s.itemName(o.item)) + " · " + esc(o.area) + " · " + esc(o.time) + "</p>");
		b.append("<h3>背景介绍</h3><p>").append(esc(o.background)).append("</p><h3>求测要点</h3><ol>");
		String[][] points = { { o.point1, o.analysis1, o.result1, o.feedback1 }, { o.point2, o.analysis2, o.result2, o.feedback2 },
				{ o.point3, o.analysis3, o.result3, o.feedback3 } };
		for (String[] p : points) {
			if (p[0].isEmpty())
				continue;
			b.append("<li>").append(esc(p[0]));
			if (o.status == 0)
				b.append("<br>分析：").append(esc(p[1])).append("<br>结果：").append(esc(p[2])).append("<br>反馈：").append(esc(p[3]));
			b.append("</li>");
		}
		b.append("</ol>");
		if (o.status == 0)
			b.append("<h3>预测总述</h3><p>").append(esc(o.words)).append("</p><h3>求测人反馈</h3><p>").append(esc(o.feedback))
					.append("</p><p>准确率：").append(Math.round(o.accuracy * 100)).append("%</p>");
		return page(o.title, b.toString());
	}

	private static Ans page(String title, String body) {
		Ans a = new Ans();
		a.html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
				+ esc(title) + "</h2>" + body + "</body></html>";
		return a;
	}

	private static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Ans upload(Req r, Map<String, byte[]> uploads) {
		if (r.files.isEmpty())
			throw fail("没有上传文件");
		List<String> paths = new ArrayList<String>();
		for (String field : r.files.keySet()) {
			String original = r.fileNames.get(field).toLowerCase();
			String name = (uploads.size() + 1) + (original.endsWith(".png") ? ".png" : ".jpg");
			uploads.put(name, r.files.get(field));
			paths.add("/upload/" + name);
		}
		return Ans.ok(paths);
	}
}
