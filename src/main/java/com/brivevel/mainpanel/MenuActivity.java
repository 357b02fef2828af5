/*
 * Builds the main screen: a slide-out left menu over a fragment container showing HomeFragment,
 * whose entries open other screens, share the app, or start a role application through item7. The
 * user's level in UserModel decides the flow: level 0 builds the menu at once in onCreate, while
 * any other level first posts a getinfo request and builds the menu when getIOAuthCallBack
 * receives the putong_perison reply. Every XUtilsHelper reply sent with this activity as callback
 * returns through getIOAuthCallBack, keyed by request type, which also stores the coupon count and
 * reacts to coupon and upgrade results. Until the menu is built, resideMenu stays null and touches
 * take the default path.
 */
package com.brivevel.mainpanel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brivevel.R;
import com.brivevel.ResideMenu.ResideMenu;
import com.brivevel.ResideMenu.ResideMenuItem;
import com.brivevel.activitymodel.FragmentActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.activitymodel.ZXJApplication;
import com.brivevel.ctycs.ComeToPanel;
import com.brivevel.model.UserModel;
import com.brivevel.persionalCentral.PuTongMyMainPanel;
import com.brivevel.persionalCentral.PuTongPersionPanel;
import com.brivevel.persionalCentral.PuTongYouHuiJuanPanel;
import com.brivevel.persionalCentral.YuCeShiMyMainPanel;
import com.brivevel.persionalCentral.YuCeShiPersionPanel;
import com.brivevel.tool.DBAdpter;
import com.brivevel.view.MyCustomDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MenuActivity extends FragmentActivityModel implements
		View.OnClickListener, IOAuthCallBack {

	/**
	 * Set in onCreate to the most recently created instance and used as the Context for menu
	 * items, intents and UserModel lookups.
	 */
	public static MenuActivity mContext;
	/**
	 * Null until setUpMenu runs; dispatchTouchEvent and onResume check for that, while onClick and
	 * changeFragment assume it is set.
	 */
	private ResideMenu resideMenu;
	
	/**
	 * Avatar entry placed at menu index 0, built from the base URL plus the user's img path;
	 * onResume rebuilds it.
	 */
	private ResideMenuItem touxiang;
	private ResideMenuItem item1;// 个人信息
	private ResideMenuItem item2;// 我的求测
	private ResideMenuItem item3;// 消息中心
	private ResideMenuItem item4;// 投诉建议
	private ResideMenuItem item5;// 我的预测劵
	private ResideMenuItem item6;// 分享应用
	private ResideMenuItem item7;// 申请成为预测师
	private ResideMenuItem item8;// 系统设置
	private ResideMenuItem item9;// 我的订单

	private XUtilsHelper xUtilsHelper;
	/**
	 * Pending-coupon flag for share completions; onComplete shows how WechatFavorite completions
	 * toggle it.
	 */
	private boolean isshow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mContext = this;
		xUtilsHelper = new XUtilsHelper(mContext, handler);
		// setUpMenu itself calls changeFragment with HomeFragment once the menu exists.
		if (savedInstanceState == null) {
			if (resideMenu != null) {
				changeFragment(new HomeFragment());
			}
		} 
		// A failed database copy is only printed and startup continues.
		try {
			// copy db文件
			DBAdpter.copyAndLoadDB(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The reply arrives as type couponNumber and sets num, which item5 passes on; num stays 0
		// until then.
		xUtilsHelper.sendGet("/UserCenter.aspx?action=couponNumber"+"&userid="+UserModel.getUserModel(instance).id, this, XUtilsHelper.couponNumber, false);
	 
		// Level 0 gets push tag "0" and the menu immediately; any other level gets tag "100" and
		// the menu only after the getinfo reply. Both use the user id as push alias.
		if (UserModel.getUserModel(mContext).level == 0) {

			Set<String> set = new HashSet<String>();
			set.add("0");
			JPushInterface.setAliasAndTags(instance, ""
					+ UserModel.getUserModel(instance).id, set);

			setMeue();
			setUpMenu();
			
		} else {

			 
				Set<String> set = new HashSet<String>();
				set.add("100");
				JPushInterface.setAliasAndTags(instance, ""
						+ UserModel.getUserModel(instance).id, set);
			 
			// The reply to this request, type putong_perison, is what calls setMeue and setUpMenu
			// for non-zero levels.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userid", UserModel.getUserModel(instance).id);
			xUtilsHelper.sendPost(
					"/UserCenter.aspx" + "?" + "action=" + "getinfo",
					XUtilsHelper.putong_perison, this, params);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Needs UserModel to hold the user's level and img, since both shape the menu built here.
	 */
	private void setUpMenu() {
		// attach to current activity;
		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.menu_background);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.6f);
		touxiang = new ResideMenuItem(this, "http://www.app.example"
				+ UserModel.getUserModel(mContext).img, "", true);
		item1 = new ResideMenuItem(this, R.drawable.home_1, "个人信息", false);
		// setMeue creates item2 to item9, so it must run before the listeners below are attached
		// or those calls would hit null fields.
		setMeue();
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);
		item6.setOnClickListener(this);
		item7.setOnClickListener(this);
		item8.setOnClickListener(this);
		item9.setOnClickListener(this);
 
		// Items appear in insertion order, and item9 is added only for non-zero levels, so level 0
		// users never see it.
		resideMenu.addMenuItem(touxiang, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(item1, ResideMenu.DIRECTION_LEFT);
		if(UserModel.getUserModel(mContext).level!=0){
		resideMenu.addMenuItem(item9, ResideMenu.DIRECTION_LEFT);
		}
		resideMenu.addMenuItem(item2, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(item3, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(item4, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(item5, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(item6, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(item7, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(item8, ResideMenu.DIRECTION_LEFT);

		// Only the left menu is used, so right swipes are disabled.
		resideMenu.setSwipeDirectionDisable(ResideMenu.DIRECTION_RIGHT);
		// The first HomeFragment is shown here for both level paths.
		changeFragment(new HomeFragment());
		findViewById(R.id.title_bar_left_menu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
					}
				});
	}

	/**
	 * Each call makes new objects for item2 to item9; listeners and menu placement come afterwards
	 * from setUpMenu, which calls this itself. item7's label differs between level 0 and every
	 * other level.
	 */
	private void setMeue() {

		item2 = new ResideMenuItem(this, R.drawable.home_2, "我的求测", false);
		item9 = new ResideMenuItem(this, R.drawable.home_10, "我的订单", false);
		item3 = new ResideMenuItem(this, R.drawable.home_3, "消息中心", false);
		item4 = new ResideMenuItem(this, R.drawable.home_4, "投诉建议", false);
		item5 = new ResideMenuItem(this, R.drawable.home_5, "我的预测劵", false);
		item6 = new ResideMenuItem(mContext, R.drawable.home_6, "分享应用", false);
		if (UserModel.getUserModel(mContext).level == 0) {
			item7 = new ResideMenuItem(mContext, R.drawable.home_7, "申请成为预测师",
					false);
		} else {
			item7 = new ResideMenuItem(mContext, R.drawable.home_7, "申请签约预约师",
					false);
		}
		item8 = new ResideMenuItem(mContext, R.drawable.home_8, "系统设置", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resideMenu != null) {
			touxiang = new ResideMenuItem(this, "http://www.app.example"
					+ UserModel.getUserModel(mContext).img, "", true);
			// Replaces index 0, the slot setUpMenu gave the avatar, so a changed img path shows
			// after returning to this screen.
			resideMenu.updataMenuItem(touxiang, ResideMenu.DIRECTION_LEFT, 0);
			resideMenu.invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// the menu is only built once the user info has arrived
		if (resideMenu == null) {
			return super.dispatchTouchEvent(ev);
		}
		// Once built, the menu receives every touch and its result is returned.
		return resideMenu.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View view) {
		OnekeyShare oks;
		if (view == item1) {
			if (UserModel.getUserModel(mContext).level == 0) {
				startActivity(new Intent(mContext, PuTongPersionPanel.class));
			} else {
				startActivity(new Intent(mContext, YuCeShiPersionPanel.class));
			}
		} else if (view == item2) {

			if (UserModel.getUserModel(mContext).level == 0) {
				startActivity(new Intent(mContext, PuTongMyMainPanel.class));
			} else {
				 
 
					startActivity(new Intent(mContext, PuTongMyMainPanel.class));
				 
			}
		} 
		else if (view == item4) {

			startActivity(new Intent(mContext, TouShuPanel.class));
		} else if (view == item6) {
			ZXJApplication.isAnli=true;
			 //分享的代码
			// shareSDK 初始化代码
				ShareSDK.initSDK(this);
				oks = new OnekeyShare();
				oks.disableSSOWhenAuthorize();
				oks.setTitle("天天预测下载链接");
				oks.setTitleUrl("http://www.pgyer.com/KB0v");
				oks.setText("天天预测下载链接http://www.pgyer.com/KB0v");
				oks.setUrl("http://www.pgyer.com/KB0v");
				oks.setComment("天天预测下载链接");
				oks.setSite(getString(R.string.app_name));
				oks.setSiteUrl("http://sharesdk.cn");
				oks.setCallback(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int arg1,
							Throwable throwable) {
						showToask(throwable.getMessage() + "");
					}

					@Override
					public void onComplete(Platform platform, int arg1,
							HashMap<String, Object> arg2) {

						// WechatFavorite only earns a coupon on every second completion
						if(!platform.getName().equals("WechatFavorite")){
							isshow=true;
						}
						
						// Trace: a share to another platform sets the flag and consumes it at
						// once, requesting one coupon; a first WechatFavorite completion only sets
						// the flag, and the next consecutive one consumes it. A WechatFavorite
						// followed by another platform yields one coupon in total.
						if(isshow){
							isshow=false;
							getYouhuijuan();
						
						}else if(platform.getName().equals("WechatFavorite")){

							isshow=true;
						
						}

					}

					@Override
					public void onCancel(Platform platform, int arg1) {
						showToask("取消分享");
					}
				});

				oks.show(MenuActivity.this);
		} else if (view == item7) {
			
			// Level 0 with status 0 opens ComeToPanel directly, level 0 with status 1 asks for
			// confirmation first, and every other level and status combination goes through the
			// qualification checks below.
			if(UserModel.getUserModel(mContext).level == 0&&UserModel.getUserModel(instance).status==0){
				startActivity(new Intent(mContext, ComeToPanel.class));
				
			}else if(UserModel.getUserModel(mContext).level == 0&&UserModel.getUserModel(instance).status==1){
				MyCustomDialog.OnCustomDialogListener listener = new MyCustomDialog.OnCustomDialogListener() {

					@Override
					public void back(int id, Dialog dialog) {

						if (id == R.id.queding) {
							startActivity(new Intent(mContext, ComeToPanel.class));
						

						} else if (id == R.id.quxiao) {
							dialog.dismiss();
						}
					}
				};

				MyCustomDialog dialog = new MyCustomDialog(instance, "你已提交，是否再次提交申请？", listener);
				dialog.show();
				
				
				
			}
			else {
				// Both thresholds are strict: all 250 with rate "80" passes, while all 200, or
				// rate "75", shows the not-qualified dialog.
				if(UserModel.getUserModel(mContext).all > 200){
				String d = UserModel.getUserModel(mContext).getRate();
				// The rate string is parsed as a Double, so a non-numeric value throws
				// NumberFormatException here.
				if (new Double(d) > 75) {

					// Status 3 only shows a dialog; the closeMenu at the end of onClick is skipped
					// by the return, so the menu is closed here.
					if (UserModel.getUserModel(mContext).status == 3) {
						MyCustomDialog.OnCustomDialogListener listener = new MyCustomDialog.OnCustomDialogListener() {

							@Override
							public void back(int id, Dialog dialog) {

								if (id == R.id.queding) {
									dialog.dismiss();
								}

								else if (id == R.id.quxiao) {

									dialog.dismiss();
								}

							}
						};
						MyCustomDialog dialog = new MyCustomDialog(instance, "您提交的申请正在审核", listener);
						dialog.show();
						resideMenu.closeMenu();
						return;
					}

					// Upgrade request; its cometoyuces reply only shows a toast.
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("userid", UserModel.getUserModel(mContext).id);
					xUtilsHelper.sendPost("/Home.aspx?action=upgrade&type="
							+ "augur", XUtilsHelper.cometoyuces, this,
							params);

				} else {

					MyCustomDialog.OnCustomDialogListener listener = new MyCustomDialog.OnCustomDialogListener() {

						@Override
						public void back(int id, Dialog dialog) {

							if (id == R.id.queding) {
								dialog.dismiss();
							} else if (id == R.id.quxiao) {
								dialog.dismiss();
							}
						}
					};

					MyCustomDialog dialog = new MyCustomDialog(instance, "未达到签约预测师资格", listener);
					dialog.show();
				}
				}
				
				else{
					
					MyCustomDialog.OnCustomDialogListener listener = new MyCustomDialog.OnCustomDialogListener() {

						@Override
						public void back(int id, Dialog dialog) {

							if (id == R.id.queding) {
								dialog.dismiss();
							} else if (id == R.id.quxiao) {
								dialog.dismiss();
							}
						}
					};

					MyCustomDialog dialog = new MyCustomDialog(instance, "未达到签约预测师资格", listener);
					dialog.show();
				}
			}
		} else if (view == item6) {
			startActivity(new Intent(mContext, BangDingCardPanel.class));
		}  
		else if (view==item5) {
			// num holds the couponNumber reply's count, or 0 if that reply has not arrived.
			Intent intent=new Intent(mContext,PuTongYouHuiJuanPanel.class);
			intent.putExtra("num", num);
			startActivity(intent);
		}else if (view == item8) {
			startActivity(new Intent(mContext, SetPanel.class));
		} else if (view == item9) {
			 
			startActivity(new Intent(mContext, YuCeShiMyMainPanel.class));
		}
		else if(view==item3){
			startActivity(new Intent(mContext, MessagePanel.class)); 
			
		}
		// resideMenu is non-null here because only setUpMenu registers this listener on the items.
		resideMenu.closeMenu();
	}

 

	/**
	 * Asks for one coupon (number "1") for the current user; the gainCoupon reply is shown as the
	 * count in a dialog.
	 */
	private void getYouhuijuan() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userid", UserModel.getUserModel(mContext).id);
		params.put("number", "1");
		xUtilsHelper.sendPost("/Home.aspx?action=gainCoupon", XUtilsHelper.gainCoupon,
				this, params);
	}

	/**
	 * Requires resideMenu to be built, since its ignored-view list is cleared before each swap;
	 * the new fragment replaces whatever main_fragment holds, with a fade.
	 */
	private void changeFragment(Fragment targetFragment) {
		resideMenu.clearIgnoredViewList();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	/**
	 * Both callbacks are empty; the listener exists only to be passed to setMenuListener.
	 */
	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {
		}

		@Override
		public void closeMenu() {
		}
	};

/**
 * Coupon count from the couponNumber reply; the cast assumes that reply delivers an Integer.
 */
private int num=0;
	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.gainCoupon) {
		
			MyCustomDialog dialog = new MyCustomDialog(instance, "你成功获取"+result+"个预测劵", new MyCustomDialog.OnCustomDialogListener() {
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
		else if (type == XUtilsHelper.cometoyuces) {
			showToask("提交成功，等待审核");


		}else if (type == XUtilsHelper.putong_perison) {
			//获取预测师的个人资料
			setMeue();
			setUpMenu();
		} else if(type==XUtilsHelper.couponNumber){
			num=(Integer) result;
			
		}
		 
	}

	@Override
	protected void btn_left() {

	}

	@Override
	protected void btn_right() {

	}

	@Override
	protected int getCenterView() {

		return 0;
	}

}
