/*
 * Decodes a network image stream at a quarter of each dimension, so an 800x600 image becomes
 * 200x150, and wraps it as a drawable.
 */
package com.dranonex.asny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ReleaseResource {
	public static Drawable getDrawableFromNet(InputStream instream) {
		// 基于setimagedrawable防止OOM
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// 压缩比
		opts.inSampleSize = 4;
		// 返回一个位图
		Bitmap bm = BitmapFactory.decodeStream(instream, null, opts);
		Bitmap mBitmap = bm;
		try {
			// The stream is closed here, so callers hand over its ownership.
			instream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("<<<<<<>>>>>>=>"+opts.outWidth);
		return new BitmapDrawable(mBitmap);
		
	}

}
