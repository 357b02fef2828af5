/*
 * Shows the detail of one request and lets the user like, follow, comment on, share and act on it.
 * onCreate reads an id and an AnLiModel from the intent and sends a detail request.
 * getIOAuthCallBack, keyed by the request type, stores the returned QiuCeDetailModel and fills the
 * views, badges and action button from it. Because the click handlers, the timer task and setBadge
 * all read qiuCeDetailModel, they depend on that detail response having arrived first. When the
 * status is 4, a Timer refreshes the remaining-time text every second through the handler and
 * closes the screen once time runs out.
 */
package com.brivevel.qcdetail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brivevel.adapter.ImageAdapter;
import com.brivevel.mainpanel.ShowImageViewPanel;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.QiuCeDetailModel;
import com.brivevel.model.UserModel;
import com.brivevel.tool.Tool;
import com.brivevel.view.MyCustomDialog;
import com.brivevel.view.MyGridView;
import com.brivevel.yuce.StartYuCePanel;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class QiuCeWJDetailPanel extends ActivityModel implements
		IOAuthCallBack {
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
	@ViewInject(R.id.text6)
	private TextView textView6;
	@ViewInject(R.id.text12)
	private TextView textView12;
	@ViewInject(R.id.text13)
	private TextView textView13;// 命中比率
	@ViewInject(R.id.text1)
	private TextView textView11;
	@ViewInject(R.id.text14)
	private TextView textView14;// 咨询领域
	@ViewInject(R.id.text15)
	private TextView textView15;// 性别
	@ViewInject(R.id.text16)
	private TextView textView16;// 出生地
	@ViewInject(R.id.text17)
	private TextView textView17;// 生辰信息
	@ViewInject(R.id.text18)
	private TextView textView18;// 终极点
	@ViewInject(R.id.text19)
	private TextView textView19;// 背景
	@ViewInject(R.id.text10)
	private TextView textView10;// 问题要点
	@ViewInject(R.id.nicheng)
	private TextView nicheng;// 昵称
	@ViewInject(R.id.time)
	private TextView time;// 时间
	@ViewInject(R.id.bottom_1)
	private TextView bottom;// 点赞
	@ViewInject(R.id.bottom_2)
	private TextView bottom2;// 关注
	@ViewInject(R.id.bottom_3)
	private TextView bottom3;// 评论
	@ViewInject(R.id.bottom_4)
	private TextView bottom4;// 分享
	@ViewInject(R.id.button)
	private Button button;
	@ViewInject(R.id.gridview)
	private MyGridView myGridView;
	@ViewInject(R.id.endTime)
	private TextView endTime;// 剩余时间
	@ViewInject(R.id.endLayout)
	private LinearLayout endLayout;// 剩余时间
	private XUtilsHelper xUtilsHelper;
	private ImageLoader imageLoader;// 图片显示
	/**
	 * Null until the detail response sets it in getIOAuthCallBack, and replaced on each such
	 * response.
	 */
	private QiuCeDetailModel qiuCeDetailModel;
	/**
	 * Summary passed by the caller under "object"; supplies the share fields, the status image and
	 * the time text, and is forwarded to the comment, prediction and reloaded screens.
	 */
	AnLiModel anLiModel;
	/**
	 * Taken from the intent extra "id", which defaults to 0, and used in the detail and apply
	 * URLs.
	 */
	private int id;// 数据的ID
	private BadgeView badgeView;// 点赞的个数显示
	private BadgeView badgeView2;// 评论的个数显示

	/**
	 * Like and follow are each sent only while their count from the detail response is 0. A
	 * successful response increments that count, so a second tap only shows a toast.
	 */
	@OnClick({ R.id.bottom_1, R.id.bottom_2, R.id.bottom_3, R.id.bottom_4 })
	public void onClickBottom(View view) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (view.getId() == R.id.bottom_1) {
			// 点赞
			if (qiuCeDetailModel.goodcount > 0) {
				showToask("已经赞过");

			} else {
				map.put("id", qiuCeDetailModel.id);
				map.put("title", qiuCeDetailModel.title);
				map.put("userid", UserModel.getUserModel(instance).id);
				// 1014 is the type that getIOAuthCallBack matches to turn the like icon red and
				// raise the badge; type=2 goes with both like and follow.
				xUtilsHelper.sendPost("/Market.aspx?action=good&type="+2,
						1014, QiuCeWJDetailPanel.this, map);
			}
		} else if (view.getId() == R.id.bottom_2) {
			// 关注
			if (qiuCeDetailModel.collectcount > 0) {
				showToask("已关注");
			} else {
				map.put("id", qiuCeDetailModel.id);
				map.put("title", qiuCeDetailModel.title);
				map.put("userid", UserModel.getUserModel(instance).id);
				// 1008 is the type matched in getIOAuthCallBack to show the followed icon.
				xUtilsHelper.sendPost("/Market.aspx?action=collect&type="+2,
						1008, QiuCeWJDetailPanel.this, map);
			}
		} else if (view.getId() == R.id.bottom_3) {
			// 回复
			Intent intent = new Intent(instance, AnLiCommentPanel.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("object", anLiModel);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (view.getId() == R.id.bottom_4) {
			// 分享
			ZXJApplication.isAnli = true;
			// Any receiver from an earlier share tap is unregistered before a new one is
			// registered, so at most one is live from this screen; it requests a coupon for each
			// matching broadcast.
			if (receiver != null)
				instance.unregisterReceiver(receiver);
			receiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.get");
			instance.registerReceiver(receiver, filter);
			// The SDK is initialised on every share tap before the share panel is built.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
			oks.disableSSOWhenAuthorize();
			oks.setTitle("" + anLiModel.title);
			// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
			oks.setTitleUrl("http://www.qiuce.example/app/share.aspx?id="
					+ anLiModel.id);
			// text是分享文本，所有平台都需要这个字段
			oks.setText(anLiModel.title + "http://www.qiuce.example/app/share.aspx?id="
					+ anLiModel.id);
			// url仅在微信（包括好友和朋友圈）中使用
			oks.setUrl("http://www.qiuce.example/app/share.aspx?id=" + anLiModel.id);
			// 分享网络图片
			oks.setImageUrl("http://www.qiuce.example" + anLiModel.img);
			// site是分享此内容的网站名称，仅在QQ空间使用
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			oks.setSiteUrl("http://sharesdk.cn");

			// 分享结果回调
			oks.setCallback(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					QiuCeWJDetailPanel.this.showToask(arg2.getMessage() + "");

				}

				// For any platform other than WechatFavorite, isshow is forced true and then
				// reset, so every completion requests a coupon. For WechatFavorite the flag
				// alternates: the first completion only sets it to true, and the second resets it
				// and requests a coupon.
				@Override
				public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {
					if (!arg0.getName().equals("WechatFavorite")) {
						isshow = true;
					}
					if (isshow == true) {
						isshow = false;
						getYouhuijuan();
					} else {
						if (arg0.getName().equals("WechatFavorite")) {
							isshow = true;
						}
					}
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					QiuCeWJDetailPanel.this.showToask("取消分享");
				}
			});
			oks.show(this);
		}
	}

	/**
	 * The apply request goes out only when the viewer is not the poster and the status is 3.
	 * Status 4 opens the prediction screen whoever the viewer is, and any other case shows the
	 * own-request toast.
	 */
	@OnClick({ R.id.button })
	public void onClickButton(View view) {
		if (UserModel.getUserModel(instance).id != qiuCeDetailModel.userid && qiuCeDetailModel.status==3) {
			// 接单
			xUtilsHelper.sendGet("/Market.aspx?action=apply" + "&id=" + id
					+ "&userid=" + UserModel.getUserModel(instance).id,
					QiuCeWJDetailPanel.this, XUtilsHelper.qiuce_jiedan);
		}else if(qiuCeDetailModel.status==4){
			// 去预测
			Intent intent = new Intent(instance, StartYuCePanel.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("object", anLiModel);
			intent.putExtra("id", id);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing here means going back from the prediction screen skips this one.
			this.instance.finish();
		}
		 else {
			showToask("不能接自己发布的求测");
		}

	}

	/**
	 * 预测中状态下的倒计时时间显示
	 */
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			// Tool.getTime returning "0" for deal ends the countdown.
			if (Tool.getTime(qiuCeDetailModel.deal).equals("0")) {
				// 对话框须在主线程创建和显示
				handler.post(new Runnable() {

					@Override
					public void run() {
						final MyCustomDialog dialog = new MyCustomDialog(instance,
								"已经超过规定时间反馈！", new MyCustomDialog.OnCustomDialogListener() {

									@Override
									public void back(int id, Dialog dialog) {
										if (id == R.id.queding) {
											dialog.dismiss();
											instance.finish();
										} else if (id == R.id.quxiao) {
											dialog.dismiss();
											instance.finish();
										}
									}
								});
						dialog.show();
					}
				});
				// Cancelling both stops further ticks. The dialog already posted still appears,
				// and either of its buttons finishes the screen.
				timer.cancel();
				task.cancel();
			} else {
				// Otherwise each tick posts the new remaining time to the main thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						endTime.setText("预测剩余时间：" + Tool.getTime(qiuCeDetailModel.deal));
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("求测详情");
		// The @ViewInject fields are bound here, so no code may touch them before this call.
		ViewUtils.inject(this.instance);
		badgeView = new BadgeView(instance);
		badgeView2 = new BadgeView(instance);
		anLiModel = (AnLiModel) this.getIntent().getSerializableExtra("object");

		imageLoader = new ImageLoader(instance);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		changeLeftButtonColor(R.drawable.back);
		id = this.getIntent().getIntExtra("id", 0);
		// The answer comes back through getIOAuthCallBack with type qiuce_detail; until then the
		// views stay unfilled.
		xUtilsHelper.sendGet("/Order.aspx?action=getDetail" + "&id=" + id
				+ "&userid=" + UserModel.getUserModel(instance).id,
				QiuCeWJDetailPanel.this, XUtilsHelper.qiuce_detail);

		// A tap on any grid cell opens the whole detail model in the image viewer, and the tapped
		// position is not passed.
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(instance,ShowImageViewPanel.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("object", qiuCeDetailModel);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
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
		return R.layout.anli_detail;
	}

	/**
	 * Each branch casts result to what its request yields: Boolean for follow and like,
	 * QiuCeDetailModel for qiuce_detail, and a count printed in a dialog for gainCoupon.
	 */
	@SuppressLint("NewApi")
	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == 1008) {
			// 关注
			if ((Boolean) (result)) {
				showToask("关注成功");
				qiuCeDetailModel.collectcount++;
				
				Drawable drawable = getResources().getDrawable(
						R.drawable.shoucang);
				bottom2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
			}

		} else if (type == 1014) {
			// 点赞
			if ((Boolean) (result)) {
				// good feeds the badge number, while goodcount is what blocks a second like in
				// onClickBottom.
				qiuCeDetailModel.good++;
				qiuCeDetailModel.goodcount++;
				
				Drawable drawable = getResources()
						.getDrawable(R.drawable.zan_red);
				bottom.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
				setBadge();
			}

		} else if (type == XUtilsHelper.qiuce_detail) {
			// 获取数据
			qiuCeDetailModel = (QiuCeDetailModel) result;
			// Only status 4 shows the countdown row, starts the one-second timer and sets an
			// initial value without waiting for the first tick.
			if(qiuCeDetailModel.status==4){
				endLayout.setVisibility(View.VISIBLE);
				timer.schedule(task, 1000, 1000);
				endTime.setText(Tool.getTime(qiuCeDetailModel.deal));
			}
			imageLoader.displayImage("http://www.qiuce.example" + qiuCeDetailModel.img,
					imageView);
			textView.setText(qiuCeDetailModel.title);
			textView2.setText(qiuCeDetailModel.item);
			textView3.setText(qiuCeDetailModel.city);
			textView4.setText(anLiModel.time);
			textView5.setText(qiuCeDetailModel.comments + "");
			textView6.setText(qiuCeDetailModel.good + "");
			// 根据不同状态进行图片的显示
			if (Tool.getSatus(anLiModel.status) != 0)
				imageView2.setBackgroundResource(Tool.getSatus(anLiModel.status));
			
			if (qiuCeDetailModel.collectcount > 0) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.shoucang);
				bottom2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
			}
			if (qiuCeDetailModel.goodcount > 0) {
				Drawable drawable = getResources()
						.getDrawable(R.drawable.zan_red);
				bottom.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
						drawable, null, null);
			}
			// Predictor name, level and hit rate show a placeholder up to status 3 and real values
			// from status 4.
			if(qiuCeDetailModel.status<=3){
				textView11.setText("暂无");
				textView12.setText("暂无");
				textView13.setText("暂无");
			}else if(qiuCeDetailModel.status>=4){
				textView11.setText(qiuCeDetailModel.augur);
				textView12.setText(Tool.getLevel(qiuCeDetailModel.level)+"");
				textView13.setText(qiuCeDetailModel.getRate()+"%");
			}
			nicheng.setText("" + qiuCeDetailModel.nick);
			time.setText(qiuCeDetailModel.time + "");
			textView14.setText(qiuCeDetailModel.item + "");
			textView15.setText("" + qiuCeDetailModel.getSex());
			textView16.setText(qiuCeDetailModel.area + "");
			// A marker is added for each flag equal to 1. For example, lunar=1, leapmonth=0 and
			// timeunknown=1 give the birth text, two spaces, the lunar mark, two spaces, then the
			// unknown-time mark.
			textView17.setText(qiuCeDetailModel.birth + "  "
					+ (qiuCeDetailModel.lunar == 1 ? "阴历" : "") + " "
					+ (qiuCeDetailModel.leapmonth == 1 ? "闰月" : "") + " "
					+ (qiuCeDetailModel.timeunknown == 1 ? "生时不详" : ""));
			textView18.setText(qiuCeDetailModel.end + "");
			textView19.setText(qiuCeDetailModel.background + "");
			// Each non-empty point gets its label, and both newlines are always added. If only
			// point2 is set, the text is an empty line, the labelled point, then an empty line.
			// All three points must be non-null for length() to be called.
			textView10
					.setText((qiuCeDetailModel.point1.length() > 0 ? ("要点一：" + qiuCeDetailModel.point1)
							: "")
							+ "\n"
							+ (qiuCeDetailModel.point2.length() > 0 ? ("要点二："+ qiuCeDetailModel.point2) : "")
							+ "\n"
							+ (qiuCeDetailModel.point3.length() > 0 ? ("要点三："+ qiuCeDetailModel.point3) : ""));
			// Only statuses 3 and 4 set the label and show the button; for other statuses the
			// button keeps its state from the layout.
			if(qiuCeDetailModel.status==3){
				button.setBackgroundResource(R.drawable.buttonyellow);
				button.setVisibility(View.VISIBLE);
				button.setText("接单");
			}else if(qiuCeDetailModel.status==4){
				button.setBackgroundResource(R.drawable.buttonyellow);
				button.setVisibility(View.VISIBLE);
				button.setText("开始预测");
			}
			imageLoader.displayImage("http://www.qiuce.example" + qiuCeDetailModel.img,
					imageView);
			// Hidden for the poster or for a user whose level is 0, overriding the choice made by
			// status above.
			if (UserModel.getUserModel(instance).id == qiuCeDetailModel.userid
					|| UserModel.getUserModel(instance).level ==0) {
				button.setVisibility(View.GONE);
			}
			myGridView.setAdapter(new ImageAdapter(instance,qiuCeDetailModel.forecastimg));
			setBadge();

		} else if (type == XUtilsHelper.qiuce_jiedan) {
			showToask("成功接单");
			Intent intent = new Intent(instance, QiuCeWJDetailPanel.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("object", anLiModel);
			intent.putExtra("id", id);
			intent.putExtras(bundle);
			startActivity(intent);
			instance.finish();
		} else if (type == XUtilsHelper.gainCoupon) {
			final MyCustomDialog dialog = new MyCustomDialog(instance, "你成功获取"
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
	 * 点赞评论的个数显示
	 */
	private void setBadge() {
		badgeView.setTargetView(bottom);
		badgeView.setBadgeGravity(Gravity.RIGHT|Gravity.TOP);
		badgeView.setBadgeCount(qiuCeDetailModel.good);
		
		
		badgeView2.setTargetView(bottom3);
		badgeView2.setBadgeGravity(Gravity.RIGHT|Gravity.TOP);
		badgeView2.setBadgeCount(qiuCeDetailModel.comments);
		
	}
	private MyReceiver receiver;
	/**
	 * Carries state between share completions; see the share callback's onComplete.
	 */
	private boolean isshow=false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown and the share receiver end with the screen.
		timer.cancel();
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	/**
	 * Requests one coupon for the current user; the reply arrives as type gainCoupon and shows the
	 * count dialog.
	 */
	private void getYouhuijuan(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid", UserModel.getUserModel(instance).id);
		map.put("number","1");
		xUtilsHelper.sendPost("/Home.aspx?action=gainCoupon",
					XUtilsHelper.gainCoupon, QiuCeWJDetailPanel.this, map);
	}
	
	/**
	 * Registered on each share tap for the action "android.intent.action.get"; every broadcast it
	 * receives requests one more coupon.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getYouhuijuan();
		}

	}

}
