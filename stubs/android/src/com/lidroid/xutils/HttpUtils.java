// Stand-in for xUtils's HttpUtils.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Sends requests with HttpURLConnection on a worker thread and reports back on the main looper.
 * Cookies are kept across requests. Timeouts are in milliseconds, 0 meaning none.
 */
public class HttpUtils {

	private static final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private int connTimeout;
	private int soTimeout;
	private String responseTextCharset = "UTF-8";

	public HttpUtils() {
		this(15 * 1000);
	}

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
		this.soTimeout = connTimeout;
	}

	public void configSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public void configResponseTextCharset(String charset) {
		this.responseTextCharset = charset;
	}

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Unlike xUtils, which caches text responses to GET requests and reports progress through
	 * onLoading, this stub fetches every request from the network and never calls onLoading. It
	 * also returns nothing, where xUtils returns a handler through which the request can be
	 * cancelled.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		callBack.onStart();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final ResponseInfo<String> info = new ResponseInfo<String>();
					info.result = request(method, url, params);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}

	private String request(HttpMethod method, String url, RequestParams params) throws HttpException {
		HttpURLConnection conn = null;
		try {
			URL target = new URL(url);
			String path = target.getPath().isEmpty() ? "/" : target.getPath();
			URI uri = new URI(target.getProtocol(), null, target.getHost(), target.getPort(), path, null, null);
			conn = (HttpURLConnection) target.openConnection();
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod(method.name());
			Map<String, List<String>> cookies = cookieManager.get(uri, conn.getRequestProperties());
			for (Map.Entry<String, List<String>> header : cookies.entrySet()) {
				if (!header.getValue().isEmpty())
					conn.setRequestProperty(header.getKey(), TextUtils.join("; ", header.getValue()));
			}
			if (method == HttpMethod.POST && params != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", params.getContentType());
				OutputStream out = conn.getOutputStream();
				try {
					params.writeTo(out);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			cookieManager.put(uri, conn.getHeaderFields());
			if (code < 200 || code >= 300)
				throw new HttpException(code, code + " " + conn.getResponseMessage(), null);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;)
					body.write(buffer, 0, n);
			} finally {
				in.close();
			}
			return body.toString(responseTextCharset);
		} catch (IOException | URISyntaxException e) {
			throw new HttpException(0, e.toString(), e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
