/*
 * Hosts four tabs, each an embedded MyQiuCeListPanel started with a different status extra (4, 5,
 * 2, 3). A LocalActivityManager runs those embedded activities and receives every lifecycle step
 * of this activity. An "index" extra on the launching intent selects the starting tab, and it
 * defaults to the first tab.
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
import com.brivevel.mainpanel.MyQiuCeListPanel;

@SuppressWarnings("deprecation")
public class PuTongMyMainPanel extends Activity  {
	/**
	 * Tab container; it must be set up with lam before any tab is added.
	 */
	private TabHost mHost;
	/**
	 * Owns the embedded tab activities; created with false, so only one of them is resumed at a
	 * time.
	 */
	LocalActivityManager lam;
	@ViewInject(R.id.text_center)
	private		TextView		titleTextView;
	/**
	 * Bound by ViewUtils.inject; the left button closes this screen.
	 */
	@OnClick(R.id.btn_left)
	private void onClickButtonLeft(View view)
	{
			finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		// Must follow setContentView so that the injected view and the click binding find their
		// views.
		ViewUtils.inject(this);
		titleTextView.setText("我的求测");
		mHost = (TabHost) findViewById(android.R.id.tabhost);
		lam = new LocalActivityManager(this, false);
		// The manager has to be created before setup, because TabHost needs it to start
		// intent-based tab content.
		lam.dispatchCreate(savedInstanceState);
		mHost.setup(lam);

		// Read before init, but applied only after init has added the tabs.
		index = getIntent().getIntExtra("index", 0);
		init();
		// Tab positions follow the order of init: 0 is status 4, 1 is status 5, 2 is status 2 and
		// 3 is status 3.
		mHost.setCurrentTab(index);
	}
	@Override
	protected void onPause() {
		lam.dispatchPause(isFinishing());
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resumes the current embedded activity along with this one.
		lam.dispatchResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Stops the embedded activities along with this one.
		lam.dispatchStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Destroys the embedded activities; passing isFinishing lets the manager tell a final
		// close from a temporary one.
		lam.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
	/**
	 * Starting tab position from the "index" extra, 0 when absent.
	 */
	private int index;
	
	/**
	 * Each indicator is freshly inflated, so the repeated R.id.text lookup finds a separate view
	 * every time.
	 */
	@SuppressLint("CutPasteId")
	private void init() {

		LinearLayout indicator = (LinearLayout) LinearLayout.inflate(this, R.layout.tab_indicator, null);
		TextView text = (TextView) indicator.findViewById(R.id.text);
		text.setText("未发布");
		Intent intent = new Intent(getApplicationContext(),MyQiuCeListPanel.class);// 4未发布
		intent.putExtra("status", 4);
		// Tab tags are Tab1, Tab2, Tab3 and Tab5, but setCurrentTab in onCreate selects by
		// position, not by tag.
		mHost.addTab(mHost.newTabSpec("Tab1").setIndicator(indicator).setContent(intent));

		indicator = (LinearLayout) LinearLayout.inflate(this, R.layout.tab_indicator, null);
		text = (TextView) indicator.findViewById(R.id.text);
		text.setText("待预测");
		intent = new Intent(getApplicationContext(),MyQiuCeListPanel.class);//5待预测
		intent.putExtra("status", 5);
		mHost.addTab(mHost.newTabSpec("Tab2").setIndicator(indicator).setContent(intent));
		
		indicator = (LinearLayout) LinearLayout.inflate(this, R.layout.tab_indicator, null);
		text = (TextView) indicator.findViewById(R.id.text);
		text.setText("待反馈");
		intent = new Intent(getApplicationContext(),MyQiuCeListPanel.class);//2待反馈
		intent.putExtra("status", 2);
		mHost.addTab(mHost.newTabSpec("Tab3").setIndicator(indicator).setContent(intent));
		
		indicator = (LinearLayout) LinearLayout.inflate(this, R.layout.tab_indicator, null);
		text = (TextView) indicator.findViewById(R.id.text);
		text.setText("已完结");
		intent = new Intent(getApplicationContext(),MyQiuCeListPanel.class);//3已完结
		intent.putExtra("status", 3);
		// The fourth tab's tag is "Tab5" even though it is the fourth tab added.
		mHost.addTab(mHost.newTabSpec("Tab5").setIndicator(indicator).setContent(intent));
		
		
	}
}
