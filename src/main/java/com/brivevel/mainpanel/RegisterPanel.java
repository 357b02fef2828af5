/*
 * Registers an account by phone number. sendCode makes a six-digit code, remembers it along with
 * the number it went to, and sends it by SMS through the juhe.cn service. buttonRegister accepts
 * the form only if the typed code and number match those remembered values, and then posts the
 * registration. The reply carries a user id that loadData uses to fetch the profile, and that
 * second reply opens MenuActivity and closes both the login screen and this one. An SMS receiver
 * registered in onStart writes each message it passes into the code field.
 */
package com.brivevel.mainpanel;

import android.app.Activity;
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

public class RegisterPanel extends ActivityModel implements IOAuthCallBack{

	private XUtilsHelper xUtilsHelper;
	private @ViewInject(R.id.edit2)EditText editText2;
	private @ViewInject(R.id.edit3)EditText editText3;
	private @ViewInject(R.id.text)TextView text;
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private String code;
	private String mobile;// 验证码发往的手机号
	
	@OnClick({R.id.button})
	private void sendCode(View view){
		// Sending accepts 11 or more characters, while buttonRegister demands exactly 11.
		if(editText2.getText().toString().length()>=11){
			MyCountTimer timeCount=new MyCountTimer((TextView) view,R.color.lanse,R.color.huise);
	        timeCount.start();
	        // six-digit verification code sent by SMS
	  		int offset = new SecureRandom().nextInt(899999);
	  	    // nextInt(899999) returns 0 to 899998, so the code runs from 100000 to 999998 and
	  	    // always has six digits.
	  	    code=(100000+offset)+"";
	  	    mobile=editText2.getText().toString().trim();
		// The generated code is embedded inside the percent-encoded tpl_value parameter.
		String url="http://v.juhe.cn/sms/send?mobile="+editText2.getText().toString().trim()+"&tpl_id=4373&tpl_value=%23code%23%3D"+code+"%26%23service%23%3D&key=YOUR_JUHE_KEY";
		xUtilsHelper.sendCode(url, this,XUtilsHelper.code);
		}else{
			showToask("手机号不对,请重新输入");
		}
	}
	
	@OnClick(R.id.button2)
	private void buttonRegister(View view){
		// Before sendCode has run, code and mobile are null, so the checks below fail and the code
		// error is shown. Editing the number after a code was sent also fails them.
		if(editText2.getText().toString().length()!=11){
			showToask("输入手机号有误！");
		}else if((!editText3.getText().toString().equals(code))||editText3.getText().toString().length()==0
				||!editText2.getText().toString().trim().equals(mobile)){
			showToask("验证码不对");
		}else{
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("mobile", editText2.getText().toString().trim());
			map.put("code", editText3.getText().toString().trim());
			// Location is read from static fields of ZXJApplication at the moment of tapping.
			map.put("lon", ZXJApplication.lontitude);
			map.put("lat", ZXJApplication.latitude);
			map.put("area", ZXJApplication.area);
			xUtilsHelper.sendPost("/Home.aspx?action=regist", XUtilsHelper.register, this, map);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("注册");
		ViewUtils.inject(instance);
		changeLeftButtonColor(R.drawable.back);
		xUtilsHelper=new XUtilsHelper(instance, handler);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Intent intent=new Intent(instance,YongHuXieYiPanel.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://www.app-site.example/getArticle.aspx?action=article&id=19");
				// Request code 9001; onActivityResult only forwards to super, so the returned
				// result has no effect here.
				startActivityForResult(intent,9001);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if(type==XUtilsHelper.register){
			if(result!=null){
				// A non-null result is cast to String and used as the new user's id.
				loadData((String)result);
			}
			
		}else if(type==XUtilsHelper.putong_perison){
			Intent intent=new Intent(instance,MenuActivity.class);
			startActivity(intent);
		       // LoginPanel.context must hold the login Activity; it is cast and finished so that
		       // it is not left behind MenuActivity.
		       Activity loginActivity=(Activity)LoginPanel.context;
		       loginActivity.finish(); 
			finish();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the screen becomes visible, and this guard keeps it to a single
		// registered receiver.
		if(mSMSBroadcastReceiver!=null)
			return;
		mSMSBroadcastReceiver= new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(ACTION);
		intentFilter.setPriority(Integer.MAX_VALUE); // 优先级要设置为最大啊
		registerReceiver(mSMSBroadcastReceiver, intentFilter);
		mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
			@Override
			public void onReceived(String message) {
				// Whatever string the receiver passes is written into the code field as is.
				editText3.setText(message);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mSMSBroadcastReceiver);
	}
	/**
	 * Second step of registration: posts the user id tagged putong_perison, and that reply
	 * completes the flow in getIOAuthCallBack.
	 */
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
		
	}

	@Override
	protected int getCenterView() {
		return R.layout.register;
	}
}
