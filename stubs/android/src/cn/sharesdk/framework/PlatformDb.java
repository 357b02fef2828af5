// Stand-in for ShareSDK's PlatformDb: the local identity of one platform, derived from its name.
package cn.sharesdk.framework;

public class PlatformDb {
	private final String name;

	PlatformDb(String name) {
		this.name = name;
	}

	public String getUserId() {
		return name + "-user";
	}

	public String getUserName() {
		return name + "用户";
	}

	public String getUserIcon() {
		return "/img/avatar.png";
	}
}
