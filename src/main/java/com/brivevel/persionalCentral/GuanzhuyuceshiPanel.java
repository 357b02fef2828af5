package com.brivevel.persionalCentral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.YuCeShiAdapter;
import com.brivevel.model.UserModel;
import com.brivevel.model.YuCeShiModel;
import com.brivevel.view.XListView;
import com.brivevel.yuceshi.YuCeShiDetailPanel;

import java.util.List;

/**
 * Shows a pull-to-refresh, load-more list of YuCeShiModel items requested with the current user's
 * id as collectid. The page counter decides whether getIOAuthCallBack replaces the list (page 1,
 * or no list yet) or appends to it. One adapter, created on the first response, shows the list.
 * Tapping a row opens YuCeShiDetailPanel with only the item's id.
 */
public class GuanzhuyuceshiPanel extends ActivityModel implements XListView.IXListViewListener, IOAuthCallBack {
	private XListView xListView;
	private YuCeShiAdapter adapter;
	private XUtilsHelper xUtilsHelper;
	/**
	 * Stays null until the first yuceshilist response arrives.
	 */
	private List<YuCeShiModel> list;
	/**
	 * 1-based page sent with pagesize=20; onRefresh resets it and onLoadMore increments it.
	 */
	int page = 1;

	@Override
	protected int getCenterView() {
		return R.layout.xlist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitle();
		xUtilsHelper = new XUtilsHelper(instance, handler);
		xListView = (XListView) findViewById(R.id.xlistview);

		xListView.setPullLoadEnable(true);

		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		loadData();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Row positions are offset by one, so position 1 is list index 0; only the id is
				// passed on.
				Intent intent = new Intent(instance,YuCeShiDetailPanel.class);
				intent.putExtra("id",list.get(arg2 - 1).id);
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		String url = "/Home.aspx?action=augur";
		 // lon and lat are fixed at 0. The id comes from the cached signed-in user, which may be
		 // null when none is stored.
		 url+="&pagesize=20&page="+page+"&lon=0&lat=0&collectid="+UserModel.getUserModel(instance).id;
		// yuceshilist must match the code checked in getIOAuthCallBack.
		xUtilsHelper.sendGet(url, this, XUtilsHelper.yuceshilist);
	}

	/**
	 * No action for the left title button here.
	 */
	@Override
	protected void btn_left() {

	}

	/**
	 * No action for the right title button here.
	 */
	@Override
	protected void btn_right() {

	}

	@Override
	public void onRefresh() {
		page = 1;
		loadData();
		// The indicators stop as soon as the request has been issued, not when data returns.
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		page++;
		loadData();
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.yuceshilist) {
			if (page == 1 || list == null) {
				list = (List<YuCeShiModel>) result;
			} else {
				list.addAll((List<YuCeShiModel>) result);
			}
			if (adapter == null) {
				adapter = new YuCeShiAdapter(instance, list);
				xListView.setAdapter(adapter);
			}
			// Each response re-binds the full list and invalidates the adapter so the rows redraw.
			adapter.setData(list);
			adapter.notifyDataSetInvalidated();
			xListView.invalidate();
		}
	}

}
