/*
 * Hosts three tabs in a TabHost, each one an embedded YuCeShiOrderListPanel started with status 1,
 * 2 or 3. A LocalActivityManager runs those child activities, and each lifecycle callback here is
 * forwarded to it so the tabs are created, paused, resumed, stopped and destroyed along with this
 * screen. The "index" extra chooses which tab opens first.
 */
package com.brivevel.persionalCentral;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brivevel.R;

public class YuCeShiMyMainPanel extends Activity {
	@ViewInject(R.id.text_center)
	private TextView titleTextView;
	private TabHost mHost;
	private int index;
/**
 * Owns the tab activities; every lifecycle method below forwards to it.
 */
LocalActivityManager lam;
	@OnClick(R.id.btn_left)
	private void onClickButtonLeft(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		ViewUtils.inject(this);
		titleTextView.setText("我的订单");
		mHost = (TabHost) findViewById(android.R.id.tabhost);
		// With singleMode false, several child activities can stay alive together, one per tab.
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);
		// Intent-based tab content needs setup with a LocalActivityManager; TabHost throws on
		// addTab with an Intent without it.
		mHost.setup(lam);
		// Defaults to 0, the first tab; index 2 opens the third tab (status 3). It is applied only
		// after init, because the tabs must already exist.
		index=getIntent().getIntExtra("index", 0);
		init();
		mHost.setCurrentTab(index);
	}
	@Override
	protected void onPause() {
		// isFinishing tells the children whether this parent is going away for good.
		lam.dispatchPause(isFinishing());
		super.onPause();
	}
	@Override
	protected void onResume() {
		lam.dispatchResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		lam.dispatchStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		lam.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
	
	@SuppressLint("CutPasteId") 
	private void init(){
		// Each tab inflates its own copy of the indicator layout, because a single view cannot be
		// the indicator of more than one tab.
		LinearLayout tab1 = (LinearLayout) LinearLayout.inflate(this,
				R.layout.tab_indicator, null);
		((TextView)tab1.findViewById(R.id.text)).setText("待预测");
		Intent it1 = new Intent(getApplicationContext(),
				YuCeShiOrderListPanel.class);
		// Read by YuCeShiOrderListPanel and sent to the server as its "type" parameter.
		it1.putExtra("status", 1);
		mHost.addTab(mHost.newTabSpec("Tab1").setIndicator(tab1).setContent(it1));
		LinearLayout tab2 = (LinearLayout) LinearLayout.inflate(this,
				R.layout.tab_indicator, null);
		TextView titleText2 = ((TextView)tab2.findViewById(R.id.text));
		titleText2.setText("待反馈");
		Intent it2 = new Intent(getApplicationContext(),
				YuCeShiOrderListPanel.class);
		it2.putExtra("status", 2);
		mHost.addTab(mHost.newTabSpec("Tab2").setIndicator(tab2).setContent(it2));
		LinearLayout tab3 = (LinearLayout) LinearLayout.inflate(this,
				R.layout.tab_indicator, null);
		TextView titleText3 = ((TextView)tab3.findViewById(R.id.text));
		titleText3.setText("已完结");
		Intent it3 = new Intent(getApplicationContext(),
				YuCeShiOrderListPanel.class);
		it3.putExtra("status", 3);
		mHost.addTab(mHost.newTabSpec("Tab3").setIndicator(tab3).setContent(it3));
	}
}
