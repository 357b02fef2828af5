// Stand-in for ShareSDK's entry point: hands out one local Platform per name.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}

	/** No web authorisation takes place here, so there are no cookies to remove. */
	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
