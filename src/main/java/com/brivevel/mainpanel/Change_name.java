/*
 * Edits the user's nickname. The field is prefilled from the "name" intent extra and the clear
 * icon empties it. The right title button validates the text and posts it to the server, whose
 * Boolean reply closes the screen with result code 1001.
 */
package com.brivevel.mainpanel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.UserModel;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Change_name extends ActivityModel implements IOAuthCallBack {
	private EditText editText;
	private ImageView button;
	private XUtilsHelper xUtilsHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("修改昵称");
		changeLeftButtonColor(R.drawable.back);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		editText = (EditText) findViewById(R.id.edit);
		button = (ImageView) findViewById(R.id.button);
		editText.setText(getIntent().getStringExtra("name"));
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				editText.setText("");
			}
		});
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("确定");
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.editname) {
			if ((Boolean) result) {
				showToask("修改成功");
				// Result code 1001 lets the calling screen know the nickname changed.
				setResult(1001);
				instance.finish();
			}
		}
	}
	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {
		// One character class of ASCII and full-width punctuation. find() rejects the name if any
		// single one of these characters appears anywhere, so "abc!" fails while "abc" passes.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";  
        Pattern p = Pattern.compile(regEx);  
        Matcher m = p.matcher(editText.getText().toString().trim()); 
        if (m.find()) {  
            Toast.makeText(this, "不允许输入特殊符号！", Toast.LENGTH_LONG).show();
  
        } else {  
        	// Length counts UTF-16 chars of the trimmed text, so 16 Chinese characters pass and 17
        	// do not.
        	if (editText.getText().toString().trim().length()<=16) {
        		  HashMap<String, Object> map = new HashMap<String, Object>();
		            map.put("userid", UserModel.getUserModel(instance).id);
		            map.put("name", editText.getText().toString().trim());
		            // The editname type sent here is the one getIOAuthCallBack matches.
		            xUtilsHelper.sendPost("/UserCenter.aspx?action=editname", XUtilsHelper.editname, this, map);
			}else {
				showToask("昵称不得超过16个字符");
			}
        }  
	}

	@Override
	protected int getCenterView() {
		return R.layout.change_name;
	}

}
