/*
 * Fetches one record by id from action solutiondetail for the current user and shows it. When the
 * reply comes, getIOAuthCallBack fills the four text views from the returned model.
 */
package com.brivevel.message;

import android.os.Bundle;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.SolutiondetailModel;
import com.brivevel.model.UserModel;

/**
 * 投诉反馈详情
 */
public class TouShuDetailPanel extends ActivityModel implements IOAuthCallBack {

	XUtilsHelper xUtilsHelper;

	private TextView textView,textView2,textView3,textView4;
	
	private int id;

	private SolutiondetailModel solutiondetailModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("详情");
		this.xUtilsHelper = new XUtilsHelper(instance, handler);
		changeLeftButtonColor(R.drawable.back);
		// Without an id extra, the request goes out with id=0.
		id = this.getIntent().getIntExtra("id", 0);
		textView = (TextView) findViewById(R.id.text);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);
		textView4 = (TextView) findViewById(R.id.text4);

		String url = "/UserCenter.aspx?action=solutiondetail";
		url = url + "&id="+id+ "&userid=" + UserModel.getUserModel(instance).id;
		this.xUtilsHelper.sendGet(url, this, XUtilsHelper.solutiondetail);
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		// solutiondetail matches the request sent from onCreate; result must then be a
		// SolutiondetailModel.
		if (type == XUtilsHelper.solutiondetail) {
			solutiondetailModel  = (SolutiondetailModel)result;
			// time, contents and solution go to the first, third and fourth text views; a null
			// value shows as empty text.
			textView.setText(solutiondetailModel.time);
			textView3.setText(solutiondetailModel.contents);
			// The second text view gets a fixed status label, not a field from the reply.
			textView2.setText("已读");
			textView4.setText(solutiondetailModel.solution);
		}
	}

	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {}

	protected int getCenterView() {
		return R.layout.toushu_detail;
	}
}
