/*
 * Sends GET, POST and file-upload requests through an xUtils HttpUtils client to a fixed base URL,
 * and shows a modal waiting dialog while a request runs. Callers pass a path constant together
 * with a matching int type code. On success the JSON reply is checked for its "ret" status and
 * converted, according to that code, into a model, list, string, number or true, which is stored
 * in the field object. The caller's IOAuthCallBack then receives that value with the same code,
 * but only when it is non-null. Server messages and parse errors go to the caller's Handler, and
 * some types also persist what they parsed through UserSharedPreferences.
 */
package com.brivevel.activitymodel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.brivevel.R;
import com.brivevel.model.AnLiCommentsModel;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.FreeModel;
import com.brivevel.model.MsgCenterModel;
import com.brivevel.model.QiuCeDetailModel;
import com.brivevel.model.SolutiondetailModel;
import com.brivevel.model.SystemNoticeModel;
import com.brivevel.model.UserModel;
import com.brivevel.model.YouHuiJuanModel;
import com.brivevel.model.YuCeShiDetailModel;
import com.brivevel.model.YuCeShiModel;
import com.brivevel.model.YuCeShiXiangModel;
import com.brivevel.tool.UserSharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound to a Context and a Handler. Each request reuses the instance's shared
 * params and object fields, so a request's result is produced in getResult or in an upload
 * callback and read back from object.
 */
public class XUtilsHelper {
	/**
	 * Taken from XutilsHttpClient.getInstence() in both constructors; every send in this class
	 * goes through it.
	 */
	private HttpUtils httpUtils;
	/**
	 * The constructors create it with GBK. postHttp and both uploadFile methods replace it with a
	 * fresh UTF-8 instance before filling it.
	 */
	private RequestParams params;
	/**
	 * Prepended to the path in getHttp, postHttp and both uploads; sendCode uses its url argument
	 * as given instead.
	 */
	public final static String baseurl = "http://www.app-server.example";
	/**
	 * Slot for the parsed reply. Each onSuccess sets it to null, fills it, and forwards it only if
	 * it is still non-null afterwards, so leaving it null suppresses the callback.
	 */
	Object object = null;
	// 轮播图获取
	public final String bannderUrl = "/Home.aspx?action=getimg";
	/**
	 * Paths are relative to baseurl. Those ending in "=" or "&userid=" expect the caller to append
	 * a value before sending.
	 */
	public final String anliURl = "/Home.aspx?action=case";
	public final String changeTelURL="/UserCenter.aspx?action=editmobile";
	// 04预测师列表
	public final String yuceshi_listURL = "/Home.aspx?action=augur";
	// 05服务大厅
	public final String fuwudatingshouyeURL = "/Market.aspx?action=list";
	// 06求测订单详情
	public final String qiuce_detailURL = "/Order.aspx?action=getDetail";
	// 07预测师接单
	public final String qiuce_jiedanURL = "/Market.aspx?action=apply";
	// 预测师获取	
	public final String yuceshidetailURl= "/Home.aspx?action=augurdetail";
	// 预测师修改
	public final String changeyuceshidetailURl= "/UserCenter.aspx?action=updAugurInfo";
	// 提交周易模型
	public final String post_zhouyimodelURL = "/Market.aspx?action=submit";
	//周易单向历
	public final String post_zhouyidanxianglURL = "/Forecast.aspx?action=addpoint";
	//求测人员个人信息
	public final String putong_persionURL = "/UserCenter.aspx?action=getinfo";
	// 注册
	public final String registerURL = "/Home.aspx?action=regist";
	// 求测人员-获取订单列表
	public final String putongqiucelistUrl = "/UserCenter.aspx?action=orderlist&isaugur=";
	// 发送验证码
	public final String sendCodeUrl = "/Home.aspx?action=login";
	// 登录
	public final String loginUrl = "/Home.aspx?action=login";
	// 建议与意见
	public final String jianyiURL = "/UserCenter.aspx?action=advice";	
	// 支付预测市场获取信息（学易经。。）
	public final String yuceitemURL = "/Market.aspx?action=getitem&id=1";
	// 获取技能
	public final String getSkillURL = "/Home.aspx?action=getskill";
	// 转成预测师
	public final String cometoyucesURL = "/Home.aspx?action=upgrade&type=";
	// 获取手机号
	public final String getallowedURL = "/Home.aspx?action=getallowed";
	
