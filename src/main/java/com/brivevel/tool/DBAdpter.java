/*
 * Copies the raw resource area to the app's database path as province_city.db, so that other code
 * can open it there as a database file.
 */
package com.brivevel.tool;

import android.content.Context;

import com.brivevel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 省市数据库: 把 res/raw/area 复制为 province_city.db
 */
public class DBAdpter {

	/**
	 * 数据库不存在时复制一次
	 */
	public static void copyAndLoadDB(Context context) throws IOException {
		File file = context.getDatabasePath("province_city.db");
		// Returning early when the file exists means the copy happens only on the first call.
		if (file.exists()) {
			return;
		}
		// The databases directory may not exist yet on a fresh install, and FileOutputStream needs
		// its parent directory to exist.
		file.getParentFile().mkdirs();
		InputStream in = context.getResources().openRawResource(R.raw.area);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			// Copies 8 KB at a time until read returns -1 at the end of the resource.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Both streams are closed even when a read or write throws, and the exception still
			// reaches the caller.
			out.close();
			in.close();
		}
	}
}
