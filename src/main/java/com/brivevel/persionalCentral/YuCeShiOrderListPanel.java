/*
 * Lists the user's orders for one status, taken from the "status" extra (0 when absent), ten per
 * page. Each request POSTs userid and the status as "type", with isaugur=1 fixed in the URL.
 * Pull-to-refresh resets page to 1 and load-more advances it. The callback replaces the list on
 * page 1 and appends otherwise, then hands it to one shared adapter. onResume reloads page 1 once
 * data has been shown.
 */
package com.brivevel.persionalCentral;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.YuCeShiOrderAdapter;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.UserModel;
import com.brivevel.view.XListView;

import java.util.HashMap;
import java.util.List;

public class YuCeShiOrderListPanel extends ActivityModel implements XListView.IXListViewListener,IOAuthCallBack{
	private XUtilsHelper xUtilsHelper;
	@ViewInject(R.id.xlistview)
	private XListView xListView;
	private List<AnLiModel> list;
	private YuCeShiOrderAdapter freeAdapter;
	private int page=1;
	/**
	 * Set once in onCreate and sent with every request.
	 */
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When shown inside YuCeShiMyMainPanel, the host's title bar is used instead of this one.
		hideTitle();
		ViewUtils.inject(this);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		status=getIntent().getIntExtra("status",0);
		loadData();
	}
	
	private void loadData(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userid",UserModel.getUserModel(instance).id);
		// The int is sent as text, e.g. status 2 becomes "2".
		params.put("type", status+"");
		// For page 2 this gives "...isaugur=1&page=2&pagesize=10".
		String url = "/UserCenter.aspx?action=orderlist&isaugur="+1+"&page="+page+"&pagesize=10";
		xUtilsHelper.sendPost(url, XUtilsHelper.putongqiucelist, this,
				params);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// list is still null until a response arrives. A resume before then does not repeat the
		// request onCreate already sent. A reload starts again at page 1, whose reply replaces the list.
		if(list!=null){
			page=1;
			loadData();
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
		return R.layout.xlist;
	}

	@Override
	public void onRefresh() {
		page=1;
		loadData();
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// No upper limit is checked here; the server's reply decides what the next page holds.
		page++;
		loadData();
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.putongqiucelist) {
			// list is null only before the first reply; after that a page-1 reply replaces it and
			// later pages are appended.
			if(page==1||list==null){
				list = (List<AnLiModel>) result;
			}else{
				list.addAll((List<AnLiModel>) result);
			}
			if (freeAdapter == null) {
				// Created on the first reply only; setData below keeps it pointed at whichever
				// list object is current.
				freeAdapter = new YuCeShiOrderAdapter(instance, list);
				xListView.setAdapter(freeAdapter);
			}
			freeAdapter.setData(list);
			freeAdapter.notifyDataSetChanged();
			xListView.setFocusable(true);
			xListView.invalidate();
		}
	}
}
