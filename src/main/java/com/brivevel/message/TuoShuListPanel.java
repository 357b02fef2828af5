/*
 * Lists entries from action solutionlist for the current user, 20 per page, and opens
 * TouShuDetailPanel with the tapped entry's id. loadData and onResume both send the request with
 * type anli. getIOAuthCallBack replaces list when page is 1 and appends otherwise, then hands list
 * to the single adapter. On first start, onCreate and onResume each send page 1, so two page-1
 * replies arrive and the one that lands last sets the list.
 */
package com.brivevel.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.TouShuAdapter;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.UserModel;
import com.brivevel.view.XListView;

import java.util.List;

/**
 * 投诉反馈
 *
 */
public class TuoShuListPanel extends ActivityModel implements XListView.IXListViewListener, IOAuthCallBack {

	private XListView xListView;

	private XUtilsHelper xUtilsHelper;

	private TouShuAdapter adapter;

	private List<AnLiModel> list;

	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("投诉反馈");
		changeLeftButtonColor(R.drawable.back);
		this.xUtilsHelper = new XUtilsHelper(instance, handler);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		this.xUtilsHelper = new XUtilsHelper(instance, handler);
		loadData();

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(instance, TouShuDetailPanel.class);
				// Row position arg2 maps to list index arg2 - 1, so tapping row 1 sends the id of
				// list.get(0).
				intent.putExtra("id", list.get(arg2 - 1).id);
				TuoShuListPanel.this.startActivity(intent);
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page on every return, such as after closing the detail screen,
		// passing the extra false argument. The reply lands in the anli branch and replaces the list.
		if (xListView != null) {
			// Resetting page to 1 makes the callback replace the list rather than append, which
			// drops any pages loaded by scrolling.
			page = 1;

			String url = "/UserCenter.aspx?action=solutionlist";
			url = url + "&pagesize=" + 20 + "&page=" + page + "&userid=" + UserModel.getUserModel(instance).id;
			this.xUtilsHelper.sendGet(url, this, XUtilsHelper.anli, false);

		}
	}

	private void loadData() {
		String url = "/UserCenter.aspx?action=solutionlist";
		url = url + "&pagesize=" + 20 + "&page=" + page + "&userid=" + UserModel.getUserModel(instance).id;
		this.xUtilsHelper.sendGet(url, this, XUtilsHelper.anli);
	}

	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {}

	protected int getCenterView() {
		return R.layout.xlist;
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadData();
		// 停止刷新
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// From page 3, the next request asks for page 4. If each page was full, its reply is added
		// after the 60 rows already held.
		page++;
		loadData();
		// 停止刷新
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.anli) {
			// list is null until the first reply, so whatever page answers first becomes the whole
			// list.
			if (page == 1 || list == null) {
				list = (List<AnLiModel>) result;
			} else {
				list.addAll((List<AnLiModel>) result);
			}
			if (adapter == null) {
				adapter = new TouShuAdapter(instance, list);
				xListView.setAdapter(adapter);
			}
			adapter.setData(list);
			adapter.notifyDataSetInvalidated();
			xListView.invalidate();

		}
	}
}
