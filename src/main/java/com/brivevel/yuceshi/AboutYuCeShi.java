/*
 * Shows a forecaster's profile from the YuCeShiDetailModel passed in the intent's "object" extra.
 * It puts one field into each text view, adding unit suffixes such as years, age and percent, and
 * hides the title bar.
 */
package com.brivevel.yuceshi;

import android.os.Bundle;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.model.YuCeShiDetailModel;

/**
 * 预测师简介：预测师详情页的第一个标签
 */
public class AboutYuCeShi extends ActivityModel {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitle();
		// The caller must supply the model under "object", because every field below is read from
		// it.
		YuCeShiDetailModel model = (YuCeShiDetailModel) getIntent().getSerializableExtra("object");
		((TextView) findViewById(R.id.jianjie)).setText(model.profile + "");
		((TextView) findViewById(R.id.jineng)).setText(model.skillname + "");
		((TextView) findViewById(R.id.fuwuxiangmu)).setText(model.servicename + "");
		((TextView) findViewById(R.id.text)).setText(model.years + "年");
		((TextView) findViewById(R.id.text2)).setText(model.age + "岁");
		((TextView) findViewById(R.id.text3)).setText(model.getRate() + "%");
		((TextView) findViewById(R.id.text4)).setText(model.getlastrate() + "%");
		((TextView) findViewById(R.id.text5)).setText(model.dayorders + "单");
		((TextView) findViewById(R.id.text6)).setText(model.time + "");
		((TextView) findViewById(R.id.text7)).setText(model.address + "");
	}

	/**
	 * The title-bar callbacks do nothing, since the title is hidden in onCreate.
	 */
	@Override
	protected void btn_left() {
	}

	@Override
	protected void btn_right() {
	}

	@Override
	protected int getCenterView() {
		return R.layout.about_yuceshi;
	}
}