	// 获取服务项目价格
    public final String getpriceURL = "/Market.aspx?action=getprice";
    
    
 // 获取优惠劵列表
    public final String getCouponURL = "/UserCenter.aspx?action=getCoupon";
    
    //获取优惠劵张数
    public final String couponNumberURL = "/UserCenter.aspx?action=couponNumber&userid=";

 // 领取优惠劵
    public final String gainCouponURL = "/Home.aspx?action=gainCoupon";
    
    // 余额支付
    public final String accountURL = "/UserCenter.aspx?action=account";
    
    // 订单支付
    public final String  pauURL= "/Forecast.aspx?action=pay";
    //修改昵称
    public final String  editnameURL= "/UserCenter.aspx?action=editname";
    //修改手机号
    public final String changetelURL = "/UserCenter.aspx?action=editmobile";
    //修改技能标签
    public final String changeskillURL = "/UserCenter.aspx?action=updskill";
    // 图片处理
    public final String postImageURL = "/app/upload.aspx";
    //设置图像
     public final String setImageURL = "/UserCenter.aspx?action=headimg";
     
     //接单校验
     public final String checkNumURl = "/Market.aspx?action=applycheck";
     //第三方登陆
      public final String otherLoginURl = "/Home.aspx?action=otherlogin";
      //获取服务项目
      public final String fuwuxiangmuURL = "/Home.aspx?action=getservice";
      //获取修改的服务项目
      public final String updservice = "/UserCenter.aspx?action=updservice";  
      //预测市场点赞
      public final String yuceshidianzan = "/Market.aspx?action=good&type=";
  	//预测市场收藏
      public final String yuceshishoucang = "/Market.aspx?action=collect&type=";	
      //我的评论
      public final String mypinglunurl = "/UserCenter.aspx?action=mycomment";
      
    // 写评论
    public final String writecomments = "/Market.aspx?action=comment";
    // 提交结果
    public final String submitresult = "/Order.aspx?action=submitresult";
    // 预测市场评论列表（学易经。。）
    public final String commentsListUrl = "/Market.aspx?action=getcommentlist";
    //提交反馈
    public final String tijiaofankui ="/Order.aspx?action=feedback"; 
    	
    	//点赞
    	public final String begood = "/UserCenter.aspx?action=begood"; 
    	//评论
    	public final String becommented = "/UserCenter.aspx?action=becommented&type=";
    	//消息中心列表
    	public final String noticelist = "/UserCenter.aspx?action=noticelist";
    	//消息详情
    	public final String msgcenterURl = "/Home.aspx?action=msgcenter";
    	//系统消息
    	public final String systemnoticeURL = "/Home.aspx?action=systemnotice";
    	//周易技能标签
    	public final String myskillurl = "/Market.aspx?action=getmyskill";
    	//我发布的周易模型列表
    	public final String solutionlist = "/UserCenter.aspx?action=solutionlist";
    	//我发布的模型详情
    	public final String solutiondetailURL = "/UserCenter.aspx?action=solutiondetail";
    	//读取版本
    	public final String readversionURL = "/Home.aspx?action=readversion";

	/**
	 * Built in the constructor, shown in onStart and closed on success, failure or cancel. Each
	 * close is guarded by isShowing so a second dismiss is skipped.
	 */
	private Dialog wationDialog;

	/**
	 * Target of sendMess; it receives every error or server message this helper reports.
	 */
	private Handler handler;
	// handler msgwhat
	public static final int banner = 1001;
	/**
	 * Type codes from 1001 upward are passed as the type argument. getResult switches on them to
	 * choose a parser, and the same code is echoed to IOAuthCallBack so one callback can tell
	 * replies apart. The values must stay distinct because the switch matches by value.
	 */
	public static final int anli = 1002;
	public static final int yuceshilist = 1003;
	public static final int fuwudatingshouye = 1004;
	public static final int qiuce_detail = 1005;
	public static final int qiuce_jiedan = 1006;
	public static final int post_zhouyimodel = 1007;
	public static final int post_zhouyidanxiang = 1008;
	public static final int putong_perison = 1009;
	public static final int register = 1010;
	public static final int putongqiucelist = 1011;
	public static final int login = 1012;
	public static final int sendCode = 1013;
	public static final int jianyi = 1014;
	public static final int yuceitem = 1015;
	public static final int getSkill = 1016;
	public static final int cometoyuces = 1017;
	public static final int getallowed = 1018;
	
