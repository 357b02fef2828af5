/*
 * Hosts two tabs, each running a full comment list activity inside a TabHost. A
 * LocalActivityManager owns the embedded activities. Each lifecycle override forwards pause,
 * resume, stop or destroy to the manager before calling the superclass. The index extra, default
 * 0, picks which tab opens first.
 */
package com.brivevel.message;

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

/**
 * 收到的评论
 *
 */
public class PinLunMainPanel extends Activity {

	@OnClick(value = { R.id.btn_left })
	private void onClickButtonLeft(View view) {
		finish();
	}

	private int index;

	@ViewInject(R.id.text_center)
	private TextView titleTextView;

	LocalActivityManager lam;

	private TabHost mHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		// Injection binds titleTextView and the left-button click handler. It must follow
		// setContentView and come before the title is set.
		ViewUtils.inject(this);
		titleTextView.setText("收到的评论");
		mHost = (TabHost) findViewById(android.R.id.tabhost);
		lam = new LocalActivityManager(this, false);
		// The manager is created and given the saved state before the host is set up with it,
		// because intent-based tab content runs through it.
		lam.dispatchCreate(savedInstanceState);
		mHost.setup(lam);
		index = getIntent().getIntExtra("index", 0);
		init();
		// setCurrentTab comes after init so that both tabs exist. Index 0 opens the comments tab
		// and index 1 the @ tab.
		mHost.setCurrentTab(index);
	}

	@Override
	protected void onPause() {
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
	private void init() {
		LinearLayout i1 = (LinearLayout) LinearLayout.inflate(this, R.layout.tab_indicator, null);
		((TextView) i1.findViewById(R.id.text)).setText("评论");
		Intent in1 = new Intent(getApplicationContext(), PinLun1_RecivePanel.class);
		in1.putExtra("status", 4);
		mHost.addTab(mHost.newTabSpec("Tab1").setIndicator(i1).setContent(in1));

		LinearLayout i2 = (LinearLayout) LinearLayout.inflate(this, R.layout.tab_indicator, null);
		((TextView) i2.findViewById(R.id.text)).setText("@我的");
		Intent in2 = new Intent(getApplicationContext(), PinLun2_RecivePanel.class);
		in2.putExtra("status", 5);
		mHost.addTab(mHost.newTabSpec("Tab2").setIndicator(i2).setContent(in2));
	}
}
