/*
 * Binds a payout account. The field is filled from the "account" extra, and the user picks 微信 or
 * 支付宝 with the radio group. The button posts userid, payment and account to
 * /UserCenter.aspx?action=account. A true reply shows a toast, sets result code 1001 and closes
 * the screen.
 */
package com.brivevel.mainpanel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.UserModel;

import java.util.HashMap;

public class BangDingCardPanel extends ActivityModel implements IOAuthCallBack {
	@ViewInject(R.id.edit)
	private EditText editText;
	private String account;
	@ViewInject(R.id.radiogroup)
	private RadioGroup radioGroup;
	/**
	 * Set only by the radio group's listener. It is sent as the "payment" parameter.
	 */
	private String payment;
	private XUtilsHelper xUtilsHelper;
	@Override
	public void getIOAuthCallBack(Object result, int type) {
		// A false reply does nothing, and the screen stays open.
		if(type==XUtilsHelper.account){
			boolean b=(Boolean)result;
			if(b){
				showToask("提交成功");
				setResult(1001);
				instance.finish();
				
				
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setTitleText("绑定账号");
		ViewUtils.inject(instance);
		account=getIntent().getStringExtra("account");
		// A null or empty extra leaves the field blank.
		if(account!=null&&account.length()>0){
			editText.setText(account);
		}
		
		changeLeftButtonColor(R.drawable.back);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// This fires only when the checked button changes; onCreate checks 微信 after setting
				// it, so payment always matches the shown choice. "radiobutton" means 微信, and any
				// other id means 支付宝.
				if(checkedId==R.id.radiobutton){
					payment="微信";
				}else{
					payment="支付宝";
				}
				
			}
		});
		// This runs after the listener is attached, so the listener can record the default
		// payment.
		radioGroup.check(R.id.radiobutton);
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 loadData();
				
			}
		});

	}

	@Override
	protected int getCenterView() {
		return R.layout.bangding;
	}
	
	private void loadData() {
		// The trimmed text decides whether the field counts as empty, but the untrimmed text is
		// sent. For example, " abc " is posted with its spaces.
		if(editText.getText().toString().trim().length()>0){
			HashMap<String, Object> params=new HashMap<String, Object>();
			params.put("userid", UserModel.getUserModel(instance).id);
			params.put("payment",payment);
			params.put("account", editText.getText().toString());
			xUtilsHelper.sendPost("/UserCenter.aspx?action=account", XUtilsHelper.account, this, params);
		}else{
			showToask("账号不能为空");
		}
	}


	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {

	}

}
