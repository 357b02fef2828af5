/*
 * Shows the service items fetched from the server as a checkable list and returns the checked ones
 * to the caller with result code 1002. Check state lives in MCheckAdapter's static map, which is
 * keyed by list position. Both the item-click listener and the confirm button read and write that
 * map. When the list arrives, items whose ids appear in the caller's "ids" extra are pre-checked.
 * changeService posts the same selection to a different endpoint under type 1014, which
 * getIOAuthCallBack also handles.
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
import com.brivevel.model.UserModel;
import com.brivevel.model.YuCeShiXiangModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectFuWuXiangMuPanel extends ActivityModel implements
		IOAuthCallBack {
	@ViewInject(R.id.mylistview)
	private ListView myList;
	private MCheckAdapter mCheckAdapter;
	private List<YuCeShiXiangModel> list;
	private String ids;
	private XUtilsHelper xUtilsHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("服务项目");
		changeLeftButtonColor(R.drawable.back);
		ViewUtils.inject(instance);
		// Holds the caller's comma-separated selection, such as "3,7", or null when nothing was
		// chosen yet. getIOAuthCallBack reads it for pre-checking.
		ids = getIntent().getStringExtra("ids");
		xUtilsHelper = new XUtilsHelper(instance, handler);
		xUtilsHelper.sendGet("/Home.aspx?action=getservice", this,
				XUtilsHelper.fuwuxiangmu,true);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Toggling the row's checkbox and writing its new state into the shared map under
				// the row position keeps the map in step with the screen.
				CheckBox cb = ViewHolder.get(arg1, R.id.check);
				cb.toggle();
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
						// Walks positions 0 up to the map size minus one, so it relies on those
						// keys being present. The size check skips positions past the loaded list.
						// For example, {0:true, 1:false, 2:true} gives the ids of items 0 and 2.
						if (MCheckAdapter.getIsSelected().size() > 0) {
							for (int ss = 0; ss < MCheckAdapter.getIsSelected()
									.size(); ss++) {
								if (MCheckAdapter.getIsSelected().get(ss)) {
									if (list.size()>=ss+1) {
									names.add(list.get(ss).name);
									ids.add(list.get(ss).id + "");
									}

								}
							}
						}
						// The ids go back in List.toString form, such as "[3, 7]", which the
						// caller flattens. Names are flattened here to a form like "a,b".
						i.putExtra("ids", ids.toString());
						i.putExtra("names", names
								.toString()
								.replace("[", "")
								.replace("]", "")
								.replace("，", ",")
								.replace(" ", ""));
						// With nothing checked, no result is set and the screen stays open with a
						// toast.
						if (ids.size() > 0) {
							setResult(1002, i);
							instance.finish();
						} else {
							showToask("至少选择一项服务项目");
						}
					}
				});
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {

		if (type == XUtilsHelper.fuwuxiangmu) {
			list = (List<YuCeShiXiangModel>) result;
			// The adapter is built only when a list arrived and the activity reference is set.
			if (list!=null&&instance!=null) {
				mCheckAdapter = new MCheckAdapter(list, instance);
				myList.setAdapter(mCheckAdapter);
			}
			
			// pre-check the items that were selected before
			if (ids != null) {
				// The caller's string is split on commas after spaces are removed. Each part is
				// parsed as an Integer and compared with every item id, and matching positions are
				// marked checked through changeSelect.
				String[] selectedIds = ids.trim().replace(" ", "").split(",");
				for (int i = 0; i < list.size(); i++) {
					for (int y = 0; y < selectedIds.length; y++) {
						if (list.get(i).id == (new Integer(selectedIds[y]))) {
							MCheckAdapter.changeSelect(i, true);
						}
					}
				}
			}
			return;
		}
		// 1014 is the type changeService uses for its POST. A true reply shows a success toast and
		// closes the screen.
		if (type == 1014 && (Boolean) result) {
			showToask("修改成功");
			instance.finish();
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

	// 修改服务项目
	private void changeService() {
		// Builds the same comma-joined id string, for example "3,7", from the checked positions.
		// The request is sent only when at least one item is checked.
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("userid", UserModel.getUserModel(instance).id);
		List<String> ids = new ArrayList<String>();
		for (int ss = 0; ss < MCheckAdapter.getIsSelected().size(); ss++) {
			if (MCheckAdapter.getIsSelected().get(ss)) {
				if (list.size()>=ss+1) {
					ids.add(list.get(ss).id + "");
				}
			}
		}
		paramsMap.put("service", ids.toString()
				.replace("[", "").replace("]", "").trim()
				.replace("，", ",").replace(" ", ""));
		if (ids.size() > 0) {
			xUtilsHelper.sendPost("/UserCenter.aspx?action=updservice",
					1014, this,
					paramsMap);
		} else {
			showToask("至少选择一项服务技能");
		}
	}
}
