/*
 * Screen that shows a server-chosen image and a next button that opens PostZhouYiPanel and closes
 * this screen. onCreate starts a GET request through XUtilsHelper. The reply arrives in
 * getIOAuthCallBack tagged as banner, and its first path, prefixed with the site host, is loaded
 * by ImageLoader.
 */
package com.brivevel.yuce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;

public class AboutZhouYiPanel extends ActivityModel implements IOAuthCallBack {
	@ViewInject(R.id.imageView)
	private ImageView imageView;
	@ViewInject(R.id.check)
	private CheckBox checkBox;
	ImageLoader imageLoader;
	private XUtilsHelper xUtilsHelper;
	@OnClick(R.id.next)
	public void nextButton(View view) {
		startActivity(new Intent(instance, PostZhouYiPanel.class));
		// Finishing here means pressing back on the next screen does not return to this one.
		instance.finish();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitle();
		ViewUtils.inject(this.instance);
		// The image goes into the view found by R.id.layout, which replaces the view injected for
		// R.id.imageView above.
		imageView = (ImageView) findViewById(R.id.layout);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		xUtilsHelper
				.sendGet(
						"/Home.aspx?action=getimg&id=12",
						AboutZhouYiPanel.this, XUtilsHelper.banner);
	}

	@Override
	protected int getCenterView() {
		// ActivityModel places this layout in the middle of its frame.
		return R.layout.loading;
	}

	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {

	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.banner) {
			// For the banner type the result is a String array of site-relative paths, and only
			// the first entry is used.
			String[] imgString = (String[]) result;
			ImageLoader.getInstance().displayImage(
					"http://www.app-site.example" + imgString[0],
					imageView);
		}
	}
}
