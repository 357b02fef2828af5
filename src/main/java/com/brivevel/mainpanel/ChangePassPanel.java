/*
 * Shows the 修改密码 screen from the changepass layout, with three text fields. The left title button
 * uses the back icon.
 */
package com.brivevel.mainpanel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;

public class ChangePassPanel extends ActivityModel {
	@ViewInject(R.id.edit)
	private EditText editText;
	@ViewInject(R.id.edit2)
	private EditText editText2;
	@ViewInject(R.id.edit3)
	private EditText editText3;

	public void MakeSure(View view){
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	  setTitleText("修改密码");
	  changeLeftButtonColor(R.drawable.back);
		
	}

	@Override
	protected int getCenterView() {
		return R.layout.changepass;
	}

	@Override
	protected void btn_left() {

	}

	@Override
	protected void btn_right() {

	}

}
