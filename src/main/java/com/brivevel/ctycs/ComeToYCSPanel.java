/*
 * Collects an application form, checks that every field is filled, and posts it together with the
 * current user's id. The skill and service-item fields are filled by two picker screens opened for
 * a result: SelectZYJNPanel with request code 1001 and SelectFuWuXiangMuPanel with 1002.
 * onActivityResult turns each returned list string into a comma-separated id string, stores it in
 * ids or fuwushixiangIDs, and passes it back when a picker is reopened so that picker can
 * pre-check those items. The POST reply comes back through getIOAuthCallBack, which closes the
 * screen only on a true result.
 */
package com.brivevel.ctycs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请成为预测师
 * 
 */
public class ComeToYCSPanel extends ActivityModel implements IOAuthCallBack {

	@ViewInject(R.id.edit)
	private EditText editText; // 姓名
	@ViewInject(R.id.edit2)
	private EditText editText2; // 年龄
	@ViewInject(R.id.edit3)
	private EditText editText3; // 所在地区
	@ViewInject(R.id.edit4)
	private EditText editText4; // 个人简介
	@ViewInject(R.id.edit5)
	private TextView editText5; // 服务时间
	@ViewInject(R.id.edit6) 
	private TextView editText6; // 拜访地址
	@ViewInject(R.id.edit7)
	private EditText editText7; // 联系方式
	@ViewInject(R.id.text)
	private TextView textView; // 周易技能
	@ViewInject(R.id.text2)
	private TextView textView2;// 服务项目

	private String fuwushixiangIDs; // 预测师服务项目id
	private String ids; // 周易技能ID

	XUtilsHelper xUtilsHelper;

	/**
	 * Checks run in a fixed order and stop at the first empty field, showing one toast. The
	 * request is sent only when every check passes.
	 */
	@OnClick(R.id.buttonSelect)
	public void onClickButton(View view) {
		if (editText.getText().toString().trim().length() == 0) {
			showToask("姓名不可为空");
			return;
		}
		if (editText2.getText().toString().trim().length() == 0) {
			showToask("年龄不可为空");
			return;
		}
		if (editText3.getText().toString().trim().length() == 0) {
			showToask("所在地不可为空");
			return;
		}
		if (editText4.getText().toString().trim().length() == 0) {
			showToask("个人简介不能为空");
			return;
		}

		// These two strings stay null until the matching picker returns a selection, so an
		// untouched picker fails here.
		if (ids == null || ids.length() == 0) {
			showToask("周易技能不能为空");
			return;
		}
		if (fuwushixiangIDs == null || fuwushixiangIDs.length() == 0) {
			showToask("服务项目不能为空");
			return;
		}
		if (editText7.getText().toString().trim().length() == 0) {
			showToask("联系方式不能为空");
			return;
		}
		if (editText5.getText().toString().length() == 0) {
			showToask("服务时间不能为空");
			return;
		}
		if (editText6.getText().toString().length() == 0) {
			showToask("拜访地址不能为空");
			return;
		}

		// Skill and service are sent as comma-separated id strings such as "3,7", built in
		// onActivityResult.
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("userid",
				UserModel.getUserModel(instance).id); // 用户id
		paramsMap.put("name", editText.getText().toString().trim());// 名字
		paramsMap.put("age", editText2.getText().toString().trim());// 年龄
		paramsMap.put("area", editText3.getText().toString().trim());// 地区
		paramsMap.put("profile", editText4.getText().toString().trim());// 个人描述
		paramsMap.put("skill", ids);// 周易技能 ID 多个以，号分开
		paramsMap.put("service", fuwushixiangIDs);// 服务项目 ID 多个以，号分开
		paramsMap.put("hours", editText5.getText().toString().trim());// 服务时间
		paramsMap.put("address", editText6.getText().toString().trim());// 拜访地址
		paramsMap.put("phone", editText7.getText().toString().trim());// 手机号码
		// Passing cometoyuces as the type makes the reply arrive in getIOAuthCallBack under that
		// type.
		xUtilsHelper.sendPost("/Home.aspx?action=upgrade&type="
				+ "user", XUtilsHelper.cometoyuces, this,
				paramsMap);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("申请成为预测师");
		// Injection has to happen before the listeners below, because textView and textView2 are
		// only assigned by ViewUtils.inject.
		ViewUtils.inject(this);
		changeLeftButtonColor(R.drawable.back);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Passes the current selection, null on first use, so the picker can pre-check
				// those items.
				Intent i = new Intent(instance, SelectZYJNPanel.class);
				i.putExtra("ids", ids);
				startActivityForResult(i, 1001);
			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(instance, SelectFuWuXiangMuPanel.class);
				i.putExtra("ids", fuwushixiangIDs);
				startActivityForResult(i, 1002);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match. A picker closed with its back button sets no result code of its
		// own, so the earlier selection is kept.
		if (requestCode == 1001 && resultCode == 1001) {
			ids = data.getStringExtra("ids");
			// Flattens the picker's list string, for example "[3, 7]" to "3, 7" to "3,7", and
			// turns full-width commas into ASCII commas.
			ids = ids.replace("[", "").replace("]", "").trim().replace(" ", "")
					.replace("，", ",");
			textView.setText(data.getStringExtra("names"));
		} else if (requestCode == 1002 && resultCode == 1002) {
			fuwushixiangIDs = data.getStringExtra("ids");
			fuwushixiangIDs = fuwushixiangIDs.replace("[", "").replace("]", "")
					.trim().replace("，", ",").replace(" ", "");
			textView2.setText(data.getStringExtra("names"));
		}
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		// The result is cast to Boolean, and only true shows the success toast and closes the
		// form. Any other type or a false result leaves the form open.
		if (type == XUtilsHelper.cometoyuces && (Boolean) result) {
			showToask("申请成功，请等待审核");
			instance.finish();
		}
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
		return R.layout.cometoyuceshi;
	}
}
