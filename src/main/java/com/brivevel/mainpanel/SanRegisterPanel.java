/*
 * Binds a phone number to a third-party login whose identity fields (type, openid, heading, name)
 * arrive as intent extras. sendCode sends a six-digit SMS code in the same way as registration.
 * The right title button, labelled to confirm, checks the number and code against the values
 * sendCode remembered, then posts them together with the identity fields and location. The reply's
 * user id drives a profile request, and that reply opens MenuActivity and finishes this screen
 * only. An SMS receiver registered once in onStart fills the code field.
 */
package com.brivevel.mainpanel;

import android.content.Intent;
import android.content.IntentFilter;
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
import com.brivevel.activitymodel.ZXJApplication;
import com.brivevel.receiver.SMSBroadcastReceiver;
import com.brivevel.tool.MyCountTimer;

import java.security.SecureRandom;
import java.util.HashMap;

public class SanRegisterPanel extends ActivityModel implements IOAuthCallBack{

	private XUtilsHelper xUtilsHelper;
	private @ViewInject(R.id.edit2)EditText editText;
	private @ViewInject(R.id.edit3)EditText editText2;
	private @ViewInject(R.id.text)TextView text;
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private String code;
	private String mobile;// 验证码发往的手机号
	/**
	 * onCreate overwrites these "" defaults with getStringExtra, which gives null for any absent
	 * extra.
	 */
	String type="",openid="",name="",heading="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("绑定手机号");
		xUtilsHelper=new XUtilsHelper(instance, handler);
		ViewUtils.inject(instance);
		type=getIntent().getStringExtra("type");
		openid=getIntent().getStringExtra("openid");
		heading=getIntent().getStringExtra("heading");
		name=getIntent().getStringExtra("name");
		changeLeftButtonColor(R.drawable.back);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("确定");
	}
	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if(type==XUtilsHelper.register){
			if(result!=null){
				loadData((String)result);
			}
			
		}else if(type==XUtilsHelper.putong_perison){
			Intent intent=new Intent(instance,MenuActivity.class);
			startActivity(intent);
			// Unlike RegisterPanel, only this screen is finished; the login screen is left open.
			finish();
		}
	}
	private void loadData(String id) {
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("userid", id);
		xUtilsHelper.sendPost("/UserCenter.aspx?action=getinfo", XUtilsHelper.putong_perison, this, map);
	}
	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {
		// Same rules as registration: exactly 11 characters, a non-empty code equal to the one
		// sent, and a number unchanged since sending. Before any code has been sent, code is null
		// and the check fails.
		if(editText.getText().toString().length()!=11){
			showToask("输入手机号有误！");
		}else if((!editText2.getText().toString().equals(code))||editText2.getText().toString().length()==0
				||!editText.getText().toString().trim().equals(mobile)){
			showToask("验证码不对");
		}else{
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("mobile", editText.getText().toString().trim());
			map.put("code", editText2.getText().toString().trim());
			map.put("type", type);
			map.put("openid", openid);
			// The heading extra is posted under the key headimg.
			map.put("headimg", heading);
			map.put("name", name);
			map.put("lon", ZXJApplication.lontitude);
			map.put("lat", ZXJApplication.latitude);
			map.put("area", ZXJApplication.area);
			xUtilsHelper.sendPost("/Home.aspx?action=regist", XUtilsHelper.register, this, map);
		}
		
	}

	@Override
	protected int getCenterView() {
		return R.layout.san_register;
	}

	@OnClick({R.id.button})
	private void sendCode(View view){
		// Sending needs at least 11 characters, while confirming needs exactly 11.
		if(editText.getText().toString().length()>=11){
			MyCountTimer timeCount=new MyCountTimer((TextView) view,R.color.lanse,R.color.huise);
	        timeCount.start();
	        // six-digit verification code sent by SMS
	  		int offset = new SecureRandom().nextInt(899999);
	  	    code=(100000+offset)+"";
	  	    mobile=editText.getText().toString().trim();
		String url="http://v.juhe.cn/sms/send?mobile="+editText.getText().toString().trim()+"&tpl_id=4373&tpl_value=%23code%23%3D"+code+"%26%23service%23%3D&key=YOUR_JUHE_KEY";
		xUtilsHelper.sendCode(url, this,XUtilsHelper.code);
		}else{
			showToask("手机号不对,请重新输入");
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mSMSBroadcastReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Keeps one receiver even though onStart repeats each time the screen becomes visible.
		if(mSMSBroadcastReceiver!=null)
			return;
		mSMSBroadcastReceiver= new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(ACTION);
		intentFilter.setPriority(Integer.MAX_VALUE); // 优先级要设置为最大啊
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
			@Override
			public void onReceived(String message) {
				// The message string passed by the receiver replaces the code field's content.
				editText2.setText(message);
			}
		});
	}
}
