/*
 * Screen for adding a new item. ActivityModel supplies the frame, getCenterView supplies the
 * add_model layout, and onCreate sets the title, binds click handlers through ViewUtils and sets
 * the back icon. The left button closes the screen.
 */
package com.brivevel.yuce;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;

public class AddModelPanel extends ActivityModel {
	private final int resultCode = 1001;

	@OnClick(R.id.next)
	public void makeSure(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("添加新项");
		ViewUtils.inject(instance);
		changeLeftButtonColor(R.drawable.back);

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
		return R.layout.add_model;
	}

}
