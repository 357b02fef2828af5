/*
 * Profile screen for an ordinary user: it loads the profile from the server at start and after
 * edits, and shows the avatar, nickname and phone. Clicks open the album picker, the name or phone
 * editors, two-tab lists of followed or liked items, or the comments list. Server replies arrive
 * in getIOAuthCallBack tagged by type: a profile reply is shown, an upload reply starts a
 * head-image update, and that update's reply or type 1014 shows a toast and reloads. Subclasses
 * build on the protected getInfo, showUser, setClick and xUtilsHelper.
 */
package com.brivevel.persionalCentral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.MultiAlbum.MyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.TabMainModel;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.mainpanel.ChangeTelPanel;
import com.brivevel.mainpanel.Change_name;
import com.brivevel.model.ClassModel;
import com.brivevel.model.UserModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 个人信息（普通用户）：头像、昵称、手机号，我的关注、我的赞、我的评论
 */
public class PuTongPersionPanel extends ActivityModel implements IOAuthCallBack, View.OnClickListener {
	private ImageView photo;
	private TextView nicheng;
	private TextView bangding_tel;
	/**
	 * Protected so the forecaster subclass can send its own updates through the same helper and
	 * callback.
	 */
	protected XUtilsHelper xUtilsHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("个人信息");
		changeLeftButtonColor(R.drawable.back);
		photo = (ImageView) findViewById(R.id.photo);
		nicheng = (TextView) findViewById(R.id.nicheng);
		bangding_tel = (TextView) findViewById(R.id.bangding_tel);
		// Every id passed must exist in the layout from getCenterView, a subclass layout included,
		// or findViewById returns null and setOnClickListener throws.
		setClick(R.id.photo, R.id.nicheng, R.id.bangding_tel, R.id.guanzhu, R.id.wodezan, R.id.pinglun);
		// Created before getInfo because getInfo uses it straight away.
		xUtilsHelper = new XUtilsHelper(instance, handler);
		getInfo();
	}

	/** 重新读取个人资料 */
	protected void getInfo() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The stored user id selects whose profile is fetched; the reply comes back with type
		// putong_perison.
		params.put("userid", UserModel.getUserModel(instance).id);
		xUtilsHelper.sendPost("/UserCenter.aspx?action=getinfo", XUtilsHelper.putong_perison, this, params);
	}

	protected void showUser(UserModel user) {
		// user.img is a relative path appended to a fixed server address.
		ImageLoader.getInstance().displayImage("http://www.app.example" + user.img, photo);
		nicheng.setText(user.name);
		bangding_tel.setText(user.mobile);
	}

	protected void setClick(int... ids) {
		for (int id : ids)
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photo:
			Intent album = new Intent(instance, MyActivity.class);
			album.putExtra("num", 1);
			// Asks the picker for one image (num 1); its result is handled under result code 101
			// in onActivityResult.
			startActivityForResult(album, 101);
			break;
		case R.id.nicheng:
			Intent name = new Intent(instance, Change_name.class);
			name.putExtra("name", nicheng.getText().toString());
			// The name and phone editors share request code 1001, and a result code of 1001 from
			// either one makes onActivityResult reload the profile.
			startActivityForResult(name, 1001);
			break;
		case R.id.bangding_tel:
			startActivityForResult(new Intent(instance, ChangeTelPanel.class), 1001);
			break;
		case R.id.guanzhu:
			openTabs("我的关注", GuanzhuAnliPanel.class, GuanzhuyuceshiPanel.class);
			break;
		case R.id.wodezan:
			openTabs("我的赞", ZanAnliPanel.class, ZanyuceshiPanel.class);
			break;
		case R.id.pinglun:
			startActivity(new Intent(instance, MyPinLunPanel.class));
			break;
		}
	}

	/**
	 * Opens TabMainModel with the given title, two tab labels, and a ClassModel that holds the two
	 * panel classes in the same order as the labels.
	 */
	private void openTabs(String title, Class anli, Class yuceshi) {
		ClassModel classModel = new ClassModel();
		classModel.classes = new Class[] { anli, yuceshi };
		Intent intent = new Intent(instance, TabMainModel.class);
		intent.putExtra("title", title);
		intent.putExtra("name", new String[] { "案例", "预测师" });
		intent.putExtra("class", classModel);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by the result code the child screen set, not by the request code:
		// 101 with data uploads the first picked path, and 1001 reloads the profile.
		if (resultCode == 101 && data != null) {
			List<String> paths = data.getStringArrayListExtra("object");
			if (paths != null && paths.size() > 0)
				xUtilsHelper.uploadFile("/app/upload.aspx", XUtilsHelper.postImage, this, new File(paths.get(0)));
		} else if (resultCode == 1001) {
			getInfo();
		}
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.putong_perison) {
			UserModel.setUserModel();
			showUser((UserModel) result);
		} else if (type == XUtilsHelper.postImage) {
			// The upload reply's result is sent on as the img value of a headimg update, whose
			// reply comes back as sendPic.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userid", UserModel.getUserModel(instance).id);
			params.put("img", result);
			xUtilsHelper.sendPost("/UserCenter.aspx?action=headimg", XUtilsHelper.sendPic, this, params);
		} else if (type == XUtilsHelper.sendPic || type == 1014) {
			showToask("修改成功");
			getInfo();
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
		return R.layout.putong_persion;
	}
}