	public static final int getprice = 1019;
	
	
	
	
 // 获取优惠劵张列表
    public static final int getCoupon = 1020;
 // 领取优惠劵
    public static final int gainCoupon = 1021;
    
 // 余额支付 
    public static final int account = 1022;
    
 // 订单支付 
    public static final int pay = 1023;
    
    /**
     * No case in getResult matches 1024, so a reply sent with this code passes checkJson, leaves
     * object null and triggers no callback.
     */
    public static final int code = 1024;
    
    
    // 修改昵称
    public static final int editname = 1025;
  
    /**
     * getResult maps this code to true once checkJson passes.
     */
    public static final int changeurl = 1026;
    
    // 预测师详情
    public static final int yuceshidetail = 1027;
    
    // 修改技能
    public static final int changeskill = 1028;
    
    //第三方登陆
    public static final int otherLogin = 1029;

    //服务项目
    public static final int fuwuxiangmu = 1030;

    /**
     * getResult maps this code to true once checkJson passes.
     */
    public static final int sendPic = 1031;
    
    /**
     * No case in getResult matches this code. The upload methods parse their own replies, so they
     * can carry it back as the type.
     */
    public static final int postImage = 1032;
    //我的评论
    public static final int mypinlun = 1033;
    //评论列表
    public static final int commentsList = 1034;
    
 // 消息详情
    public static final int msgcenter = 1035;
    
    // 系统消息
    public static final int systemnotice = 1036;
    
    // 周易技能标签
    public static final int myskill = 1037;
    
    // 接单校验
    public static final int checkNum = 1038;
    
    // 提交反馈
    public static final int tijiaofankuid = 1039;
    
    // 模型详情
    public static final int solutiondetail = 1040;
    
    //优惠张数
    public static final int couponNumber = 1041;
    
    /**
     * Needed by UserSharedPreferences.saveOAuth inside getResult.
     */
    private Context context;

	/**
	 * The dialog uses R.style.waiting and R.layout.show_dialog. setCanceledOnTouchOutside(false)
	 * keeps a tap outside the dialog from closing it while the request is pending.
	 */
	public XUtilsHelper(Context context, Handler handler) {
		this.context = context;
		httpUtils = XutilsHttpClient.getInstence();
		this.handler = handler;
		wationDialog = new Dialog(context, R.style.waiting);
		wationDialog.setContentView(R.layout.show_dialog);
		wationDialog.setCanceledOnTouchOutside(false);
		params = new RequestParams("GBK");
	}

	/**
	 * Takes the Context and the dialog's owner from getActivity(), so the fragment must already be
	 * attached to an Activity when this runs.
	 */
	public XUtilsHelper(Fragment context, Handler handler) {
		this.context = context.getActivity();
		httpUtils = XutilsHttpClient.getInstence();
		this.handler = handler;
		wationDialog = new Dialog(context.getActivity(), R.style.waiting);
		wationDialog.setContentView(R.layout.show_dialog);
		wationDialog.setCanceledOnTouchOutside(false);
		params = new RequestParams("GBK");
	}

	/** 发送get请求 **/
	public void sendGet(String url, IOAuthCallBack iOAuthCallBack, int type) {
		System.out.println(url);
		// The timestamp makes every URL unique, so no cached reply is reused. It is appended with
		// "&", which relies on the path already having a query string; for example
		// "/Home.aspx?action=getimg" becomes "/Home.aspx?action=getimg&timestamp=<current
		// millis>".
		url = url + "&timestamp=" + System.currentTimeMillis();
		// This overload always shows the waiting dialog.
		getHttp(url, iOAuthCallBack, type, true);
	}

	/** 发送get请求 **/
	public void sendGet(String url, IOAuthCallBack iOAuthCallBack, int type, boolean isshow) {
		System.out.println(url);
		url = url + "&timestamp=" + System.currentTimeMillis();
		// Same as the overload above, except isshow decides whether onStart shows the dialog.
		getHttp(url, iOAuthCallBack, type, isshow);
	}

