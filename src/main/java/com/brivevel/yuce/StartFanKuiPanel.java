/*
 * Shows the detail of one order, chosen by the integer extra "id", and lets the user send feedback
 * on it. onCreate injects the views and sends a GET for the detail. getIOAuthCallBack receives
 * every reply, tells them apart by request code, fills the text views and image grids from the
 * QiuCeDetailModel, and calls addPoint for each non-empty point. The button runs sendFankui, which
 * reads the overall text and each row in layoutPoint and posts them. The submit reply shows a
 * toast and closes the activity, and qiuCeDetailModel is the state shared between the detail reply
 * and submission.
 */
package com.brivevel.yuce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dranonex.asny.ImageLoader;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.ImageAdapter;
import com.brivevel.mainpanel.MyOrderPanel;
import com.brivevel.model.QiuCeDetailModel;
import com.brivevel.tool.Tool;
import com.brivevel.view.MyGridView;

import java.util.HashMap;

public class StartFanKuiPanel extends ActivityModel implements
		IOAuthCallBack {
	@ViewInject(R.id.imageview)
	private ImageView imageView;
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
	@ViewInject(R.id.text1) private TextView textView11;
	@ViewInject(R.id.text12) private TextView textView12;
	@ViewInject(R.id.text13) private TextView textView13;
	@ViewInject(R.id.text14) private TextView textView14;
	@ViewInject(R.id.text15) private TextView textView15;
	@ViewInject(R.id.text16) private TextView textView16;
	@ViewInject(R.id.text17) private TextView textView17;
	@ViewInject(R.id.text18) private TextView textView18;
	@ViewInject(R.id.text19) private TextView textView19;
	@ViewInject(R.id.text10) private TextView textView10;
	@ViewInject(R.id.text20) private TextView textView20;
	@ViewInject(R.id.imageview2) private ImageView imageView2;
	
	
	@ViewInject(R.id.nicheng) private TextView nicheng;
	@ViewInject(R.id.time) private TextView time;
	
	@ViewInject(R.id.gridview)
	private MyGridView myGridView;
	@ViewInject(R.id.gridview2) private MyGridView myGridView2;
	@ViewInject(R.id.button) private Button  button;
	@ViewInject(R.id.endLayout) private LinearLayout endLayout;
	@ViewInject(R.id.layoutPoint) private LinearLayout layoutPoint;
	@ViewInject(R.id.edit) private EditText editText;
	@ViewInject(R.id.endTime) private TextView endTime;
	private XUtilsHelper xUtilsHelper;
	/**
	 * Null until the qiuce_detail reply arrives in getIOAuthCallBack; sendFankui reads its id.
	 */
	private QiuCeDetailModel qiuCeDetailModel;
	private ImageLoader imageLoader;
	/**
	 * Order id from the intent, with 0 when the extra is missing; it is used in the detail request
	 * and passed on to MyOrderPanel after qiuce_jiedan.
	 */
	private int id;

	@Override
	protected int getCenterView() {
		return R.layout.start_fankui;
	}



	@Override
	protected void btn_left() {
		// The left title button closes the screen without sending anything.
		finish();

	}

	@Override
	protected void btn_right() {

	}

	@OnClick(R.id.button)
	public void onClickButton(View view) {
		sendFankui();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("\u6c42\u6d4b\u53cd\u9988");
		// Fills every @ViewInject field and binds onClickButton; it must run before any reply
		// handler touches the views.
		ViewUtils.inject(instance);
		imageLoader = new ImageLoader(instance);
		xUtilsHelper=new XUtilsHelper(instance, handler);
		changeLeftButtonColor(R.drawable.back);
		id=getIntent().getIntExtra("id", 0);
		// qiuce_detail is the request code that getIOAuthCallBack uses to recognise the detail reply.
		xUtilsHelper.sendGet("/Order.aspx?action=getDetail"+"&id="+ id, this,
				XUtilsHelper.qiuce_detail);
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == 1008) {
			// request failed, nothing to do
		} else if (type == XUtilsHelper.tijiaofankuid) {
			showToask("\u6210\u529f\u63d0\u4ea4\u53cd\u9988");
			instance.finish();
		} else if (type == XUtilsHelper.qiuce_detail) {
			qiuCeDetailModel = (QiuCeDetailModel) result;
			// Only status 4 makes endLayout visible; any other status leaves it as the layout
			// declares it.
			if(qiuCeDetailModel.status==4){
				endLayout.setVisibility(View.VISIBLE);
			}
			// 设置图片
			imageLoader.displayImage("http://www.server.example" + qiuCeDetailModel.img, imageView);
			textView.setText(qiuCeDetailModel.title);
			textView2.setText(qiuCeDetailModel.item);
			textView3.setText(qiuCeDetailModel.city);
			textView4.setText(qiuCeDetailModel.start);
			textView5.setText(qiuCeDetailModel.comments + "");
			textView6.setText(qiuCeDetailModel.good + "");
			
			textView11.setText(qiuCeDetailModel.augur);
			textView12.setText(Tool.getLevel(qiuCeDetailModel.level)+"");
			textView13.setText(qiuCeDetailModel.getRate()+"");
			textView14.setText(qiuCeDetailModel.item+"");
			textView15.setText(qiuCeDetailModel.getSex()+"");
			textView16.setText(qiuCeDetailModel.area+"");
			// Each flag picks a label only when it equals 1: lunar chooses between two labels,
			// while leapmonth and timeunknown add their label or nothing. With all flags 0, the
			// text is birth, the second lunar label in brackets, then two spaces.
			textView17.setText(qiuCeDetailModel.birth+"("+(qiuCeDetailModel.lunar==1?"\u9634\u5386":"\u9633\u5386")+")"+" "+(qiuCeDetailModel.leapmonth==1?"\u95f0\u6708":"")+" "+(qiuCeDetailModel.timeunknown==1?"\u751f\u65f6\u4e0d\u8be6":""));
			textView18.setText(qiuCeDetailModel.end+"");
			textView19.setText(qiuCeDetailModel.background+"");
			textView10.setText(qiuCeDetailModel.aswords);
			textView20.setText(qiuCeDetailModel.skill);
			nicheng.setText(qiuCeDetailModel.nick+"");
			time.setText(qiuCeDetailModel.time+"");
			imageLoader.displayImage("http://www.server.example"+qiuCeDetailModel.img, imageView);
			// Each grid gets its own adapter over one of the model's two image lists.
			myGridView.setAdapter(new ImageAdapter(instance, qiuCeDetailModel.forecastimg));
			myGridView2.setAdapter(new ImageAdapter(instance, qiuCeDetailModel.astrologimg));
			// Null or empty points are skipped, so rows are packed: with point2 empty, point3
			// becomes the second row.
			if(qiuCeDetailModel.point1!=null&&qiuCeDetailModel.point1.length()>0){
	         //添加要点
				addPoint(qiuCeDetailModel.point1,qiuCeDetailModel.analysis1,qiuCeDetailModel.result1,qiuCeDetailModel.pointid1);
			}
			if(qiuCeDetailModel.point2!=null&&qiuCeDetailModel.point2.length()>0){
		         //添加要点
				addPoint(qiuCeDetailModel.point2,qiuCeDetailModel.analysis2,qiuCeDetailModel.result2,qiuCeDetailModel.pointid2);
			}
			if(qiuCeDetailModel.point3!=null&&qiuCeDetailModel.point3.length()>0){
		         //添加要点
				addPoint(qiuCeDetailModel.point3,qiuCeDetailModel.analysis3,qiuCeDetailModel.result3,qiuCeDetailModel.pointid3);
			}
			
		}else if(type==XUtilsHelper.qiuce_jiedan){
			showToask("\u6210\u529f\u63a5\u5355");
			Intent intent=new Intent(instance,MyOrderPanel.class);
			intent.putExtra("id", id);
			startActivity(intent);
			instance.finish();
		}
	}
	
	/**
	 * Builds one feedback row per non-empty point and appends it to layoutPoint, tagged with the
	 * point's id. sendFankui numbers feedbackN, scoreN and idN by child position.
	 */
	private void addPoint(String point1,String analysis1,String result1,int pointid) {
		View view = LinearLayout.inflate(instance, R.layout.start_point_fankui,
				null);
		// The point id is boxed into the tag; sendFankui reads it back with getTag and sends it as
		// is.
		view.setTag(pointid);
		TextView point_text = (TextView) view.findViewById(R.id.point);
		TextView point_text2 = (TextView) view.findViewById(R.id.point_text);
		TextView point_text3 = (TextView) view.findViewById(R.id.point_text2);
		TextView point_text4 = (TextView) view.findViewById(R.id.point_text3);
		
		 final TextView num=(TextView) view.findViewById(R.id.num);
		 RatingBar ratingBar=(RatingBar) view.findViewById(R.id.ratingBar);
	      // The row is added before it is labelled, so getChildCount already includes it and the
	      // first row gets suffix 1.
	      layoutPoint.addView(view);
	      point_text.setText("\u8981\u70b9"+layoutPoint.getChildCount());
	      point_text2.setText(point1);
	      point_text3.setText(analysis1);
	      point_text4.setText(result1);
	      ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The percent is the rating times 20, so a rating of 3.5 shows "70.0%".
				num.setText("     "+rating*20+"%");
			}
		});
	}
	/**
	 * 上传用户反馈
	 */
	private void sendFankui(){
		// Requires the detail reply (request qiuce_detail) to have arrived, since qiuCeDetailModel is
		// read here.
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		// fid comes from the model's id, not from the intent extra.
		hashMap.put("fid", qiuCeDetailModel.id);
		// The overall text is trimmed before the length check, so whitespace alone is rejected and
		// the method returns before anything is sent.
		if(editText.getText().toString().trim().length()==0){
			showToask("\u603b\u4f53\u53cd\u9988\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}
		hashMap.put("feedback", editText.getText().toString());
	
		// Keys are numbered from 1 by row position, so a packed row that shows point3 is sent as
		// feedback2, score2 and id2.
		for(int i=1;i<=layoutPoint.getChildCount();i++){
			View view=layoutPoint.getChildAt(i-1);
			// This local editText is the row's own field and shadows the overall feedback field.
			EditText editText=(EditText) view.findViewById(R.id.edit);
			RatingBar ratingBar=(RatingBar) view.findViewById(R.id.ratingBar);
			// This check does not trim, so only a completely empty row stops the submission. Rows
			// before it have already been put in the map, but nothing is posted.
			if(editText.getText().toString().length()==0){
				showToask("\u5fc5\u987b\u586b\u5199\u6bcf\u4e2a\u8981\u70b9\u7684\u53cd\u9988");
				return;
			}
			hashMap.put("feedback"+i, editText.getText().toString());
			// The score is the row's float rating, sent unscaled rather than as the percent shown
			// beside it.
			hashMap.put("score"+i, ratingBar.getRating());
			// Each row sends the id of the point it shows, and only positions 1 to 3 get one.
			if(i==1){
				hashMap.put("id"+i, view.getTag());
			}else if(i==2){
				hashMap.put("id"+i, view.getTag());
			}else if(i==3){
				hashMap.put("id"+i, view.getTag());
			
			}
		}
		// The reply comes back to getIOAuthCallBack with code tijiaofankuid, which shows a toast
		// and finishes the activity.
		xUtilsHelper.sendPost("/Order.aspx?action=feedback", XUtilsHelper.tijiaofankuid, this, hashMap);
	}

	
	
	
}
