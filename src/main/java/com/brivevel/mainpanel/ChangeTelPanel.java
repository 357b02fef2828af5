/*
 * Lets the user replace the account's phone number in two steps: sendYanZhenMa makes a six-digit
 * code, remembers it with the number it went to and asks a text-message service to deliver it.
 * postButton then submits the new number only when both fields still match those remembered
 * values. The server's Boolean reply reaches getIOAuthCallBack, which closes the screen with
 * result code 1001 on success.
 */
package com.brivevel.mainpanel;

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
import com.brivevel.tool.MyCountTimer;

import java.security.SecureRandom;
import java.util.HashMap;

public class ChangeTelPanel extends ActivityModel implements
		IOAuthCallBack {
	@ViewInject(R.id.edit)
	public EditText editText;
	@ViewInject(R.id.edit2)
	public EditText editText2;// 验证码
	/**
	 * Starts empty, so before any code is sent the match in postButton can only pass with an empty
	 * second field, which the length check there rejects.
	 */
	private String code = "";// 验证码的 正确性
	private String mobile = "";// 验证码发往的手机号
	private XUtilsHelper xUtilsHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("更改手机号");
		ViewUtils.inject(instance);
		changeLeftButtonColor(R.drawable.back);
		xUtilsHelper = new XUtilsHelper(instance, handler);
	}

	@OnClick(R.id.post)
	public void postButton(View v) {
		// Requires exactly 11 characters of untrimmed input, while sendYanZhenMa accepts 11 or
		// more.
		if (editText.getText().toString().length() != 11) {
			showToask("手机号码格式不对");
		} else if (code.equals(editText2.getText().toString().trim())
				&& editText2.getText().toString().length() > 0
				&& mobile.equals(editText.getText().toString().trim())) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mobile", editText.getText().toString());
			map.put("userid", UserModel.getUserModel(instance).id);
			// Request id 1006 is the type getIOAuthCallBack checks to recognise this reply.
			xUtilsHelper.sendPost("/UserCenter.aspx?action=editmobile", 1006, this, map);
		} else if (editText2.getText().toString().length() > 0) {
			showToask("验证码不对");
		} else {
			showToask("验证码不能为空");
		}
	}

	@OnClick(R.id.yanzhengma)
	public void sendYanZhenMa(View view) {
		if (editText.getText().toString().length() >= 11) {
			MyCountTimer timeCount = new MyCountTimer(
					(TextView) view, R.color.lanse, R.color.huise);
			timeCount.start();
			/*
			 * 随机产生的6位数验证码
			 */
			SecureRandom rand = new SecureRandom();
			// nextInt(899999) yields 0 to 899998, so adding 100000 gives 100000 to 999998, always
			// six digits; an offset of 23456 becomes "123456".
			int offset = rand.nextInt(899999);
			code = "" + (offset + 100000);
			// Saved with the code, so that editing the number after sending makes postButton
			// reject the code.
			mobile = editText.getText().toString().trim();
			String url = "http://v.juhe.cn/sms/send?mobile="
					+ editText.getText().toString().trim()
					+ "&tpl_id=4373&tpl_value=%23code%23%3D"
					+ code + "%26%23service%23%3D" + ""
					+ "&key=YOUR_JUHE_API_KEY";
			xUtilsHelper.sendCode(url, this, XUtilsHelper.code);
		} else {
			showToask("手机号不对,请重新输入");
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
		return R.layout.change_tel;
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == 1026) {
			if ((Boolean) result) {
				showToask("修改成功");
				instance.finish();
			}
		} else if (type == 1006) {
			if ((Boolean) result) {
				showToask("修改成功");
				// Result code 1001 tells the launching screen that the number changed.
				setResult(1001);
				instance.finish();
			}
		}
	}
}
