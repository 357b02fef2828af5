package com.brivevel.activitymodel;

import com.lidroid.xutils.HttpUtils;

public class XutilsHttpClient {
	private static HttpUtils client;


	/**
	 * Lazily builds one shared client. Synchronizing keeps concurrent first callers from creating
	 * two.
	 */
	public static synchronized HttpUtils getInstence(){
		if (client==null) {
			// 30 s to connect and between reads, as the image loaders wait, so a silent server fails.
			client=new HttpUtils(30000);
			client.configSoTimeout(30000);
			// Response bodies are decoded as UTF-8.
			client.configResponseTextCharset("UTF-8");
		}
		return client;
	}
}
