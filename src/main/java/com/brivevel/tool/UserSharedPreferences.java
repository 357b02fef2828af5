/*
 * Stores any serializable object under a key in the oauth preferences file as Base64 text of its
 * Java-serialized bytes, and reads it back by reversing both steps. The key constants name the
 * entries the app uses. Each read deserializes a new copy, so changing a read object changes
 * nothing stored until it is saved again.
 */
package com.brivevel.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象按键存进SharedPreferences，读出时每次得到一个新对象
 */
public class UserSharedPreferences {
	public static final String user = "user";
	public static final String isFirst = "isFirst";
	public static final String yuceshixiang = "yuceshixiang";
	public static final String zhouyijineng = "zhouyijineng";
	public static final String fuwushixiang = "fuwushixiang";
	private static final String NAME = "oauth";
	private static UserSharedPreferences instance;

	public static UserSharedPreferences getUserSharedPreferences() {
		if (instance == null) {
			instance = new UserSharedPreferences();
		}
		return instance;
	}

	/** 保存对象，null 删除该键 */
	public static void saveOAuth(Context context, Object object, String key) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		if (object == null) {
			editor.remove(key);
		} else {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(object);
				out.close();
				// Base64 turns the binary stream into text that a string preference can hold.
				editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
			} catch (Exception e) {
				// A serialization failure, such as an object that is not Serializable, prints the
				// trace and the commit then leaves that key unchanged.
				e.printStackTrace();
			}
		}
		// commit writes synchronously before this method returns.
		editor.commit();
	}

	/** 读取对象，没有时返回null */
	public static Object readOAuth(Context context, String key) {
		String value = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
		if (value == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			// Invalid Base64, a changed class or any other read failure returns null, the same as
			// a missing key.
			e.printStackTrace();
			return null;
		}
	}
}
