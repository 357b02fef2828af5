/*
 * Sets up the process when it starts: it makes memory and disk caching the default for every image
 * display call, initializes the image loader with that default, then starts the sharing SDK. The
 * static fields hold the current location and the source of a share for the whole process.
 */
package com.brivevel.activitymodel;

import android.app.Application;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ZXJApplication extends Application {
	// 当前位置，定位前为0
	public static double lontitude = 0;
	public static double latitude = 0;
	public static String area = "";
	// 分享来自案例（true）还是预测师（false）
	public static boolean isAnli;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		// displayImage calls elsewhere fail until the shared loader has been initialized, so this
		// must run before any activity loads images.
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(this)
						.defaultDisplayImageOptions(options).build());
		ShareSDK.initSDK(this);
	}
}
