// Stand-in for the app's backend server and for the SMS gateway (v.juhe.cn): the wire, reached through the JVM proxy setting.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {
	static final File DATA = new File("stubs/server/data");
	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private HttpServer http;
	private Store store;
	private final Map<String, List<String>> outboxes = new HashMap<String, List<String>>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final AtomicInteger inFlight = new AtomicInteger();

	/** The parameters of one request: query and body, names in lower case; uploaded files by field name. */
	static class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		int uid; // from the session cookie
		int login; // set by a successful login, regist or otherlogin

		String s(String name) {
			String v = p.get(name);
			return v == null ? "" : v.trim();
		}

		boolean has(String name) {
			return s(name).length() > 0;
		}

		double d(String name) {
			try {
				return Double.parseDouble(s(name));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		int i(String name) {
			return (int) d(name);
		}
	}

	/** An answer: the JSON envelope, or a raw JSON object, or an HTML page. */
	static class Ans {
		int ret;
		String message = "";
		Object result = "";
		Object raw;
		String html;

		static Ans ok(Object result) {
			return of(0, "", result);
		}

		static Ans of(int ret, String message, Object result) {
			Ans a = new Ans();
			a.ret = ret;
			a.message = message;
			a.result = result;
			return a;
		}
	}

	public static StubServer start(int port) {
		final StubServer s = new StubServer();
		s.store = Store.load(new File(DATA, "seed.json"));
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		s.http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				s.exchange(ex);
			}
		});
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized void reset() {
		store = Store.load(new File(DATA, "seed.json"));
		outboxes.clear();
		uploads.clear();
	}

	public synchronized List<String> outbox(String mobile) {
		List<String> l = outboxes.get(mobile);
		return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
	}

	public int inFlight() {
		return inFlight.get();
	}

	public Store store() {
		return store;
	}

	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	private void exchange(HttpExchange ex) throws IOException {
		inFlight.incrementAndGet();
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null)
				host = String.valueOf(ex.getRequestURI().getHost());
			host = host.replaceAll(":\\d+$", "").toLowerCase();
			Req r = read(ex);
			String path = ex.getRequestURI().getPath();
			if (host.equals("v.juhe.cn"))
				sms(ex, path, r);
			else
				backend(ex, path, r);
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
			inFlight.decrementAndGet();
		}
	}

	private Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		form(r, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.toLowerCase().startsWith("multipart/form-data"))
			multipart(r, body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
		else
			form(r, new String(body, StandardCharsets.UTF_8));
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null && cookie.matches("(?s).*\\buid=\\d+.*"))
			r.uid = Integer.parseInt(cookie.replaceAll("(?s).*\\buid=(\\d+).*", "$1"));
		return r;
	}

	private static void form(Req r, String text) throws IOException {
		if (text == null)
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() == 0)
				continue;
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			r.p.put(URLDecoder.decode(k, "UTF-8").toLowerCase(), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** multipart/form-data: parts split on the boundary; a part with a filename is a file. */
	private static void multipart(Req r, byte[] body, String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head), content = part.substring(head + 4);
			if (content.endsWith("\r\n"))
				content = content.substring(0, content.length() - 2);
			String name = headers.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1").toLowerCase();
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.toLowerCase().contains("filename=")) {
				r.files.put(name, bytes);
				r.fileNames.put(name, headers.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"));
			} else
				r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	/**
	 * Unlike the real SMS gateway, which sends the text to the phone and checks the caller's key
	 * and template id, this stub reads only mobile and tpl_value. For a valid 11-digit number it
	 * appends tpl_value to an in-memory outbox for that number and prints it to the console.
	 */
	private synchronized void sms(HttpExchange ex, String path, Req r) throws IOException {
		if (!path.equals("/sms/send")) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		Map<String, Object> answer;
		String mobile = r.s("mobile");
		if (!mobile.matches("\\d{11}"))
			answer = Store.m("error_code", 205401, "reason", "错误的手机号码");
		else {
			if (!outboxes.containsKey(mobile))
				outboxes.put(mobile, new ArrayList<String>());
			outboxes.get(mobile).add(r.s("tpl_value"));
			System.out.println("SMS to " + mobile + ": " + r.s("tpl_value"));
			answer = Store.m("error_code", 0, "reason", "操作成功");
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private synchronized void backend(HttpExchange ex, String path, Req r) throws IOException {
		String p = path.toLowerCase(), action = r.s("action").toLowerCase();
		if (p.startsWith("/img/") || p.startsWith("/upload/")) {
			file(ex, path);
			return;
		}
		Ans a = null;
		try {
			if (p.endsWith("/getarticle.aspx"))
				a = Pages.article(r, store);
			else if (p.equals("/app/share.aspx"))
				a = Pages.share(r, store);
			else if (p.equals("/app/upload.aspx"))
				a = Pages.upload(r, uploads);
			else if (p.matches("/(home|market|order|forecast|usercenter)\\.aspx")) {
				a = Home.call(action, r, store);
				if (a == null)
					a = Market.call(action, r, store);
				if (a == null)
					a = Orders.call(action, r, store);
				if (a == null)
					a = UserCenter.call(action, r, store);
				if (a == null)
					a = Ans.of(1, "未知的操作", "");
			}
		} catch (Store.Fail f) {
			a = Ans.of(1, f.getMessage(), "");
		}
		if (a == null) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		// the session: the user a request names (Market list's userid names a forecaster to filter on)
		int uid = a.ret == 0 && r.login > 0 ? r.login : r.i("userid");
		if (uid > 0 && !action.equals("list"))
			ex.getResponseHeaders().add("Set-Cookie", "uid=" + uid + "; Path=/");
		if (a.html != null)
			send(ex, 200, "text/html; charset=utf-8", a.html.getBytes(StandardCharsets.UTF_8));
		else {
			Object json = a.raw != null ? a.raw : Store.m("ret", a.ret, "message", a.message, "result", a.result);
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void file(HttpExchange ex, String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] bytes = null;
		if (path.toLowerCase().startsWith("/upload/"))
			bytes = uploads.get(name);
		else if (name.length() > 0 && !name.startsWith(".") && new File(DATA, "img/" + name).isFile())
			bytes = Files.readAllBytes(new File(DATA, "img/" + name).toPath());
		if (bytes == null)
			send(ex, 404, "text/plain", new byte[0]);
		else
			send(ex, 200, name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", bytes);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
