/*
 * Lists forecasters from the server in a pull-to-refresh XListView, filtered by service and skill
 * and ordered by a sort key. The fields service, skill, sort and page hold the current query. The
 * three filter buttons, refresh and load-more change these fields and then call loadData;
 * getIOAuthCallBack then either replaces or extends yuCeShiModels depending on page. Service and
 * skill choices come from lists stored in user preferences, each prefixed with a "全部" entry of id
 * 0. Tapping a row opens YuCeShiDetailPanel for that forecaster's id.
 */
package com.brivevel.mainpanel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.activitymodel.ZXJApplication;
import com.brivevel.adapter.YuCeShiAdapter;
import com.brivevel.model.YuCeShiModel;
import com.brivevel.model.YuCeShiXiangModel;
import com.brivevel.tool.UserSharedPreferences;
import com.brivevel.view.MorePopWindow;
import com.brivevel.view.XListView;
import com.brivevel.yuceshi.YuCeShiDetailPanel;

import java.util.Arrays;
import java.util.List;

public class YuCeShiPanel extends ActivityModel implements XListView.IXListViewListener,
		IOAuthCallBack {

	/**
	 * Each of text, text2 and text3 is injected into two fields, once as a RadioButton and once as
	 * a TextView, both referring to the same view.
	 */
	@ViewInject(R.id.xlistview)
	private XListView xListView;
	@ViewInject(R.id.text)
	private RadioButton radioButton;
	@ViewInject(R.id.text)
	private TextView textView;
	@ViewInject(R.id.text2)
	private TextView textView2;
	@ViewInject(R.id.text3)
	private RadioButton radioButton3;
	@ViewInject(R.id.text2)
	private RadioButton radioButton2;
	@ViewInject(R.id.text3)
	private TextView textView3;
	private RadioGroup radioGroup;
	private MorePopWindow popWindow;
	private MorePopWindow popWindow2;
	private MorePopWindow popWindow3;
	private List<YuCeShiModel> yuCeShiModels;
	private List<YuCeShiXiangModel> zhouyijinengCeShiXiangModels, fuwuxiangmuList;
	private List<String> paixunList;
	private YuCeShiAdapter yuCeShiAdapter;
	/**
	 * service and skill start at 0, the id of the "全部" entries, and page starts at 1.
	 */
	private int skill, service, page = 1;
	private String sort = "deal";
	XUtilsHelper xUtilsHelper;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("预测师");
		// Injection must run before xListView is used on the next line, since the field is null
		// until then.
		ViewUtils.inject(this);
		xListView.setXListViewListener(this);
		changeLeftButtonColor(R.drawable.back);
		paixunList = Arrays.asList(getResources().getStringArray(
				R.array.yuceshipaixu));
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		loadData();
		zhouyijinengCeShiXiangModels = (List<YuCeShiXiangModel>) UserSharedPreferences
				.getUserSharedPreferences()
				.readOAuth(instance, UserSharedPreferences.zhouyijineng);
		// Inserting at index 0 makes popup row 0 the "全部" entry with id 0, so each popup position
		// maps straight to the list index.
		zhouyijinengCeShiXiangModels.add(0,
				new YuCeShiXiangModel(0, "全部"));
		fuwuxiangmuList = (List<YuCeShiXiangModel>) UserSharedPreferences
				.getUserSharedPreferences()
				.readOAuth(instance, UserSharedPreferences.fuwushixiang);
		fuwuxiangmuList.add(0,
				new YuCeShiXiangModel(0, "全部"));
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(instance, YuCeShiDetailPanel.class);
				// Clicked positions run one above the model index, so position 1 opens
				// yuCeShiModels.get(0).
				intent.putExtra("id", yuCeShiModels.get(position - 1).id);
				startActivity(intent);

			}
		});
	}

	/**
	 * Each popup is created and filled once, on the first tap, and then reused; its item listener
	 * is set again on every tap. Each choice resets page to 1 so the result replaces the list
	 * instead of appending to it.
	 */
	@OnClick({ R.id.text, R.id.text2, R.id.text3 })
	public void RadioButton(View v) {
		if (R.id.text == v.getId()) {
			if (popWindow == null) {
				popWindow = new MorePopWindow(instance);
				popWindow.setData(fuwuxiangmuList, 0);
				popWindow.showPopupWindow(radioGroup);
			} else {
				popWindow.showPopupWindow(radioGroup);
			}
			popWindow.myList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							service = fuwuxiangmuList.get(position).id;

							radioButton.setText(fuwuxiangmuList.get(position).name);
							popWindow.dismiss();// 隐藏窗口
							page = 1;
							loadData();
						}
					});
		} else if (R.id.text2 == v.getId()) {

			if (popWindow2 == null) {
				popWindow2 = new MorePopWindow(instance);
				popWindow2.setData(zhouyijinengCeShiXiangModels, 0);
				popWindow2.showPopupWindow(radioGroup);
			} else {
				popWindow2.showPopupWindow(radioGroup);
			}
			popWindow2.myList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							popWindow2.dismiss();// 隐藏窗口
							page = 1;
							skill = zhouyijinengCeShiXiangModels.get(position).id;
							loadData();
							radioButton2
									.setText(zhouyijinengCeShiXiangModels.get(
											position).name);

						}
					});
		} else if (R.id.text3 == v.getId()) {
			if (popWindow3 == null) {
				popWindow3 = new MorePopWindow(instance);
				popWindow3.setData(paixunList, 0);
				popWindow3.showPopupWindow(radioGroup);
			} else {
				popWindow3.showPopupWindow(radioGroup);
			}
			popWindow3.myList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							radioButton3.setText(paixunList.get(position));
							// Maps the row index in the yuceshipaixu array to the sort key sent to
							// the server; for example, row 4 gives "rate". Rows past 5 leave sort
							// unchanged.
							switch (position) {
							case 0:
								sort = "deal";
								break;
							case 1:
								// 业务等级
								sort = "level";
								break;
							case 2:
								sort = "near";
								break;
							case 3:
								sort = "number";
								break;
							case 4:
								// 好评率
								sort = "rate";
								break;
							case 5:
								// 人气
								sort = "hot";
								break;

							}
							popWindow3.dismiss();// 隐藏窗口
							page = 1;
							loadData();
						}
					});

		}

	}

	@Override
	protected void btn_left() {
		finish();

	}

	private void loadData() {
		// With the defaults, the request is
		// "/Home.aspx?action=augur&service=0&skill=0&pagesize=20&page=1&sort=deal&lon=…&lat=…",
		// with the location taken from ZXJApplication.
		xUtilsHelper.sendGet("/Home.aspx?action=augur"
				+ "&service=" + service + "&skill="
				+ skill + "&pagesize" + "=20" + "&page=" + page + "&sort="
				+ sort + "&lon=" + ZXJApplication.lontitude + "&lat="
				+ ZXJApplication.latitude, this, XUtilsHelper.yuceshilist);

	}

	@Override
	protected void btn_right() {
	}

	@Override
	protected int getCenterView() {
		return R.layout.yuceshi_main;
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadData();
		// The refresh and load-more indicators are stopped right after sending, not when the
		// result arrives.
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// page is advanced before loadData, so the request asks for the next 20 rows and the
		// callback appends them.
		page++;
		loadData();
		xListView.stopRefresh();
		xListView.stopLoadMore();

	}

	@SuppressWarnings("unchecked")
	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.yuceshilist) {
			// The page value read here is the one current when the callback runs: page 1 replaces
			// the list, and any later page appends to it.
			if (page == 1) {
				yuCeShiModels = (List<YuCeShiModel>) result;
			} else {
				yuCeShiModels.addAll((List<YuCeShiModel>) result);
			}
			// The adapter is created only once; later results are passed to it through setData and
			// the list is redrawn.
			if (yuCeShiAdapter == null) {
				yuCeShiAdapter = new YuCeShiAdapter(instance, yuCeShiModels);
				xListView.setAdapter(yuCeShiAdapter);
			}
			yuCeShiAdapter.setData(yuCeShiModels);
			yuCeShiAdapter.notifyDataSetChanged();
			xListView.invalidate();
		}
	}
}
