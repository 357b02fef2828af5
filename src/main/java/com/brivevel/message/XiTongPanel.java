/*
 * Runs a notice menu where each of five entries can show a red dot from a count in
 * SystemNoticeModel, and a tap opens another screen or starts an update check. onCreate requests
 * the counts. getIOAuthCallBack stores each reply and calls setShowNum to redraw the dots, and
 * onResume asks again once a first reply exists. Tapping the version entry sends the readversion
 * request, whose reply leads to a new count fetch, and starts a Umeng update check whose status
 * ends in a dialog or a toast.
 */
package com.brivevel.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jauker.widget.BadgeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.SystemNoticeModel;
import com.brivevel.model.UserModel;
import com.brivevel.persionalCentral.PuTongMyMainPanel;
import com.brivevel.persionalCentral.YuCeShiMyMainPanel;

/**
 * Screen for system notices. It shows a red dot on each category entry whose count in
 * SystemNoticeModel is nonzero. Request systemnotice fetches those counts and request 1008 marks
 * the version notice as read.
 */
public class XiTongPanel extends ActivityModel implements IOAuthCallBack{

 

  /**
   * These five TextViews carry the dots as their end compound drawable: imageView for version,
   * then activity, order, forecast and solution in turn, as set in setShowNum.
   */
  @ViewInject(R.id.imageview)
  private TextView imageView;
  @ViewInject(R.id.imageview2)
  private TextView imageView2;
  @ViewInject(R.id.imageview3)
  private TextView imageView3;
  @ViewInject(R.id.imageview4)
  private TextView imageView4;
  @ViewInject(R.id.imageview5)
  private TextView imageView5;
  
  /**
   * Built in onCreate with the activity's handler, and every request in this screen goes through
   * it with this as the callback.
   */
  XUtilsHelper xUtilsHelper;
  
  BadgeView badgeView;
  
  BadgeView badgeView2;
  
  BadgeView badgeView3;
  
  BadgeView badgeView4;
  
  /**
   * Bound to the layout3 entry, which onCreate hides for users whose level is 0.
   */
  @ViewInject(R.id.layout3)
  private LinearLayout layout;

  /**
   * Stays null until the first systemnotice reply arrives, so onclick and onResume check it before
   * use.
   */
  private SystemNoticeModel systemNoticeModel;
  @OnClick({R.id.layout2,R.id.layout,R.id.layout3,R.id.layout4,R.id.layout5})
  public void onclick(View v){
    switch(v.getId()){
    case R.id.layout2:
      //恢复：
      if(systemNoticeModel!=null){
        // Clears the activity count locally and redraws at once, so the dot is gone before the
        // activity list opens.
        systemNoticeModel.activity=0;
        setShowNum();
      }
      startActivity(new Intent(instance, HuoDongPanel.class));
      break;
    case R.id.layout:
		// Sent before the update check, and its reply starts a fresh count fetch so the version
		// dot follows the server's count.
		sendVersion();
		// Lets the check run on mobile data as well as Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(instance, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(instance, "没有更新", Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(instance, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(instance, "超时", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		// The listener is registered first so that the status from this check reaches the switch
		// above.
		UmengUpdateAgent.update(instance);
      break;
    case R.id.layout3:
      startActivity(new Intent(instance, YuCeShiMyMainPanel.class));
      break;
    case R.id.layout4:
      startActivity(new Intent(instance, PuTongMyMainPanel.class));
      break;
    case R.id.layout5:
      startActivity(new Intent(instance, TuoShuListPanel.class));
      break;	
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fills the @ViewInject fields and wires onclick, and it must run before layout is read a few
    // lines below, or that field is still null.
    ViewUtils.inject(instance);
    setTitleText("系统通知");
    xUtilsHelper=new XUtilsHelper(instance, handler);
    changeLeftButtonColor(R.drawable.back);
    // A level of 0 hides the entry that opens YuCeShiMyMainPanel.
    if(UserModel.getUserModel(instance).level==0){
      layout.setVisibility(View.GONE);
    }
   
    xUtilsHelper.sendGet("/Home.aspx?action=systemnotice" +"&userid="+UserModel.getUserModel(instance).id, this,XUtilsHelper.systemnotice);
      
  }
  
  @SuppressLint("NewApi")
  private void setShowNum(){
    // The relative setter places the dot at the end side, so it appears on the left in a
    // right-to-left layout, and @SuppressLint silences lint's API-level check for this call.
    if(systemNoticeModel.version!=0){
      Drawable drawable= getResources().getDrawable(R.drawable.redpoint); 
      imageView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);  //设置到控件中  
    }else{
      imageView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);  //设置到控件中  
    }
    
    if(systemNoticeModel.activity!=0){
      Drawable drawable= getResources().getDrawable(R.drawable.redpoint); 
      imageView2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);  //设置到控件中  
    }else{
      imageView2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);  //设置到控件中  
    }
    
    if(systemNoticeModel.order!=0){
      Drawable drawable= getResources().getDrawable(R.drawable.redpoint); 
      imageView3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);  //设置到控件中  
    }else{
      imageView3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);  //设置到控件中  
    }
    
    if(systemNoticeModel.forecast!=0){
      Drawable drawable= getResources().getDrawable(R.drawable.redpoint); 
      imageView4.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);  //设置到控件中  
    }else{
      imageView4.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);  //设置到控件中  
    }
    
    if(systemNoticeModel.solution!=0){
      Drawable drawable= getResources().getDrawable(R.drawable.redpoint); 
      imageView5.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);  //设置到控件中  
    }else{
      imageView5.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);  //设置到控件中  
    }
    
  }

  @Override
  protected int getCenterView() {
    return R.layout.xitong;
  }

  @Override
  protected void btn_left() {
    // The back button just closes the screen.
    finish();
  }



  @Override
  protected void btn_right() {
    
  }

  @Override
  public void getIOAuthCallBack(Object result, int type) {
    // A systemnotice result must be a SystemNoticeModel. A 1008 reply only triggers a fresh count
    // request.
    if(type==XUtilsHelper.systemnotice){
      systemNoticeModel=(SystemNoticeModel) result;
      setShowNum();
    }else if (type==1008) {
		 xUtilsHelper.sendGet("/Home.aspx?action=systemnotice" +"&userid="+UserModel.getUserModel(instance).id, this,XUtilsHelper.systemnotice,false);
	}
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Skips the request while no reply has come yet, so the onResume that follows onCreate does
    // not send a second request alongside the one from onCreate.
    if(systemNoticeModel!=null){
      xUtilsHelper.sendGet("/Home.aspx?action=systemnotice" +"&userid="+UserModel.getUserModel(instance).id, this,XUtilsHelper.systemnotice,false);
    }
  }
  
	/**
	 * The reply comes back to getIOAuthCallBack with type 1008.
	 */
	private void sendVersion() {
		// 发送
		xUtilsHelper.sendGet("/Home.aspx?action=readversion"
				+ "&userid=" + UserModel.getUserModel(instance).id, this, 1008,false);
	}
}
