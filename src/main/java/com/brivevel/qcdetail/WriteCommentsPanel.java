/*
 * Lets the user reply to the AnLiModel passed under "object". The text box is prefilled with a
 * reply prefix naming the target, and the right button posts the text with that prefix stripped. A
 * true response of type 1006 shows a toast and closes the screen.
 */
package com.brivevel.qcdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.UserModel;

import java.util.HashMap;

public class WriteCommentsPanel extends ActivityModel implements IOAuthCallBack {
	private EditText editText;
	XUtilsHelper xUtilsHelper;
	private AnLiModel anLiModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("回复");
		btn_right.setText("确定");
		btn_right.setVisibility(View.VISIBLE);
		changeLeftButtonColor(R.drawable.back);
		editText = (EditText) findViewById(R.id.edits);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		anLiModel = (AnLiModel) getIntent().getSerializableExtra("object");
		editText.setText("回复@" + anLiModel.name + ":");
		// The cursor goes after the prefix so typing continues it.
		editText.setSelection(editText.getText().length());
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == 1006) {
			if ((Boolean) result) {
				showToask("评论成功");
				this.instance.finish();
			}
		}
	}

	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("Userid", UserModel.getUserModel(this.instance).id);
		map.put("fid", anLiModel.fid);
		// A nonzero uid marks a reply to another comment, which adds that comment's user id and
		// its quoted contents.
		if (anLiModel.uid != 0) {
			map.put("replyid", anLiModel.uid);
			map.put("reply", anLiModel.contents);
		}
		// Every occurrence of the prefix is removed, so a box holding only the prefix followed by
		// "hi" sends "hi".
		map.put("contents", editText.getText().toString().replace("回复@" + anLiModel.name + ":", ""));
		xUtilsHelper.sendPost("/Market.aspx?action=comment",
					1006, WriteCommentsPanel.this, map);
	}

	@Override
	protected int getCenterView() {
		return R.layout.write_comments;
	}
}
