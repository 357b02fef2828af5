// Stand-in for ShareSDK's PlatformDb: the local identity of one platform, derived from its name; null while no account is stored.
package cn.sharesdk.framework;

public class PlatformDb {
	private final String name;
	boolean stored;

	PlatformDb(String name) {
		this.name = name;
	}

	public String getUserId() {
		return stored ? name + "-user" : null;
	}

	public String getUserName() {
		return stored ? name + "用户" : null;
	}

	public String getUserIcon() {
		return stored ? "/img/avatar.png" : null;
	}
}
