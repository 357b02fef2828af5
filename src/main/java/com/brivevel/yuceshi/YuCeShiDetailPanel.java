/*
 * Loads one forecaster's detail by the id from the launching intent and fills the header views
 * from it. It then builds two tabs whose content is an embedded activity: an intro tab that gets
 * the whole model and a case-list tab that gets the id. The three bottom buttons post a like, post
 * a follow or open a share sheet, and a completed share leads to a coupon request. All replies
 * come back to getIOAuthCallBack, which keeps yuCeShiDetailModel, the button icons and the like
 * badge in step. Lifecycle calls are forwarded to the LocalActivityManager that hosts the tab
 * activities.
 */
package com.brivevel.yuceshi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jauker.widget.BadgeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dranonex.asny.ImageLoader;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.activitymodel.ZXJApplication;
import com.brivevel.model.UserModel;
import com.brivevel.model.YuCeShiDetailModel;
import com.brivevel.tool.Tool;
import com.brivevel.view.MyCustomDialog;

import java.util.HashMap;

/**
 * Detail screen for one forecaster. Requests tagged yuceshidetail load the detail, 1006 likes, 1008
 * follows and gainCoupon fetches a coupon after sharing, all answered in getIOAuthCallBack.
 */
public class YuCeShiDetailPanel extends ActivityModel implements IOAuthCallBack {

	private XUtilsHelper xUtilsHelper;
	private TabHost mHost;
	private ImageLoader imageLoader;
	private YuCeShiDetailModel yuCeShiDetailModel;
	@ViewInject(R.id.imageview)
	private ImageView imageView;
	@ViewInject(R.id.imageview2)
	private ImageView imageView2;
	@ViewInject(R.id.text)
	private TextView textView;
	@ViewInject(R.id.text2)
	private TextView textView2;
	@ViewInject(R.id.text3)
	private TextView textView3;
	@ViewInject(R.id.text4)
	private TextView textView4;
	@ViewInject(R.id.text5)
	private TextView textView5;
	@ViewInject(R.id.bottom_1)
	private TextView bottom;
	@ViewInject(R.id.bottom_2)
	private TextView bottom2;
	@ViewInject(R.id.bottom_3)
	private TextView bottom3;
	private int id;
	private BadgeView badgeView;

	/**
	 * Carries state between share completions, so that completions on WechatFavorite earn a coupon
	 * only every second time.
	 */
	private boolean isshow = false;

