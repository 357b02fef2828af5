/*
 * Forecaster profile screen built on the ordinary user screen. It uses its own layout, adds click
 * targets for the introduction, skills, services and payment account, and keeps the last shown
 * user so those editors receive the current values. Skill and service choices come back through
 * onActivityResult and are posted as comma lists with reply type 1014, which the parent callback
 * turns into a toast and a reload.
 */
package com.brivevel.persionalCentral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.ctycs.SelectFuWuXiangMuPanel;
import com.brivevel.ctycs.SelectZYJNPanel;
import com.brivevel.mainpanel.BangDingCardPanel;
import com.brivevel.mainpanel.ChangeInfoPanel;
import com.brivevel.model.UserModel;

import java.util.HashMap;

/**
 * 个人信息（预测师）：普通用户的各项，加上个人简介、周易技能、服务项目和收款账号
 */
public class YuCeShiPersionPanel extends PuTongPersionPanel {
	private TextView bangding;
	private UserModel user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bangding = (TextView) findViewById(R.id.bangding);
		// Runs after super.onCreate, so the parent's click targets are already set; these four use
		// the same onClick.
		setClick(R.id.jianjie, R.id.jineng, R.id.fuwuxiangmu, R.id.bangding);
	}

	@Override
	protected void showUser(UserModel user) {
		super.showUser(user);
		// Kept for the editors below; until the first profile reply it stays null, and the editors
		// then receive null values.
		this.user = user;
		// With no account the field is blank; otherwise the payment type and the account are shown
		// joined by a space.
		bangding.setText(user.account == null ? "" : user.payment + " " + user.account);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.jianjie:
			startActivity(new Intent(instance, ChangeInfoPanel.class));
			break;
		case R.id.jineng:
			Intent skill = new Intent(instance, SelectZYJNPanel.class);
			skill.putExtra("ids", user == null ? null : user.skill);
			startActivityForResult(skill, 1001);
			break;
		case R.id.fuwuxiangmu:
			Intent service = new Intent(instance, SelectFuWuXiangMuPanel.class);
			service.putExtra("ids", user == null ? null : user.service);
			startActivityForResult(service, 1002);
			break;
		case R.id.bangding:
			Intent account = new Intent(instance, BangDingCardPanel.class);
			account.putExtra("account", user == null ? null : user.account);
			// The account editor uses request code 1001, like the skill editor; a 1001 result
			// without an ids extra goes to the parent handler, which reloads the profile.
			startActivityForResult(account, 1001);
			break;
		default:
			// Ids this switch does not handle go to the parent's onClick.
			super.onClick(view);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1001 maps to the skill update and 1002 to the service update, whatever the
		// request code was.
		if ((resultCode == 1001 || resultCode == 1002) && data != null && data.getStringExtra("ids") != null) {
			// 选择的技能或服务项目 "[3, 7]" 保存为 "3,7"
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userid", UserModel.getUserModel(instance).id);
			params.put(resultCode == 1001 ? "skill" : "service", data.getStringExtra("ids")
					.replace("[", "").replace("]", "").replace(" ", ""));
			xUtilsHelper.sendPost(resultCode == 1001 ? "/UserCenter.aspx?action=updskill"
					: "/UserCenter.aspx?action=updservice", 1014, this, params);
			// Returning skips the parent handler, so on this path the profile reloads only after
			// the update reply of type 1014.
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getCenterView() {
		return R.layout.yuceshi_persion;
	}
}
