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
			client=new HttpUtils(0);
			client.configSoTimeout(0);
			// Response bodies are decoded as UTF-8.
			client.configResponseTextCharset("UTF-8");
		}
		return client;
	}
}
