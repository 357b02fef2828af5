/*
 * Pays for a forecast request with forecast coupons. onCreate takes the request id from the intent
 * and sends three GETs: the request detail, the price in coupons, and the user's coupon count.
 * Their replies come back to getIOAuthCallBack, keyed by type, and fill three text views. The
 * button posts the payment, and its reply replaces the center area with the result layout, whose
 * button opens the personal center.
 */
package com.brivevel.yuce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.QiuCeDetailModel;
import com.brivevel.model.UserModel;
import com.brivevel.persionalCentral.PuTongMyMainPanel;

import java.util.HashMap;

/**
 * 用预测劵支付求测：显示求测标题、所需预测劵和我的预测劵，支付后显示结果
 */
public class PayOrderPanel extends ActivityModel implements IOAuthCallBack {
	private XUtilsHelper xUtilsHelper;
	private int id;
	private TextView title, price, count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String titleString = getIntent().getStringExtra("title");
		setTitleText(titleString == null ? "支付" : titleString);
		changeLeftButtonColor(R.drawable.back);
		// Defaults to 0 when the intent has no id; the value is sent unchanged in every request.
		id = getIntent().getIntExtra("id", 0);
		title = (TextView) findViewById(R.id.text);
		price = (TextView) findViewById(R.id.text2);
		count = (TextView) findViewById(R.id.text3);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		xUtilsHelper.sendGet("/Order.aspx?action=getDetail&id=" + id, this, XUtilsHelper.qiuce_detail);
		xUtilsHelper.sendGet("/Market.aspx?action=getprice&id=" + id, this, XUtilsHelper.getprice, false);
		xUtilsHelper.sendGet("/UserCenter.aspx?action=couponNumber&userid=" + UserModel.getUserModel(instance).id, this, XUtilsHelper.couponNumber, false);
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("userid", UserModel.getUserModel(instance).id);
				map.put("id", id);
				xUtilsHelper.sendPost("/Forecast.aspx?action=pay", XUtilsHelper.pay, PayOrderPanel.this, map);
			}
		});
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		// Each type brings its own result class: a QiuCeDetailModel for the detail and a Double
		// for the price.
		if (type == XUtilsHelper.qiuce_detail) {
			title.setText(((QiuCeDetailModel) result).title);
		} else if (type == XUtilsHelper.getprice) {
			// The price is truncated to an int, so 3.0 shows as 3 coupons.
			price.setText("需要" + ((Double) result).intValue() + "张预测劵");
		} else if (type == XUtilsHelper.couponNumber) {
			count.setText("我的预测劵：" + result + "张");
		} else if (type == XUtilsHelper.pay) {
			// 支付成功，显示结果页
			layout_center.removeAllViews();
			layout_center.addView(LinearLayout.inflate(instance, R.layout.pay_result, null));
			findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(instance, PuTongMyMainPanel.class));
					// The result screen is finished after the personal center starts.
					instance.finish();
				}
			});
		}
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
		return R.layout.pay_order;
	}
}
