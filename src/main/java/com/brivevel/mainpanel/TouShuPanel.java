package com.brivevel.mainpanel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.UserModel;

import java.util.HashMap;

/**
 * Feedback form that posts the entered text together with the current user's id.
 */
public class TouShuPanel extends ActivityModel implements IOAuthCallBack {
	private EditText editText2;
	private XUtilsHelper xUtilsHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("投诉建议");
		changeLeftButtonColor(R.drawable.back);
		editText2 = (EditText) findViewById(R.id.edit);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				http();
			}
		});
	}
	public void http(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", UserModel.getUserModel(instance).id);
		map.put("contents", editText2.getText().toString());
		// jianyi tags this request, and getIOAuthCallBack matches the same code to pick out its
		// result.
		xUtilsHelper.sendPost("/UserCenter.aspx?action=advice", XUtilsHelper.jianyi, this,
				map);

	}
	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected int getCenterView() {
		return R.layout.tuosujianyi;
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		// The result for jianyi must be a Boolean. On false the screen stays open with the text
		// still entered.
		if (type == XUtilsHelper.jianyi) {
			boolean ok=(Boolean)result;
			if(ok){
				showToask("提交成功");
				instance.finish();
			}
			
		}

	}

}
