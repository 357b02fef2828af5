/*
 * Activity that hosts a TabHost whose tabs each run another activity inside it. The intent
 * supplies the title, the tab labels under "name", a ClassModel under "class" whose classes give
 * each tab's target, and the starting tab under "index". A LocalActivityManager owns the hosted
 * activities, and the left title button finishes the whole host.
 */
package com.brivevel.activitymodel;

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
import com.brivevel.model.ClassModel;

/**
 * Tab 類
 *
 */
public class TabMainModel extends Activity {

	@SuppressWarnings("rawtypes")
	private Class[] classes;
	String titleString;
	@ViewInject(R.id.text_center)
	private TextView titleTextView;
	private String[] names;
	private TabHost mHost;
	private int index;
	String[] classesStrings;
	LocalActivityManager lam;
	private ClassModel classModel;

	@OnClick(R.id.btn_left)
	private void onClickButtonLeft(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		titleString = getIntent().getStringExtra("title");
		names = getIntent().getStringArrayExtra("name");
		classModel= (ClassModel) getIntent().getSerializableExtra("class");
		// Injection must follow setContentView so that titleTextView is found before its text is
		// set.
		ViewUtils.inject(this);
		titleTextView.setText(titleString);
		classesStrings = getIntent().getStringArrayExtra("class");
		mHost = (TabHost) this.findViewById(android.R.id.tabhost);
		// The hosted tab activities only receive their lifecycle (create, pause, resume, stop,
		// destroy) through this manager, so each lifecycle call must be forwarded.
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);
		// Tabs whose content is an intent need setup with this manager.
		mHost.setup(lam);
		index = getIntent().getIntExtra("index", 0);
		// Tabs are added before index, which defaults to 0, is selected, so the chosen tab already
		// exists.
		init();
		mHost.setCurrentTab(index);
	}

	@Override
	protected void onPause() {
		// isFinishing tells the hosted activities whether this pause ends them too.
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
		// One tab per label. classModel.classes must hold at least names.length entries, tab i
		// gets the tag "tab"+i, and each started activity receives status 1.
		for (int i = 0; i < names.length; i++) {
			LinearLayout linearLayout = (LinearLayout) LinearLayout.inflate(TabMainModel.this,
					R.layout.tab_indicator, null);
			TextView textView = (TextView) linearLayout.findViewById(R.id.text);
			textView.setText(names[i]);
			Intent intent = new Intent(getApplicationContext(),
					classModel.classes[i]);
			intent.putExtra("status", 1);
			mHost.addTab(mHost
					.newTabSpec("tab" + i).setIndicator(linearLayout).setContent(intent));
		}
	}
}
