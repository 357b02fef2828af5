package com.brivevel.ctycs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dranonex.asny.ImageLoader;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;

public class ComeToPanel extends ActivityModel implements IOAuthCallBack {

	private ImageLoader imageLoader;
	private XUtilsHelper xUtilsHelper;
	private ImageView linearLayout;
	String[] imageStrings;
	/**
	 * Any message reaching this handler opens the application form and closes the splash, unless
	 * the user has already left it. msg.what is never checked, and the same handler is also passed
	 * to XUtilsHelper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isFinishing())
				return;
			Intent intent = new Intent(instance, ComeToYCSPanel.class);
			startActivity(intent);
			instance.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitle();
		imageLoader = new ImageLoader(instance);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		linearLayout = (ImageView) findViewById(R.id.layout);
		linearLayout.setBackgroundResource(R.drawable.cometo);
		xUtilsHelper.sendGet("/Home.aspx?action=getimg" + "&id=11", this, XUtilsHelper.banner);
		// show the splash for three seconds, then open the application form
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					handler.sendEmptyMessage(1001);
				} catch (InterruptedException e) {
					// If the sleep is interrupted, no message is sent and the splash stays open.
					e.printStackTrace();  
				}
			}
		};
		new Thread(r).start();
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
			// The result must hold at least one path. Element 0 is appended to the site host, and
			// the loaded image replaces the cometo background.
			imageStrings =(String[]) result;
			imageLoader.displayImage("http://www.fortune-site.example" + imageStrings[0],
					linearLayout);
		}
	}

}