	/**
	 * Every branch reads yuCeShiDetailModel, so a tap before the yuceshidetail response has arrived
	 * does nothing.
	 */
	@OnClick({ R.id.bottom_1, R.id.bottom_2, R.id.bottom_3 })
	public void onClickBottom(View view) {
		if (yuCeShiDetailModel == null)
			return;
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (view.getId() == R.id.bottom_1) {
			// A positive goodcount makes the button show only a toast and send no request; the
			// 1006 reply raises goodcount, which blocks a second like.
			if (yuCeShiDetailModel.goodcount > 0) {
				showToask("已赞过");
			} else {
				map.put("id", yuCeShiDetailModel.id);
				map.put("title", yuCeShiDetailModel.name);
				map.put("userid", UserModel.getUserModel(instance).id);
				String url = "/Market.aspx?action=good&type="
						+ "1";
				xUtilsHelper.sendPost(url, 1006, this, map);
			}
		} else if (view.getId() == R.id.bottom_2) {
			// Same guard as the like button, using collectcount and the 1008 reply.
			if (yuCeShiDetailModel.collectcount > 0) {
				showToask("已关注");
			} else {
				map.put("id", yuCeShiDetailModel.id);
				map.put("title", yuCeShiDetailModel.name);
				map.put("userid", UserModel.getUserModel(instance).id);
				String url = "/Market.aspx?action=collect&type="
						+ "1";
				xUtilsHelper.sendPost(url, 1008, this, map);
			}
		} else if (view.getId() == R.id.bottom_3) {
			ZXJApplication.isAnli = false;
			ShareSDK.initSDK(this);
			// The share title, text and link all carry the forecaster's id, and the image URL is
			// the server host joined with the model's img path.
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			// 分享标题
			oks.setTitle(yuCeShiDetailModel.name + "");
			// 标题的网络链接
			oks.setTitleUrl("http://www.app-host.example/app/augurdetail.aspx?id="
					+ yuCeShiDetailModel.id);
			// 分享文本
			oks.setText(yuCeShiDetailModel.name
					+ "http://www.app-host.example/app/augurdetail.aspx?id="
					+ yuCeShiDetailModel.id);
			oks.setUrl("http://www.app-host.example/app/augurdetail.aspx?id="
					+ yuCeShiDetailModel.id);
			// 图片网络地址
			oks.setImageUrl("http://www.app-host.example"
					+ yuCeShiDetailModel.img);
			// 分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// 分享此内容的网站地址
			oks.setSiteUrl("http://sharesdk.cn");
			// 设置分享的回调方法
			oks.setCallback(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					showToask(arg2.getMessage() + "");
				}

				@Override
				public void onComplete(Platform platform, int arg1,
						HashMap<String, Object> arg2) {
					// Trace: a platform other than WechatFavorite sets isshow, which is consumed
					// at once, so every such share requests a coupon. On WechatFavorite the first
					// completion finds isshow false and only sets it; the next WechatFavorite
					// completion finds it true, clears it and requests the coupon.
					if (!platform.getName().equals("WechatFavorite")) {
						isshow = true;
					}
					if (isshow) {
						isshow = false;
						getYouhuijuan();
					} else {
						if (platform.getName().equals("WechatFavorite")) {
							isshow = true;
						}
					}
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					showToask("取消分享");
				}
			});

