// Stand-in for ShareSDK's Platform: authorises at once with a local identity and reports on the main thread; removing the account clears that identity.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public class Platform {
	public static final int ACTION_USER_INFOR = 1;
	private final String name;
	private final PlatformDb db;
	private boolean valid;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
		db = new PlatformDb(name);
	}

	public String getName() {
		return name;
	}

	public boolean isValid() {
		return valid;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** SSO or not, authorisation is local here. */
	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		valid = true;
		db.stored = true;
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("nickname", db.getUserName());
		res.put("icon", db.getUserIcon());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}

	public void removeAccount() {
		valid = false;
		db.stored = false;
	}

	public void removeAccount(boolean removeCookie) {
		removeAccount();
	}
}
