/*
 * Builds a swipeable pager of images from one of two sources in the launching intent. The first is
 * a serialized QiuCeDetailModel under "object", whose forecastimg paths load from a fixed remote
 * host; otherwise it uses a string list under "string" of local file paths. For each path,
 * onCreate inflates a load_image layout, starts an asynchronous load into its ImageView and
 * appends the layout to views. Only after the loop is the ViewPagerAdapter built and attached. The
 * page-change callbacks do nothing, so the screen is view-only and is left through the left title
 * button.
 */
package com.brivevel.mainpanel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.MultiAlbum.Constants;
import com.example.MultiAlbum.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dranonex.asny.ImageLoader;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.ViewPagerAdapter;
import com.brivevel.model.QiuCeDetailModel;
import com.brivevel.tool.UserSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ShowImageViewPanel extends ActivityModel implements
		View.OnClickListener, ViewPager.OnPageChangeListener, IOAuthCallBack {
	// 定义ViewPager对象
	private ViewPager vp;

	// 定义ViewPager适配器
	private ViewPagerAdapter vpAdapter;

	// 定义一个ArrayList来存放View
	private List<View> views;

	// 记录当前选中位置
	private int currentIndex;
	private Button button;
	private XUtilsHelper xUtilsHelper;
	String[] imStrings;
	private QiuCeDetailModel qiuCeDetailModel;
	private ImageLoader imageLoader;

	private ImageLoadingListener animateFirstListener = new Util.AnimateFirstDisplayListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagermain);

		views = new ArrayList<View>();
		UserSharedPreferences.saveOAuth(getApplicationContext(), true,
				UserSharedPreferences.isFirst);
		button = (Button) findViewById(R.id.button);
		// The pagermain layout's button is hidden here, and nothing later in this screen makes it
		// visible.
		button.setVisibility(View.INVISIBLE);
		vp = (ViewPager) findViewById(R.id.viewpager);

		imageLoader = new com.dranonex.asny.ImageLoader(instance);

		// While loading, remote images show ic_stub; an empty URI shows ic_empty and a failure
		// shows ic_error. With both caches off, each opening fetches every image again after a
		// 1000 ms delay and scales it down by powers of two.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(
						false)
				.delayBeforeLoading(1000).cacheInMemory(false)
				.cacheOnDisk(false)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();

		qiuCeDetailModel = (QiuCeDetailModel) getIntent().getSerializableExtra(
				"object");
		// A present "object" extra takes priority. The file-list branch runs only when it is
		// missing, and then the "string" extra must be present or strings.size() throws.
		if (qiuCeDetailModel != null) {
			imStrings = qiuCeDetailModel.forecastimg;
			for (int i = 0; i < imStrings.length; i++) {
				final View view = LinearLayout.inflate(instance,
						R.layout.load_image, null);
				final ImageView iv = (ImageView) view
						.findViewById(R.id.imageview);
				// Each forecastimg entry is joined directly to the host prefix with no separator
				// added, so the entry must carry its own leading path.
				com.nostra13.universalimageloader.core.ImageLoader
						.getInstance().displayImage(
								"http://www.imgserver.example" + imStrings[i], iv,
								options, new SimpleImageLoadingListener(),
								new ImageLoadingProgressListener() {
									@Override
									public void onProgressUpdate(
											String imageUri, View view,
											int current, int total) {
									}
								});
				com.nostra13.universalimageloader.core.ImageLoader
						.getInstance().displayImage(
								"http://www.imgserver.example" + imStrings[i], iv);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				
				views.add(view);
			}

		} else {
			ArrayList<String> strings = (ArrayList<String>) getIntent()
					.getStringArrayListExtra("string");
			for (int i = 0; i < strings.size(); i++) {
				final View view = LinearLayout.inflate(instance,
						R.layout.load_image, null);
				final ImageView iv = (ImageView) view
						.findViewById(R.id.imageview);
				Constants.imageLoader.displayImage("file://"+strings.get(i), iv,
						Constants.image_display, animateFirstListener);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				views.add(view);
			}
		}

		// 初始化adapter
		vpAdapter = new ViewPagerAdapter(views);
		// The page count equals the number of views collected above, so an empty image array or
		// list gives a pager with no pages.
		vp.setAdapter(vpAdapter);
		// 绑定回调
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void btn_left() {
		instance.finish();

	}

	@Override
	protected void btn_right() {

	}

	@Override
	protected int getCenterView() {
		return 0;
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
