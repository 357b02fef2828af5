// Stand-in for JPush's JPushInterface: records the alias and tags, no push service.
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;

public class JPushInterface {
	public static String alias;
	public static Set<String> tags;

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
	}
}