	/**
	 * Runs the GET on baseurl + url and feeds a successful reply through getResult. The result
	 * reaches the caller only through object.
	 */
	private void getHttp(String url, final IOAuthCallBack iOAuthCallBack, final int type, final boolean isshow) {
		httpUtils.send(HttpMethod.GET, baseurl + url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure only the dialog is closed; neither the callback nor the Handler is
				// notified.
				if (wationDialog != null && wationDialog.isShowing())
					wationDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				System.out.println(result.result);
				if (wationDialog != null && wationDialog.isShowing())
					wationDialog.dismiss();
				// Reset before parsing so a value left by an earlier reply on this instance is
				// never forwarded.
				object = null;
				// Fills object as a side effect; the return value is not read here.
				getResult(result, type);
				// object stays null when checkJson fails, when a JSON field is missing, or when
				// the type has no case, and in each of these cases the callback is skipped.
				if (object != null)
					iOAuthCallBack.getIOAuthCallBack(object, type);
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
				if (wationDialog != null && wationDialog.isShowing())
					wationDialog.dismiss();
			}

			@Override
			public void onStart() {
				super.onStart();
				// Only shows the dialog when isshow is true; the close paths do not depend on that
				// flag.
				if (wationDialog != null && !wationDialog.isShowing()&&isshow)
					wationDialog.show();
			}
		});
	}

	/** 发送get请求 **/
	public void sendCode(String url, final IOAuthCallBack iOAuthCallBack, final int type) {
		System.out.println(url);
		// The url is sent as given, with no baseurl and no timestamp. The reply uses an
		// error_code/reason envelope instead of ret/message, so getResult and checkJson are not
		// used.
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (wationDialog != null && wationDialog.isShowing())
					wationDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				System.out.println(result.result);
				try {
					if (wationDialog != null && wationDialog.isShowing())
						wationDialog.dismiss();
					object = null;
					JSONObject json = new JSONObject(result.result);

					int ret = json.getInt("error_code");
					// error_code 0 yields true for the callback, for example {"error_code":0}
					// leads to callback(true, type). Any other value sends reason to the Handler
					// and skips the callback.
					if (ret == 0)
						object = true;
					else
						sendMess(json.getString("reason"));
					if (object != null)
						iOAuthCallBack.getIOAuthCallBack(object, type);
				} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON, or a missing error_code or reason, sends a fixed error text
					// to the Handler.
					sendMess("\u6570\u636e\u5f02\u5e38");
				}
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
				if (wationDialog != null && wationDialog.isShowing())
					wationDialog.dismiss();
			}

			@Override
			public void onStart() {
				super.onStart();
				// There is no isshow flag here, so the dialog is always shown.
				if (wationDialog != null && !wationDialog.isShowing())
					wationDialog.show();
			}
		});
	}

	/** 设置httppost请求多参数 **/
	public void setRequestParams(HashMap<String, Object> nameVlues) {
		// Adds each entry as a body parameter of the current params, so params must already be
		// reset. Values become text through + "", so 5 becomes "5" and null becomes "null";
		// entries follow HashMap order.
		Iterator iter = nameVlues.keySet().iterator(); // 获得HashMap的key值的Set集合,利用Set集合来获得Map集合的key-value映射关系
		String key = null;
		while (iter.hasNext()) {
			key = (String) iter.next();
			params.addBodyParameter(key, nameVlues.get(key) + "");
		}

	}

	/** 发送post请求（注意键值名一定要与服务器一致,否则服务器接受不到） **/
	public void sendPost(String url, int type, IOAuthCallBack ioAuthCallBack, HashMap<String, Object> nameVlues) {
		// This overload always shows the waiting dialog.
		postHttp(url, type, ioAuthCallBack, nameVlues, true);
	}

	/** 发送post请求（注意键值名一定要与服务器一致,否则服务器接受不到） **/
	public void sendPost(String url, int type, IOAuthCallBack ioAuthCallBack, HashMap<String, Object> nameVlues,
			boolean isShow) {
		postHttp(url, type, ioAuthCallBack, nameVlues, isShow);
	}

	/** 发送post请求（注意键值名一定要与服务器一致,否则服务器接受不到） **/
	private void postHttp(String url, final int type, final IOAuthCallBack ioAuthCallBack,
			HashMap<String, Object> nameVlues, final boolean isShow) {
		System.out.println(baseurl + url + nameVlues.toString());
		// A fresh instance per POST is needed because setRequestParams only adds parameters.
		// Reusing the old params would resend the previous request's fields.
		params = new RequestParams("UTF-8");
		setRequestParams(nameVlues);
		// Only onStart, onSuccess and onFailure are overridden here; there is no onCancelled
		// handler as in the GET paths.
		httpUtils.send(HttpMethod.POST, baseurl + url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				if (wationDialog != null && !wationDialog.isShowing() && isShow)
					wationDialog.show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				System.out.println(result.result);
				if (wationDialog != null && wationDialog.isShowing())
					wationDialog.dismiss();
				object = null;
				getResult(result, type);
				if (object != null)
					ioAuthCallBack.getIOAuthCallBack(object, type);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (wationDialog != null && wationDialog.isShowing())
					wationDialog.dismiss();
			}
		});
	}

	/** 上传单个文件 **/
	public void uploadFile(String url, final int type, final IOAuthCallBack ioAuthCallBack, File file) {
		// The single file is sent under the field name "file0", the same name the list upload
		// gives its first entry.
		params = new RequestParams("UTF-8");
		params.addBodyParameter("file" + 0, file);
		httpUtils.send(HttpMethod.POST, baseurl + url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				if (wationDialog != null && !wationDialog.isShowing())
					wationDialog.show();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					System.out.println(result.result);
					if (wationDialog != null && wationDialog.isShowing())
						wationDialog.dismiss();
					object = null;
					JSONObject json = new JSONObject(result.result);

					// When checkJson passes, only the first element of the "result" array is
					// forwarded. It may be any JSON value; an empty array leaves object null, so
					// no callback runs.
					if (checkJson(json)) {
						JSONArray jsons = json.getJSONArray("result");
						if (jsons.length() > 0) {

							object = jsons.get(0);

						}
					}
					if (object != null)
						ioAuthCallBack.getIOAuthCallBack(object, type);
				} catch (JSONException e) {
					// JSON errors here are only printed; unlike getResult, no message reaches the
					// Handler.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (wationDialog != null && wationDialog.isShowing())
					wationDialog.dismiss();
			}
		});
	}

	/** 上传多个文件 **/
	public void uploadFile(String url, final int type, final IOAuthCallBack ioAuthCallBack, List<String> file) {
		params = new RequestParams("UTF-8");
		// Each path becomes a File part named by its index, so ["a.jpg","b.jpg"] sends file0 and
		// file1. An empty list sends a POST with no parts.
		for (int i = 0; i < file.size(); i++) {
			params.addBodyParameter("file" + i, new File(file.get(i)));
		}
		httpUtils.send(HttpMethod.POST, baseurl + url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				if (wationDialog != null && !wationDialog.isShowing())
					wationDialog.show();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					System.out.println(result.result);
					if (wationDialog != null && wationDialog.isShowing())
						wationDialog.dismiss();
					object = null;
					JSONObject json = new JSONObject(result.result);
					if (checkJson(json)) {
						// "result" must be a JSON array of strings; Gson turns it into a String[]
						// that goes to the callback whole.
						String[] tempjson = new Gson().fromJson(json.getString("result"),
								new TypeToken<String[]>() {
								}.getType());
						object = tempjson;
					}
					if (object != null)
						ioAuthCallBack.getIOAuthCallBack(object, type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (wationDialog != null && wationDialog.isShowing())
					wationDialog.dismiss();
			}
		});
	}

	/**
	 * ret 0 returns true silently. ret 2 shows "message" through the Handler but still returns
	 * true, so parsing continues. Any other ret shows "message" and returns false; for example
	 * {"ret":1,"message":"x"} shows x and returns false. A missing ret or message throws and
	 * returns false.
	 */
	private boolean checkJson(JSONObject json) {

		boolean temp = true;
		try {
			if (json != null) {
				int ret = json.getInt("ret");
				switch (ret) {
				case 0:
					temp = true;
					break;
				case 2:
					sendMess(json.getString("message"));
					break;
				default:
					temp = false;
					sendMess(json.getString("message"));
				}

			} else {
				// A null json returns false after reporting the fixed error text.
				temp = false;
				if (json == null)
					sendMess("\u6570\u636e\u5f02\u5e38");
				else
					sendMess(json.getString("message") + "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			temp = false;
		}
		return temp;

	}

	/**
	 * Puts the text under key "message" in a Bundle and posts it with what =
	 * ActivityModel.show_error_dialog. The Handler given to the constructor has to react to that
	 * code for the text to appear.
	 */
	private void sendMess(String message) {
		Bundle bundle = new Bundle();
		Message msg = new Message();
		bundle.putString("message", message);
		msg.setData(bundle);
		msg.what = ActivityModel.show_error_dialog;
		handler.sendMessage(msg);
	}

	/**
	 * Stores its output in object. Callers read that field, and most paths here return null
	 * anyway, so the return value carries nothing for them.
	 */
	private Object getResult(ResponseInfo<String> result, int type) {

		try {
			JSONObject json = new JSONObject(result.result);
			switch (type) {
			// Handled before checkJson because ret 2 has its own meaning here. ret 0 gives a saved
			// UserModel, ret 2 gives the Integer 2 and any other ret gives false. The callback
			// therefore always receives a value, and no message is shown.
			case otherLogin:
				int ret = json.getInt("ret");
				switch(ret)
				{
				case 0:
					
					object = new Gson().fromJson(json.getString("result"), new TypeToken<UserModel>() {
						}.getType());

					// Persists the logged-in user under UserSharedPreferences.user, as
					// putong_perison and login also do.
					UserSharedPreferences.saveOAuth(context, object, UserSharedPreferences.user);
					return object;
				case 2:
					object = ret;
					return object;
					default:
						object = false;
						return object;
				}
				
			case checkNum:
				// getInt only checks that ret exists and is numeric; otherwise the catch reports
				// the error text. The whole JSONObject then goes to the caller, who reads ret and
				// message itself without checkJson.
				json.getInt("ret");
				
				object = json;
				return object;
			default:
				break;
			}
			// Every other type needs a successful status; a false result leaves object null.
			boolean temp = checkJson(json);
			if (temp) {

				switch (type) {
				case banner:
					// For banner, "result" is an object whose "img" field is a string array, and
					// that array is forwarded.
					json = json.getJSONObject("result");
					String img[] = new Gson().fromJson(json.getString("img"), new TypeToken<String[]>() {
					}.getType());
					object = img;
					break;
				case anli:

					List<AnLiModel> anLimodel = new Gson().fromJson(json.getString("result"),
							new TypeToken<List<AnLiModel>>() {
							}.getType());
					object = anLimodel;
					break;
				case yuceshilist:

					List<YuCeShiModel> yuceshimodel = new Gson().fromJson(json.getString("result"),
							new TypeToken<List<YuCeShiModel>>() {
							}.getType());
					object = yuceshimodel;
					break;
				case fuwudatingshouye:

					List<FreeModel> fuwudatingshouyemodel = new Gson().fromJson(json.getString("result"),
							new TypeToken<List<FreeModel>>() {
							}.getType());
					object = fuwudatingshouyemodel;
					break;
				case qiuce_detail:

					QiuCeDetailModel qiucedetailmodel = new Gson().fromJson(json.getString("result"),
							new TypeToken<QiuCeDetailModel>() {
							}.getType());
					object = qiucedetailmodel;
					break;
				// Types that only signal success, like this one, forward true.
				case qiuce_jiedan:
					object = true;
					break;
				case post_zhouyimodel:
					// Forwards the id string from "result".
					object = json.getJSONObject("result").getString("id");
					break;
				case post_zhouyidanxiang:
					object = true;
					break;
				case putong_perison:

					UserModel modelsp = new Gson().fromJson(json.getString("result"), new TypeToken<UserModel>() {
					}.getType());
					object = modelsp;
					// Saves the user model under the same key as login, so later reads see the
					// latest profile.
					UserSharedPreferences.saveOAuth(context, object, UserSharedPreferences.user);
					break;

				case register:
					// Forwards the id string from "result".
					object = json.getJSONObject("result").getString("id");
					break;
				case putongqiucelist:

					List<AnLiModel> putonganlimodel = new Gson().fromJson(json.getString("result"),
							new TypeToken<List<AnLiModel>>() {
							}.getType());
					object = putonganlimodel;
					break;
				case login:

					UserModel model = new Gson().fromJson(json.getString("result"), new TypeToken<UserModel>() {
					}.getType());
					object = model;
					UserSharedPreferences.saveOAuth(context, object, UserSharedPreferences.user);
					break;
				case jianyi:
					object = true;
					break;
				case yuceitem:

					List<YuCeShiXiangModel> yuceshixiangmodelse = new Gson().fromJson(json.getString("result"),
							new TypeToken<List<YuCeShiXiangModel>>() {
							}.getType());
					object = yuceshixiangmodelse;
					// yuceitem, getSkill and fuwuxiangmu each parse the same list type but save it
					// under their own preferences key: yuceshixiang, zhouyijineng and fuwushixiang
					// respectively.
					UserSharedPreferences.saveOAuth(context, object, UserSharedPreferences.yuceshixiang);
					break;
				case getSkill:

					List<YuCeShiXiangModel> yuceshixiangmodels = new Gson().fromJson(json.getString("result"),
							new TypeToken<List<YuCeShiXiangModel>>() {
							}.getType());
					object = yuceshixiangmodels;
					UserSharedPreferences.saveOAuth(context, object, UserSharedPreferences.zhouyijineng);
					break;

				case cometoyuces:
					object = true;
					break;
				case getallowed:
					// Forwards result.number as a String.
					object = json.getJSONObject("result").getString("number");
					break;
				case getprice:
					// Forwards a boxed Double; {"ret":0,"result":{"price":9.9}} gives 9.9.
					object = json.getJSONObject("result").getDouble("price");
					break;
				case getCoupon:

					List<YouHuiJuanModel> youhujuanmodels = new Gson().fromJson(json.getString("result"),
							new TypeToken<List<YouHuiJuanModel>>() {
							}.getType());
					object = youhujuanmodels;
					break;
				case gainCoupon:

					// Forwards result.number as a String, like getallowed.
					object = json.getJSONObject("result").getString("number");
					break;
				case account:
					object = true;
					break;
				case pay:
					object = true;
					break;
				case editname:
					object = true;
					break;
				case changeurl:
					object = true;
					break;

				case yuceshidetail:
					YuCeShiDetailModel detailmodel = new Gson().fromJson(json.getString("result"),
							new TypeToken<YuCeShiDetailModel>() {
							}.getType());
					object = detailmodel;
					break;
				case fuwuxiangmu:

					List<YuCeShiXiangModel> yuceshixiangmodels1 = new Gson().fromJson(json.getString("result"),
							new TypeToken<List<YuCeShiXiangModel>>() {
							}.getType());
					object = yuceshixiangmodels1;
					UserSharedPreferences.saveOAuth(context, object, UserSharedPreferences.fuwushixiang);
					break;
				case sendPic:
					object = true;
					break;
				case commentsList:
					
					List<AnLiCommentsModel> anlicommentsmodels = new Gson().fromJson(json.getString("result"), new TypeToken<List<AnLiCommentsModel>>() {
					}.getType());
					object = anlicommentsmodels;
					break;
					
				case msgcenter:

					MsgCenterModel msgCenterModel = new Gson().fromJson(json.getString("result"),
							new TypeToken<MsgCenterModel>() {
							}.getType());
					object = msgCenterModel;
					break;
				case systemnotice:

					SystemNoticeModel systemnoticemodel = new Gson().fromJson(json.getString("result"),
							new TypeToken<SystemNoticeModel>() {
							}.getType());
					object = systemnoticemodel;
					break;
				case myskill:
					// Forwards result.skill as a String.
					object = json.getJSONObject("result").getString("skill");
					break;
					
				case tijiaofankuid:
					// The server's message is shown even though ret passed, and then true is
					// forwarded.
					sendMess(json.getString("message"));
					object = true;
					break;
				case solutiondetail:
					SolutiondetailModel solutiondetailModel = new Gson().fromJson(json.getString("result"),
							new TypeToken<SolutiondetailModel>() {
							}.getType());
					object = solutiondetailModel;
					break;
				case couponNumber:
					
					// Forwards result.count as an Integer. The case has no break, so it falls into
					// default, which only breaks.
					object = json.getJSONObject("result").getInt("count");
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any missing field or malformed reply reports the fixed error text. object keeps
			// whatever was set before the throw, which is null in most cases.
			sendMess("\u6570\u636e\u5f02\u5e38");
		}
		return null;
	}
}