			// 启动分享GUI
			oks.show(this);
		}
	}

	/**
	 * Asks for exactly one coupon; the gainCoupon response is the count shown in the dialog.
	 */
	private void getYouhuijuan() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", UserModel.getUserModel(instance).id);
		map.put("number", "1");
		String url = "/Home.aspx?action=gainCoupon";
		xUtilsHelper.sendPost(url, XUtilsHelper.gainCoupon, this, map);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		changeLeftButtonColor(R.drawable.back);
		setTitleText("预测师");
		badgeView = new BadgeView(instance);
		mHost = (TabHost) findViewById(android.R.id.tabhost);
		id = getIntent().getIntExtra("id", 0);
		// The TabHost needs a LocalActivityManager before setup because its tabs take Intents as
		// content, so the manager is created and given the saved state before mHost.setup uses it.
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);
		mHost.setup(lam);
		imageLoader = new ImageLoader(instance);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		String url = "/Home.aspx?action=augurdetail"
				+ "&id=" + id + "&userid="
				+ UserModel.getUserModel(instance).id;
		xUtilsHelper.sendGet(url, this, XUtilsHelper.yuceshidetail);
	}

	/**
	 * Forwarding each lifecycle event keeps the embedded tab activities paused, resumed, stopped
	 * and destroyed along with this screen; lam is only set in onCreate, so these methods rely on
	 * onCreate having run.
	 */
	@Override
	protected void onPause() {
		lam.dispatchPause(isFinishing());
		super.onPause();
	}

	LocalActivityManager lam;

	@Override
	protected void onResume() {
		lam.dispatchResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		lam.dispatchStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		lam.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	/**
	 * Runs from the yuceshidetail reply, since the intro tab serializes the loaded model into its
	 * intent. The intro tab is added first, so it is the current tab when the host opens. The case
	 * tab gets only the forecaster id, which YuCeShiAnLiPanel sends as userid.
	 */
	@SuppressLint("CutPasteId")
	private void init() {
		LinearLayout view1 = (LinearLayout) View.inflate(this,
				R.layout.tab_indicator, null);
		TextView text = (TextView) view1.findViewById(R.id.text);
		text.setText("预测师简介");
		Intent intent2 = new Intent(getApplicationContext(),
				AboutYuCeShi.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("object", yuCeShiDetailModel);
		intent2.putExtras(bundle);
		mHost.addTab(mHost.newTabSpec("Tab2").setIndicator(view1)
				.setContent(intent2));
		LinearLayout view2 = (LinearLayout) View.inflate(this,
				R.layout.tab_indicator, null);
		TextView text2 = (TextView) view2.findViewById(R.id.text);
		text2.setText("预测案例");
		Intent intent1 = new Intent(getApplicationContext(),
				YuCeShiAnLiPanel.class);
		intent1.putExtra("id", id);
		mHost.addTab(mHost.newTabSpec("Tab1").setIndicator(view2)
				.setContent(intent1));
	}

	@Override
	protected void btn_left() {
		instance.finish();
	}

	@Override
	protected void btn_right() {

	}

	@Override
	protected int getCenterView() {
		return R.layout.yuceshi_detail_main;
	}

	@SuppressLint("NewApi")
	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.yuceshidetail) {
			// The result is cast to the detail model here and to Boolean for the 1006 and 1008
			// replies, so each tag must arrive with that result type.
			yuCeShiDetailModel = (YuCeShiDetailModel) result;
			imageLoader.displayImage("http://www.app-host.example"
					+ yuCeShiDetailModel.img, imageView);
			// The level is mapped through Tool both to a badge image and to the label text.
			imageView2
					.setBackgroundResource(Tool
							.getLevelImage(yuCeShiDetailModel.level));
			textView.setText("" + yuCeShiDetailModel.name);
			textView2.setText(Tool.getLevel(yuCeShiDetailModel.level));
			textView3.setText("" + yuCeShiDetailModel.area);
			textView4.setText("综合准确率：" + yuCeShiDetailModel.getRate() + "%");
			textView5.setText("接单总数：" + yuCeShiDetailModel.order);
			init();
			setBadge();
			// The icons switch to their active drawables when the counts the buttons check are
			// already positive, so the buttons match their guards.
			if (yuCeShiDetailModel.collectcount > 0) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.shoucang);
				bottom2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
			}
			if(yuCeShiDetailModel.goodcount>0){
				Drawable drawable = getResources().getDrawable(
						R.drawable.zan_red);
				bottom.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
			}
		} else if (type == 1006) {
			if ((Boolean) result) {
				// good is the count shown in the badge, while goodcount is what the like button
				// checks; raising both updates the badge and blocks another like.
				yuCeShiDetailModel.good++;
				yuCeShiDetailModel.goodcount++;
				setBadge();
				Drawable drawable = getResources().getDrawable(R.drawable.zan_red);
				bottom.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
			}
		} else if (type == 1008) {
			if ((Boolean) result) {
				showToask("关注成功");
				yuCeShiDetailModel.collectcount++;
				Drawable drawable = getResources().getDrawable(
						R.drawable.shoucang);
				bottom2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
			}
		} else if (type == XUtilsHelper.gainCoupon) {
			// The reply is put straight into the dialog text as the number of coupons gained;
			// either button only dismisses the dialog.
			MyCustomDialog dialog = new MyCustomDialog(instance, "你成功获取"
					+ result + "个预测劵", new MyCustomDialog.OnCustomDialogListener() {

				@Override
				public void back(int id, Dialog dialog) {
					if (id == R.id.queding) {
						dialog.dismiss();
					} else if (id == R.id.quxiao) {
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * Pins the badge to the top right of the like button and shows the model's good count. It is
	 * called after the detail loads and after each successful like, so the model must already be
	 * set.
	 */
	private void setBadge(){
		badgeView.setTargetView(bottom);
		badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
		badgeView.setBadgeCount(yuCeShiDetailModel.good);
	}
}
