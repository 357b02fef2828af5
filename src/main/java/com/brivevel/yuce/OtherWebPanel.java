/*
 * Detail screen that shows share.aspx for the id from the Intent in a WebView, with like, follow,
 * comment and share buttons along the bottom. onCreate loads the page and separately requests the
 * detail. getIOAuthCallBack stores that detail, which the like, follow and share handlers read,
 * and updates the icons and badges. A completed share, or a broadcast with action
 * android.intent.action.get, requests a coupon, and the coupon reply opens a MyCustomDialog.
 */
package com.brivevel.yuce;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jauker.widget.BadgeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.QiuCeDetailModel;
import com.brivevel.model.UserModel;
import com.brivevel.qcdetail.AnLiCommentPanel;
import com.brivevel.view.MyCustomDialog;

import java.io.File;
import java.util.HashMap;

public class OtherWebPanel extends ActivityModel implements IOAuthCallBack {
	@ViewInject(R.id.bottom_1)
	private TextView textView;
	@ViewInject(R.id.bottom_2)
	private TextView textView2;
	@ViewInject(R.id.bottom_3)
	private TextView textView3;
	@ViewInject(R.id.bottom_4)
	private TextView textView4;
	/**
	 * The comment button needs only anLiModel from the Intent, so it works before the detail
	 * arrives.
	 */
	@OnClick({ R.id.bottom_1, R.id.bottom_2, R.id.bottom_3, R.id.bottom_4 })
	public void onClickBottom(View view) {
		// Like, follow and share read the detail, so they wait for its reply.
		if (qiuCeDetailModel == null && view.getId() != R.id.bottom_3)
			return;
		HashMap<String, Object> param = new HashMap<>();
		if (view.getId() == R.id.bottom_1) {
			// A goodcount of 0 means this user has not liked the item yet. Request code 1014
			// routes the reply to the like branch of getIOAuthCallBack.
			if (qiuCeDetailModel.goodcount == 0) {
				param.put("id", anLiModel.id);
				param.put("title", anLiModel.title);
				param.put("userid", UserModel.getUserModel(instance).id);
				xUtilsHelper
						.sendPost(
								"/Market.aspx?action=good&type="
										+ "2",
								1014, this, param);
			} else {
				showToask("已赞过");
			}

		} else if (view.getId() == R.id.bottom_2) {
			// Same rule as the like button, using collectcount and request code 1008.
			if (qiuCeDetailModel.collectcount == 0) {
				param.put("id", anLiModel.id);
				param.put("title", anLiModel.title);
				param.put("userid", UserModel.getUserModel(instance).id);
				xUtilsHelper
						.sendPost(
								"/Market.aspx?action=collect&type="
										+ "2",
								1008, this, param);
			} else {
				showToask("已关注");
			}

		} else if (view.getId() == R.id.bottom_3) {
			Intent intent = new Intent(instance, AnLiCommentPanel.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("object", anLiModel);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (view.getId() == R.id.bottom_4) {
			// The previous receiver is dropped before a new one is registered, so repeated share
			// taps keep only one receiver.
			if (receiver != null)
				instance.unregisterReceiver(receiver);
			receiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.get");
			// From Android 13 the receiver is registered as not exported, so broadcasts from other
			// apps do not reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				instance.registerReceiver(receiver, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				instance.registerReceiver(receiver, filter);
			}
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// title标题
			oks.setTitle(qiuCeDetailModel.title + "");
			// titleUrl是标题的网络链接
			oks.setTitleUrl("http://www.app-site.example/app/share.aspx?id="
					+ qiuCeDetailModel.id);
			// text是分享文本
			oks.setText(qiuCeDetailModel.title
					+ "http://www.app-site.example/app/share.aspx?id="
					+ qiuCeDetailModel.id);
			// url是分享链接
			oks.setUrl("http://www.app-site.example/app/share.aspx?id="
					+ qiuCeDetailModel.id);
			// imageUrl是图片的网络路径
			oks.setImageUrl("http://www.app-site.example"
					+ qiuCeDetailModel.img);
			// site是分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://sharesdk.cn");
			// Resetting the flag at the start of every share session makes the WechatFavorite
			// alternation below start from false.
			isshow = false;
			oks.setCallback(new PlatformActionListener() {

				@Override
				public void onError(Platform plat, int action, Throwable t) {
					// The empty-string concatenation turns a null message into the text null.
					showToask(t.getMessage() + "");
				}

				@Override
				public void onComplete(Platform plat, int action,
						HashMap<String, Object> res) {
					// Any platform other than WechatFavorite always triggers a coupon. For
					// WechatFavorite, the first completion only flips the flag from false to true,
					// and the second one requests the coupon and resets the flag.
					if (!plat.getName().equals("WechatFavorite")) {
						isshow = true;
					}
					if (isshow) {
						isshow = false;
						getYouhuijuan();
					} else {
						if (plat.getName().equals("WechatFavorite")) {
							isshow = true;
						}
					}

				}

				@Override
				public void onCancel(Platform plat, int action) {

					showToask("取消分享");
				}
			});
			// 启动分享GUI
			oks.show(this);
		}
	}

	/**
	 * Defaults to 0 when the Intent has no id extra, and 0 is then used in both the page URL and
	 * the detail request.
	 */
	private int id;
	private WebView webView;
	private String url;
	public String titleString;
	private QiuCeDetailModel qiuCeDetailModel;
	private BadgeView badgeView, badgeView2;
	XUtilsHelper xUtilsHelper;
	AnLiModel anLiModel;
	private MyReceiver receiver;
	private boolean isshow=false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = (WebView) findViewById(R.id.webview);
		setTitleText("求测详情");
		ViewUtils.inject(instance);
		anLiModel = (AnLiModel) getIntent().getSerializableExtra("object");
		badgeView = new BadgeView(this);
		badgeView2 = new BadgeView(this);

		xUtilsHelper = new XUtilsHelper(instance, handler);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		url = "http://www.app-site.example/app/share.aspx?id=";
		titleString = getIntent().getStringExtra("title");
		changeLeftButtonColor(R.drawable.back);
		webView.getSettings().setJavaScriptEnabled(true);
		id = getIntent().getIntExtra("id", 0);
		webView.setWebViewClient(new webViewClient());
		webView.loadUrl(url + id);
		System.out.println(url + id);
		// Page scripts can call window.android.gotoOrder(). Those calls arrive on a WebView
		// background thread, so finish is posted to the handler.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void gotoOrder() {
				handler.post(new Runnable() {

					@Override
					public void run() {

						instance.finish();

					}
				});
			}
		}, "android");
		// The detail reply is tagged qiuce_detail, and until it arrives qiuCeDetailModel stays
		// null.
		xUtilsHelper
				.sendGet(
						"/Order.aspx?action=getDetail&id=" + id
								+ "&userid="
								+ UserModel.getUserModel(instance).id,
						this, XUtilsHelper.qiuce_detail, false);
	}

	/**
	 * Deletes files recursively and returns how many deletions succeeded. numDays is compared
	 * directly with lastModified, a millisecond timestamp, so entries modified before that instant
	 * are removed. Subdirectories are emptied before their own deletion is tried, because a
	 * directory that still has contents cannot be deleted.
	 */
	private int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	class webViewClient extends WebViewClient {

		/**
		 * Returning true after loading the URL keeps every link inside this WebView instead of
		 * handing it to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// ActivityModel's handler hides the loading dialog that onPageStarted showed.
			handler.sendEmptyMessage(REQUES_DIMESS_DIALOG);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			handler.sendEmptyMessage(REQUES_SHOW_DIALOG);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Without this message, a failed load would leave the loading dialog on screen.
			handler.sendEmptyMessage(REQUES_DIMESS_DIALOG);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void getIOAuthCallBack(Object result, int type) {
		// Raising collectcount makes later taps on the follow button show the already-followed
		// toast instead of posting again.
		if (type == 1008) {
			if ((Boolean) result) {
				showToask("关注成功");
				qiuCeDetailModel.collectcount++;
				Drawable drawable = getResources().getDrawable(R.drawable.shoucang);
				textView2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
			}
		} else if (type == 1014) {

			if ((Boolean) result) {
				// good is the total shown on the badge and goodcount is this user's own like
				// marker, so a success raises both, for example 5 becomes 6 on the badge.
				qiuCeDetailModel.good++;
				qiuCeDetailModel.goodcount++;
				Drawable drawable = getResources().getDrawable(R.drawable.zan_red);
				textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
				setBadge();
			}
		} else if (type == XUtilsHelper.qiuce_detail) {
			// The detail is stored first, because the like, follow and share handlers and setBadge
			// all read it.
			qiuCeDetailModel = (QiuCeDetailModel) result;
			if (qiuCeDetailModel.goodcount > 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.zan_red);
				textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
			}
			if (qiuCeDetailModel.collectcount > 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.shoucang);
				textView2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
			}
			setBadge();
		}else if (type==XUtilsHelper.gainCoupon) {
			MyCustomDialog dialog=new MyCustomDialog(instance, "你成功获取"+result+"个预测劵", new MyCustomDialog.OnCustomDialogListener() {
				
				@Override
				public void back(int id, Dialog dialog) {
					// Both buttons only dismiss, and MyCustomDialog dismisses again after this
					// callback returns.
					if (id==R.id.queding) {
						dialog.dismiss();
					}else if (id==R.id.quxiao) {
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * Reads qiuCeDetailModel, so it is called only from reply branches that run after the detail
	 * has been stored. The like count goes on the like button and the comment count on the comment
	 * button.
	 */
	private void setBadge() {
		badgeView.setTargetView(textView);// 设置按钮
		badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP); // 设置右上角显示
		badgeView.setBadgeCount(qiuCeDetailModel.good);

		badgeView2.setTargetView(textView3);// 设置按钮
		badgeView2.setBadgeGravity(Gravity.RIGHT | Gravity.TOP); // 设置右上角显示
		badgeView2.setBadgeCount(qiuCeDetailModel.comments);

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

		return R.layout.web;
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast requests a coupon, with the same effect as a completed share.
			getYouhuijuan();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is set only by the share button, so it stays null if sharing was never
		// opened.
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	/**
	 * Asks for one coupon for the current user, and the reply returns tagged gainCoupon.
	 */
	private void getYouhuijuan() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userid", UserModel.getUserModel(instance).id);
		param.put("number", "1");
		xUtilsHelper.sendPost("/Home.aspx?action=gainCoupon",
				XUtilsHelper.gainCoupon, this, param);
	}
}
