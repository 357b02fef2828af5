/*
 * Shows the skills fetched from the server as a checkable list and returns the checked ones to the
 * caller with result code 1001, which ComeToYCSPanel matches for request 1001. Check state is kept
 * in MCheckAdapter's static position-keyed map, updated on each row click and read by the confirm
 * button. When the skill list arrives, items whose ids appear in the caller's "ids" extra are
 * pre-checked.
 */
package com.brivevel.ctycs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.MCheckAdapter;
import com.brivevel.adapter.ViewHolder;
import com.brivevel.model.YuCeShiXiangModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 周易技能
 * 
 */
public class SelectZYJNPanel extends ActivityModel implements IOAuthCallBack {
	@ViewInject(R.id.mylistview)
	private ListView myList;
	private MCheckAdapter mCheckAdapter;
	private List<YuCeShiXiangModel> list;
	private String ids;
	private XUtilsHelper xUtilsHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("周易技能");
		changeLeftButtonColor(R.drawable.back);
		ViewUtils.inject(instance);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		xUtilsHelper.sendGet("/Home.aspx?action=getskill", this,
				XUtilsHelper.getSkill);
		// getIOAuthCallBack reads this caller-supplied selection for pre-checking. It is null or
		// empty on first use.
		ids = getIntent().getStringExtra("ids");
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				CheckBox cb = ViewHolder.get(arg1, R.id.check);
				cb.toggle();
				// Stores the toggled checkbox state under the row position so the confirm button
				// sees what is on screen.
				MCheckAdapter.getIsSelected().put(arg2, cb.isChecked());
			}
		});
		findViewById(R.id.button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent();
						List<String> names = new ArrayList<String>();
						List<String> ids = new ArrayList<String>();
						// Collects checked positions that fall inside the loaded list. For
						// example, checked positions 1 and 3 in a five-item list return those two
						// items.
						for (int ss = 0; ss < MCheckAdapter.getIsSelected()
								.size(); ss++) {
							if (MCheckAdapter.getIsSelected().get(ss)) {
								if (list.size() >= ss + 1) {
									names.add(list.get(ss).name);
									ids.add(list.get(ss).id + "");
								}
							}
						}
						// Ids are returned in List.toString form, such as "[3, 7]", for the caller
						// to flatten. Names are stripped here to a form like "a,b".
						i.putExtra("ids", ids.toString());
						i.putExtra("names", names.toString().replace("[", "")
								.replace("]", "").replace("，", ",")
								.replace(" ", ""));
						if (ids.size() > 0) {
							// The result is set only when at least one skill is checked. Otherwise
							// a toast asks for one and the screen stays open.
							setResult(1001, i);
							instance.finish();
						} else {
							showToask("至少选择一项技能");
						}
					}
				});
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.getSkill) {
			list = (List<YuCeShiXiangModel>) result;
			// A new adapter is built for each list that arrives.
			myList.setAdapter(new MCheckAdapter(list, instance));
			// With no earlier selection there is nothing to pre-check.
			if (ids == null || ids.length() <= 0) {
				return;
			}
			// pre-check the skills that were selected before
			String[] selectedIds = ids.trim().split(",");
			// Each item id is compared with every comma-separated part parsed as an Integer.
			// Unlike the service picker, spaces are not stripped before splitting.
			for (int i = 0; i < list.size(); i++) {
				for (int y = 0; y < selectedIds.length; y++) {
					if (list.get(i).id == (new Integer(selectedIds[y]))) {
						MCheckAdapter.changeSelect(i, true);
					}
				}
			}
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
		return R.layout.select_zyjn;
	}
}
