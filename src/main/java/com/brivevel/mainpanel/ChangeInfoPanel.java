/*
 * Edits the user's own profile. onCreate requests the profile details, and the callback copies
 * them into seven fields; status 3 also makes every field unfocusable. The button checks the
 * required fields in order and posts all seven values. A true reply shows a toast and closes the
 * screen.
 */
package com.brivevel.mainpanel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.UserModel;
import com.brivevel.model.YuCeShiDetailModel;

import java.util.HashMap;

/**
 * Edits the profile. Type yuceshidetail loads the current details into the fields, and type 1017
 * submits the changes.
 */
public class ChangeInfoPanel extends ActivityModel implements IOAuthCallBack {
	@ViewInject(R.id.edit)
	private EditText editText;
	@ViewInject(R.id.edit2)
	private EditText editText2;
	@ViewInject(R.id.edit3)
	private EditText editText3;
	@ViewInject(R.id.edit4)
	private EditText editText4;
	@ViewInject(R.id.edit7)
	private EditText editText7;
	@ViewInject(R.id.edit8)
	private EditText editText8;
	@ViewInject(R.id.edit9)
	private EditText editText9;
	private UserModel putong;
	private String fuwushixiangIDs;
	private String ids;
	XUtilsHelper xUtilsHelper;
	// 预测师详情
    YuCeShiDetailModel yuCeShiDetailModel;
	@OnClick({ R.id.button })
	public void onClickButton(View view) {
		// The checks run in order and only the first empty field is reported. The address (edit8)
		// and phone (edit9) fields may be left empty.
		if (editText.getText().toString().trim().length() == 0) {
			showToask("姓名不可为空");
		} else if (editText2.getText().toString().trim().length() == 0) {
			showToask("年龄不可为空");
		} else if (editText3.getText().toString().trim().length() == 0) {
			showToask("所在地不可为空");
		} else if (editText4.getText().toString().trim().length() == 0) {
			showToask("个人简介不能为空");
		}  else if (editText7.getText().toString().trim().length() == 0) {
			showToask("服务时间不能为空");
		} else {
			HashMap<String, Object> params=new HashMap<String, Object>();
			params.put("userid", UserModel.getUserModel(instance).id);
			params.put("name", editText.getText().toString().trim());
			params.put("age", editText2.getText().toString().trim());
			params.put("area", editText3.getText().toString().trim());
			params.put("profile", editText4.getText().toString().trim());
			params.put("hours", editText7.getText().toString().trim());
			params.put("address", editText8.getText().toString().trim());
			params.put("phone", editText9.getText().toString().trim());
			// 1017 is the type code the callback looks for to recognize this submit's reply.
			xUtilsHelper.sendPost("/UserCenter.aspx?action=updAugurInfo", 1017, this, params);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("修改个人简介");
		ViewUtils.inject(this);
        changeLeftButtonColor(R.drawable.back);
        xUtilsHelper=new XUtilsHelper(instance, handler);
        // userid and id are both the current user's id, so the detail that comes back is the
        // user's own.
        String url = "/Home.aspx?action=augurdetail"+ "&userid=" + UserModel.getUserModel(instance).id+"&id="+UserModel.getUserModel(instance).id;
		xUtilsHelper.sendGet(url, this, XUtilsHelper.yuceshidetail);

	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if(type==1017){
			// A false reply leaves the screen open with the entered values.
			boolean b=(Boolean)result;
			if(b){
				showToask("信息提交成功，请等待审核");
				instance.finish();
			}
		}else  if (type == XUtilsHelper.yuceshidetail) {//预测师信息详情
			yuCeShiDetailModel=(YuCeShiDetailModel)result;
			// When status is 3, the fields stop taking focus but are still filled with the current
			// values below.
			if(yuCeShiDetailModel.status==3){
				showToask("正在审核，暂时无法修改");
				editText.setFocusable(false);
				editText2.setFocusable(false);
				editText3.setFocusable(false);
				editText4.setFocusable(false);
				editText7.setFocusable(false);
				editText8.setFocusable(false);
				editText9.setFocusable(false);
			}
			editText.setText(yuCeShiDetailModel.realname);
			editText2.setText(yuCeShiDetailModel.age+"");
			editText3.setText(yuCeShiDetailModel.city);
			editText4.setText(yuCeShiDetailModel.profile);
			editText7.setText(yuCeShiDetailModel.time);
			editText8.setText(yuCeShiDetailModel.address);
			editText9.setText(yuCeShiDetailModel.phone);
		}

	}

	@Override
	protected int getCenterView() {
		return R.layout.change_info;
	}

	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {

	}

}
