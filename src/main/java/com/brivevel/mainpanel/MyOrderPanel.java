/*
 * Shows the detail of one order. onCreate reads the order id from the launching intent and sends a
 * GET tagged qiuce_detail. getIOAuthCallBack then fills the title, date, hit count, category, a
 * multi-line description, up to three numbered points and an image from the returned
 * QiuCeDetailModel. The model is kept in a field so the button handler can read it after the reply
 * arrives. When the order status is 3, the button is shown as a start action that opens
 * StartYuCePanel with the order id.
 */
package com.brivevel.mainpanel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dranonex.asny.ImageLoader;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.QiuCeDetailModel;
import com.brivevel.yuce.StartYuCePanel;

public class MyOrderPanel extends ActivityModel implements IOAuthCallBack{

	private XUtilsHelper xUtilsHelper;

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
	@ViewInject(R.id.imageview)
	private ImageView imageView;
	@ViewInject(R.id.button)
	private Button button;
	private ImageLoader imageLoader;

	private QiuCeDetailModel qiuCeDetailModel;
	private int id;
	
	/**
	 * Reads qiuCeDetailModel, which is set only once the qiuce_detail reply has been handled.
	 */
	@OnClick(R.id.button)
	public void onClickButton(View view){
		Intent intent=new Intent(instance,StartYuCePanel.class);
		intent.putExtra("id", qiuCeDetailModel.id);
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("订单详情");
		// Injection must come before anything touches the annotated views, which stay null until
		// then.
		ViewUtils.inject(instance);
		imageLoader=new ImageLoader(instance);
		xUtilsHelper=new XUtilsHelper(instance, handler);
		changeLeftButtonColor(R.drawable.back);
		// A missing extra gives id 0, and that 0 still goes into the request URL.
		id=getIntent().getIntExtra("id", 0);
		// Appending the current time in milliseconds makes each request URL distinct.
		String url="/Order.aspx?action=getDetail"+"&id="+id+"&timestamp="+System.currentTimeMillis();
		xUtilsHelper.sendGet(url, this, XUtilsHelper.qiuce_detail);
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
		return R.layout.qiuce_detail;
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if(type==XUtilsHelper.qiuce_detail){
			qiuCeDetailModel=(QiuCeDetailModel) result;
			textView.setText(qiuCeDetailModel.title);
			// Keeps only the text before the first space, so a start value of "A B" shows "A".
			textView2.setText(qiuCeDetailModel.start.split(" ")[0]);
			textView3.setText(qiuCeDetailModel.hits+"");
			textView4.setText(qiuCeDetailModel.category);
			textView5.setText("预测分类："+qiuCeDetailModel.category+"\n\n"+"姓         名："+qiuCeDetailModel.name+"\n\n"+
					"性         别："+qiuCeDetailModel.sex+"\n\n"+"所   在  地："+qiuCeDetailModel.area+
					"\n\n"+"命主八字："+qiuCeDetailModel.birth+"\n\n"+"截止日期："+qiuCeDetailModel.end+"\n\n"+"预测事项："+qiuCeDetailModel.item+
					"\n\n"+"背景介绍："+qiuCeDetailModel.background+"\n\n"+"注意事项："+qiuCeDetailModel.notes);
            // INVISIBLE hides the points view but keeps its space in the layout.
            if(qiuCeDetailModel.point1.length()==0){
            	textView6.setVisibility(View.INVISIBLE);
            }else{
            	// An empty point2 or point3 is skipped, but the numbering is fixed: points "a", ""
            	// and "c" give "1.a" followed by "3.c".
            	textView6.setText("单项信息\n\n"+"1."+qiuCeDetailModel.point1+(qiuCeDetailModel.point2.length()==0?"":("\n\n2."+qiuCeDetailModel.point2))+(qiuCeDetailModel.point3.length()==0?"":("\n\n3."+qiuCeDetailModel.point3)));
            }
            if(qiuCeDetailModel.status==3){
            	button.setVisibility(View.VISIBLE);
            	button.setText("开始预测");
            	// setOnClickListener replaces the listener injected for onClickButton, so from
            	// here on a tap passes the id read from the intent, not the model's id.
            	button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(instance,StartYuCePanel.class);
						intent.putExtra("id", id);
						startActivity(intent);
					}
				});
            }
			// img is appended directly to the host string, so a value such as "/a.jpg" yields the
			// full image address.
			imageLoader.displayImage("http://www.app-site.example"+qiuCeDetailModel.img, imageView);
		}else if(type==XUtilsHelper.qiuce_jiedan){
			showToask("成功接单");
		}
	}
}
