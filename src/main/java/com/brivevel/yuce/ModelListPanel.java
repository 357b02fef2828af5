/*
 * Screen where the user adds up to three text rows and posts them for the id taken from the
 * launching Intent. addYuCe inflates add_model rows into the item container. Post gathers the
 * non-empty rows as contents1 to contents3, adds userid and id, and sends a POST. The reply
 * reaches getIOAuthCallBack, which closes the screen on success.
 */
package com.brivevel.yuce;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.model.UserModel;
import com.brivevel.view.MyList;

import java.util.HashMap;

public class ModelListPanel extends ActivityModel implements IOAuthCallBack {
	@ViewInject(R.id.mylistview)
	private MyList myList;
	@ViewInject(R.id.item)
	private LinearLayout item;
	private final int add = 1001;
	private String id;
	private XUtilsHelper xUtilsHelper;

	@OnClick(R.id.add)
	public void addYuCe(View view) {
		// Caps the container at three rows; a fourth tap only shows a toast.
		if (item.getChildCount() < 3) {
			item.addView(
					LinearLayout.inflate(instance, R.layout.add_model, null),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dimen_200_dip)));
		} else {
			showToask("最多添加三项");
		}

	}

	@OnClick(R.id.post)
	public void Post(View view) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userid", UserModel.getUserModel(instance).id + "");
		// A missing extra leaves id null, and the concatenation sends the text null.
		param.put("id", id + "");
		for (int i = 0; i < item.getChildCount(); i++) {
			// Each row's root view is cast to EditText, so the add_model layout's root has to be
			// an EditText.
			EditText editText = (EditText) item.getChildAt(i);
			if (editText.getText().toString().length() > 0) {
				// The key comes from the row index, so when the second of three rows is empty,
				// only contents1 and contents3 are sent.
				param.put("contents" + (i + 1),
						editText.getText().toString());
			}
		}
		// userid and id are always present, so size >= 3 means at least one non-empty row: two
		// filled rows give size 4 and are posted, while no filled rows give size 2 and a toast.
		if (param.size() >= 3) {
			xUtilsHelper.sendPost(
					"/Forecast.aspx?action=addpoint",
					XUtilsHelper.post_zhouyidanxiang, this, param);
		} else {
			showToask("至少添加一项");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(instance);
		changeLeftButtonColor(R.drawable.back);
		setTitleText("周易预测");
		id = getIntent().getStringExtra("id");
		xUtilsHelper = new XUtilsHelper(instance, handler);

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

		return R.layout.yuce_model;
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.post_zhouyidanxiang) {
			// For this type the result is a Boolean; on false the screen stays open with no
			// message.
			boolean isSuccess = (Boolean) result;
			if (isSuccess) {
				showToask("添加成功");
				instance.finish();
			}

		}

	}
}
