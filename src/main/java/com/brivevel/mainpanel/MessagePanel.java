/*
 * Shows a message-centre screen with three entries that open Zan_RecivePanel, PinLunMainPanel and
 * XiTongPanel, each able to carry a count badge. onCreate injects the annotated views and only
 * then sends the msgcenter GET, so the TextViews are in place when getIOAuthCallBack receives the
 * MsgCenterModel and setShow attaches badges. Clicks reach oncilck through the @OnClick binding
 * set up by that same inject call.
 */
package com.brivevel.mainpanel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.message.PinLunMainPanel;
import com.brivevel.message.XiTongPanel;
import com.brivevel.message.Zan_RecivePanel;
import com.brivevel.model.MsgCenterModel;

public class MessagePanel extends ActivityModel implements IOAuthCallBack{

	@ViewInject(R.id.imageview)
	private TextView imageView;
	@ViewInject(R.id.imageview2)
	private TextView imageView2;
	@ViewInject(R.id.imageview3)
	private TextView imageView3;
	XUtilsHelper xUtilsHelper;
	@ViewInject(R.id.pinglun)
	private LinearLayout linearLayout2;
	@ViewInject(R.id.xitong)
	private LinearLayout linearLayout3;
	private LinearLayout linearLayout;
	    BadgeView badgeView;
	    BadgeView badgeView2;
	    BadgeView badgeView3;
	    private MsgCenterModel meCenterModel;
	/**
	 * Bound by ViewUtils.inject to the three ids; any other id falls through to the empty default.
	 */
	@OnClick({R.id.zan,R.id.pinglun,R.id.xitong})
	public void oncilck(View view)
	{
		switch (view.getId()) {
		case R.id.zan:
			startActivity(new Intent(instance, Zan_RecivePanel.class));
			
			break;
		case R.id.pinglun:
			startActivity(new Intent(instance, PinLunMainPanel.class));
			break;
		case R.id.xitong:
			startActivity(new Intent(instance, XiTongPanel.class));
			break;

		default:
			break;
		}
	}
	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type==XUtilsHelper.msgcenter) {
			meCenterModel=(MsgCenterModel) result;
			setShow();
		}
		
		
	}
	
	/**
	 * Adds one badge per non-zero count: good on imageView, comments on imageView2, notice on
	 * imageView3; a zero count leaves that view without a badge. meCenterModel must be set before
	 * this runs.
	 */
	private void setShow() {

		if (meCenterModel.good!=0) {
			         badgeView = new BadgeView(this);
			         badgeView.setTargetView(imageView);
			         badgeView.setBadgeGravity(Gravity.TOP|Gravity.RIGHT);
			         badgeView.setBadgeCount(meCenterModel.good);
					
				}
        if (meCenterModel.comments!=0) {
			
        	  badgeView2 = new BadgeView(this);
              badgeView2.setTargetView(imageView2);
              badgeView2.setBadgeGravity(Gravity.TOP|Gravity.RIGHT);
              badgeView2.setBadgeCount(meCenterModel.comments);
        	
		}
        
        if (meCenterModel.notice!=0) {
			
      	  badgeView3 = new BadgeView(this);
            badgeView3.setTargetView(imageView3);
            badgeView3.setBadgeGravity(Gravity.TOP|Gravity.RIGHT);
            badgeView3.setBadgeCount(meCenterModel.notice);
      	
	}


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("消息中心");
		changeLeftButtonColor(R.drawable.back);
		xUtilsHelper=new XUtilsHelper(instance, handler);
 
		// Must run before the request below so the injected views and click bindings exist when
		// the reply arrives.
		ViewUtils.inject(instance);
		xUtilsHelper.sendGet("/Home.aspx?action=msgcenter", this, XUtilsHelper.msgcenter);
	}
	@Override
	protected void btn_left() {
  // The left title button closes this screen.
  finish();
	}

	@Override
	protected void btn_right() {
		 
	}

	@Override
	protected int getCenterView() {
		return R.layout.messagecenter;
	}

}
