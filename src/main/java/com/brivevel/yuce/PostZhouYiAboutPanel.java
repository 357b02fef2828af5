/*
 * Shows an introductory screen for the forecast service: on creation it requests the banner image
 * with id 7, and when the reply arrives through getIOAuthCallBack it loads that image with
 * ImageLoader into the screen's image view. Tapping the button opens PostZhouYiPanel and closes
 * this screen, so going back from the form does not return here.
 */
package com.brivevel.yuce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class PostZhouYiAboutPanel extends ActivityModel implements IOAuthCallBack {
	ImageLoader imageLoader;
	@ViewInject(R.id.imageView)
	private ImageView imageView;
	@ViewInject(R.id.button)
	private Button button;
	@ViewInject(R.id.check)
	private CheckBox checkBox;
	private XUtilsHelper xUtilsHelper;
	@OnClick({ R.id.button })
	public void nextButton(View v) {
		startActivity(new Intent(instance, PostZhouYiPanel.class));
		instance.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText("周易预测");
		// Injection must run before button is used on the next line, because until then the field
		// is still null.
		ViewUtils.inject(instance);
		button.setVisibility(View.VISIBLE);
		changeLeftButtonColor(R.drawable.back);
		// Re-points imageView at the view with id layout, so the banner is drawn there instead of
		// in the injected R.id.imageView.
		imageView = (ImageView) findViewById(R.id.layout);
		
		xUtilsHelper = new XUtilsHelper(instance, handler);
		// Request code banner routes the reply to the matching branch in getIOAuthCallBack.
		xUtilsHelper.sendGet("/Home.aspx?action=getimg" + "&id=7", this, XUtilsHelper.banner);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(instance, PostZhouYiPanel.class));
				instance.finish();
			}
		});

	}

	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {
	}

	@Override
	protected int getCenterView() {
		return R.layout.loading;
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.banner) {
			// For banner the result is a String array. Its first entry is a path that is appended to
			// the site host.
			String[] strings = (String[]) result;
			ImageLoader.getInstance().displayImage("http://www.fortune-site.example" + strings[0], imageView);
		}
	}

}
