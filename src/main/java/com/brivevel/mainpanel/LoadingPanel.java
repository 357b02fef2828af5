/*
 * Splash screen: it fetches the banner image list, shows the first image, and two seconds after
 * that reply routes the user. A stored first-run flag plus a saved user opens the main menu, and a
 * missing flag opens the intro pager. In every case the splash then finishes itself.
 */
package com.brivevel.mainpanel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.UserModel;
import com.brivevel.tool.UserSharedPreferences;

public class LoadingPanel extends ActivityModel implements IOAuthCallBack {
	private XUtilsHelper xUtilsHelper;
	@ViewInject(R.id.check)
	private CheckBox checkBox;
	ImageLoader imageLoader;
	@ViewInject(R.id.imageView)
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("周易预测");
		hideTitle();
		ViewUtils.inject(instance);
		changeLeftButtonColor(R.drawable.back);
		// Reassigns imageView to the view with id layout, so the banner image is drawn there
		// rather than in the view injected as imageView.
		imageView = (ImageView) findViewById(R.id.layout);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		String bannder = "/Home.aspx?action=getimg";
		bannder+="&id=10";
		xUtilsHelper.sendGet(bannder,this,XUtilsHelper.banner );
	}

	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 极光统计
		 */
		JPushInterface.onPause(instance);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 极光统计
		 */
		JPushInterface.onResume(instance);
	}

	@Override
	protected int getCenterView() {
		return R.layout.loading;
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.banner) {
			String[]models=(String[]) result;
			// Uses only the first path, so the reply must hold at least one entry.
			ImageLoader.getInstance().displayImage("http://www.app-host.example"+models[0], imageView);
			// The two-second delay starts only when the banner reply arrives, so routing waits on
			// that request.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (UserSharedPreferences.readOAuth(
							getApplicationContext(),
							UserSharedPreferences.isFirst) != null) {
						// With the first-run flag set but no saved user, no screen is started and
						// the finish below just closes the splash.
						if (UserModel
								.getUserModel(getApplicationContext()) != null) {
							startActivity(new Intent(
									getApplicationContext(), MenuActivity.class));
						} 
					} else {
						startActivity(new Intent(getApplicationContext(),
								ViewPagerDemoActivity.class));
					}
					finish();
				}
				
			}, 2000);
		}
	}
}
