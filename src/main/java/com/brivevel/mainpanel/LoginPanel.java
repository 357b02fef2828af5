/*
 * Runs a login screen with two paths: a phone number plus SMS code, or a Weibo or WeChat account
 * through ShareSDK. Sending a code makes a six-digit value, keeps it with the target number, and
 * asks an SMS service to deliver it; a receiver registered in onStart writes incoming text into
 * the code field. The login button checks the typed code and number against that stored pair
 * before posting to the server. ShareSDK callbacks are passed to the handler, which posts an
 * otherlogin request, and getIOAuthCallBack handles every server reply by its type.
 */
package com.brivevel.mainpanel;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.activitymodel.ZXJApplication;
import com.brivevel.model.UserModel;
import com.brivevel.receiver.SMSBroadcastReceiver;
import com.brivevel.tool.MyCountTimer;
import com.brivevel.tool.ScreenManager;
import com.brivevel.tool.UserSharedPreferences;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * 登录界面
 * 
 */
public class LoginPanel extends ActivityModel implements IOAuthCallBack,
		PlatformActionListener {
	/**
	 * Broadcast action the SMS receiver is registered for in onStart.
	 */
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	private UserModel userModel;
	@ViewInject(R.id.edit)
	EditText editText;// 手机
	@ViewInject(R.id.edit2)
	EditText editText2;// 验证码

	/**
	 * Set together with mobile in sendYanZhenMa; LoginButton requires both to match the fields, so
	 * before any code is sent both are empty.
	 */
	private String code = "";// 验证码
	private String mobile = "";// 验证码发往的手机号
	private XUtilsHelper xUtilsHelper;// 网络请求助手

	/**
	 * Assigned in onCreate and used as the source context for the SanRegisterPanel intent.
	 */
	public static Context context;

	private static final int MSG_SMSSDK_CALLBACK = 1;

	/**
	 * These three values are the message kinds the handler built in onCreate switches on.
	 */
	private static final int MSG_AUTH_CANCEL = 2;// 取消
	private static final int MSG_AUTH_ERROR = 3;// 出错
	private static final int MSG_AUTH_COMPLETE = 4;// 完成
	/**
	 * Set by the click handler before authorize, then read by sendOrtherLogin and when building
	 * the registration intent.
	 */
	private String typename;// 第三方登陆类型
	/**
	 * Kept by sendOrtherLogin so the otherLogin reply can read the account data and remove the
	 * account.
	 */
	private Platform platform;

	@OnClick({ R.id.text, R.id.text2, R.id.text3 })
	public void loginSanfang(View v) {
		switch (v.getId()) {
		case R.id.text:
			typename = "weibo";
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);

			break;
		case R.id.text2:
			typename = "weixin";
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// 短信验证: one receiver for the screen's life, unregistered in onDestroy
		if (mSMSBroadcastReceiver != null)
			return;
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		IntentFilter mIntentFilter = new IntentFilter(ACTION);
		// 设置极高的优先级
		mIntentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcastReceiver, mIntentFilter);
		mSMSBroadcastReceiver
				.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
					@Override
					public void onReceived(String message) {
						// 收到短信后填入验证码
						editText2.setText(message);
					}
				});
	}

	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}

		// An authorized platform that has a stored user id goes straight to the server login and
		// shows no authorization screen.
		if (plat.isValid()) {
			// 已经授权则直接进行三方登陆
			String userId = plat.getDb().getUserId();
			if (userId != null) {
				sendOrtherLogin(plat);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(true);
		// Asks ShareSDK for the user's profile, authorizing first if needed; the result arrives in
		// onComplete, onError or onCancel with ACTION_USER_INFOR.
		plat.showUser(null);
	}

	/**
	 * 三方登陆请求
	 * 
	 * @param plat
	 */
	private void sendOrtherLogin(Platform plat) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", typename);
		map.put("openid", plat.getDb().getUserId());
		map.put("headimg", plat.getDb().getUserIcon());
		map.put("name", plat.getDb().getUserName());
		map.put("lon", ZXJApplication.lontitude);
		map.put("lat", ZXJApplication.latitude);
		map.put("area", ZXJApplication.area);
		// The server's answer comes back through getIOAuthCallBack with type
		// XUtilsHelper.otherLogin.
		xUtilsHelper
				.sendPost("/Home.aspx?action=otherlogin", XUtilsHelper.otherLogin, this,
						map);
		platform = plat;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mSMSBroadcastReceiver);
	}

	@OnClick(R.id.text_yanzheng)
	public void sendYanZhenMa(View view) {
		// Only an 11-character number is accepted; the length is taken before trimming.
		if (editText.getText().toString().length() == 11) {
			// 读秒
			MyCountTimer timeCount = new MyCountTimer((TextView) view,
					R.color.lanse, R.color.huise);
			timeCount.start();
			SecureRandom random = new SecureRandom();
			// nextInt(899999) returns 0 to 899998, so the code runs from 100000 to 999998 and
			// always has six digits, e.g. offset 23456 gives "123456".
			int offset = random.nextInt(899999);
			code = (100000 + offset) + "";
			// Records which number the code belongs to, so a number edited after sending fails the
			// check in LoginButton.
			mobile = editText.getText().toString().trim();
			// The code goes into the URL-encoded template value of the SMS request.
			String url = "http://v.juhe.cn/sms/send?mobile="
					+ editText.getText().toString().trim()
					+ "&tpl_id=4373&tpl_value=%23code%23%3D"
					+ code
					+ "%26%23service%23%3D&key=YOUR_JUHE_API_KEY";
			xUtilsHelper.sendCode(url, this, XUtilsHelper.code);
		} else {
			showToask("手机号不对,请重新输入");
		}
	}

	@OnClick(R.id.btn_login)
	public void LoginButton(View vie) {
		if (editText.getText().toString().length() == 0
				|| editText2.getText().toString().length() == 0) {
			showToask("手机号或验证码不能为空");
		} else {
			if (editText.getText().toString().length() == 11) {
				// Login needs both the code and the trimmed number to equal the pair stored when
				// the code was sent.
				if (!editText2.getText().toString().equals(code)
						|| !editText.getText().toString().trim().equals(mobile)) {
					showToask("验证码不对");
				} else {

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("mobile", editText.getText().toString());
					map.put("code", editText2.getText().toString());
					map.put("lon", ZXJApplication.lontitude);
					map.put("lat", ZXJApplication.latitude);
					map.put("area", ZXJApplication.area);
					xUtilsHelper.sendPost("/Home.aspx?action=login",
							XUtilsHelper.login, this, map);
				}
			} else {
				showToask("手机号格式不对");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(instance);
		ViewUtils.inject(instance);// 注入控件
		setTitleText("登录");
		btn_right.setText("立即注册");
		context = LoginPanel.this;
		btn_right.setVisibility(View.VISIBLE);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		// This handler is created in onCreate, so it runs on the UI thread; the ShareSDK callbacks
		// send it messages, and the toasts and follow-up request run there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_AUTH_CANCEL: {
					Toast.makeText(instance, R.string.auth_cancel,
							Toast.LENGTH_SHORT).show();
				}
					break;
				case MSG_AUTH_ERROR: {
					Toast.makeText(instance, R.string.auth_error,
							Toast.LENGTH_SHORT).show();
					ShareSDK.removeCookieOnAuthorize(true);
				}
					break;
				case MSG_AUTH_COMPLETE: {
					Toast.makeText(instance, R.string.auth_complete,
							Toast.LENGTH_SHORT).show();

					// objs[0] is the platform name that onComplete packed into the message.
					Object[] objs = (Object[]) msg.obj;
					String platform = (String) objs[0];
					Platform plat = ShareSDK.getPlatform(platform);
					// 由后台判断是否存在该授权的用户，有则进入，无则注册
					sendOrtherLogin(plat);
				}
					break;
				default:
					break;
				}
			}
		};

	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		// 登录请求
		if (type == XUtilsHelper.login) {
			userModel = (UserModel) result;
			UserSharedPreferences.saveOAuth(instance, userModel,
					UserSharedPreferences.user);
			startActivity(new Intent(instance, MenuActivity.class));
			instance.finish();
		} else if (type == XUtilsHelper.code) {
			showToask("发送成功");
		} else if (type == XUtilsHelper.otherLogin) {
			// A Boolean reply means the account is locked, a UserModel means the login succeeded,
			// and an Integer sends the user to third-party registration with the platform's id,
			// icon and name.
			if (result instanceof Boolean) {
				showToask("账号被锁定");
			} else if (result instanceof UserModel) {
				userModel = (UserModel) result;
				UserSharedPreferences.saveOAuth(instance, userModel,
						UserSharedPreferences.user);
				startActivity(new Intent(instance, MenuActivity.class));
				instance.finish();
			} else if (result instanceof Integer) {
				Intent intent = new Intent(context, SanRegisterPanel.class);
				Bundle bundle = new Bundle();
				intent.putExtra("type", typename);
				// Reads the platform that sendOrtherLogin stored before posting the request.
				intent.putExtra("openid", platform.getDb().getUserId());
				intent.putExtra("heading", platform.getDb().getUserIcon());
				intent.putExtra("name", platform.getDb().getUserName());
				intent.putExtras(bundle);
				startActivity(intent);
				instance.finish();
			}
			// Runs after every otherLogin reply, whatever its kind, and clears the stored
			// authorization, so the next attempt through authorize has to authorize again.
			platform.removeAccount(true);
		}
	}

	@Override
	protected void btn_left() {
	}

	@Override
	protected void btn_right() {
		startActivity(new Intent(instance, RegisterPanel.class));
	}

	@Override
	protected int getCenterView() {
		return R.layout.login;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Only the user-info action started by authorize is reported; other actions are ignored.
		if (arg1 == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// Passes the platform name and the profile map; the handler uses the name to look the
			// platform up again.
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform arg0, int action, Throwable arg2) {
		// Only a user-info error shows a toast, but the stack trace is printed for every action.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		arg2.printStackTrace();
	}

}
