/*
 * Lists prediction entries from the Home augur endpoint, twenty per page by GET, with lon and lat
 * fixed at 0 and the user id sent as goodid. Tapping an entry opens YuCeShiDetailPanel and passes
 * only its id. Refresh sets page to 1 and load-more advances it before resending. The callback
 * replaces the list on page 1 or appends to it, then passes it to the single adapter.
 */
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

public class ZanyuceshiPanel extends ActivityModel implements XListView.IXListViewListener,
		IOAuthCallBack {
	private XUtilsHelper xUtilsHelper;
	private XListView xListView;
	private List<YuCeShiModel> list;
	private YuCeShiAdapter adapter;
	/**
	 * Page number shared by loadData and the callback's replace-or-append check.
	 */
	int page=1; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitle();
		xUtilsHelper = new XUtilsHelper(instance, handler);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		loadData();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// the list header takes position 0
				Intent intent = new Intent(instance, YuCeShiDetailPanel.class);
				// Tapping the third row gives arg2 3, so index 2 is read.
				intent.putExtra("id", list.get(arg2 - 1).id);
				startActivity(intent);
			}
		});
	}

	
	private void loadData() {
		// With page 1 the query reads "action=augur&pagesize=20&page=1&lon=0&lat=0&goodid="
		// followed by the user id.
		String url = "/Home.aspx?action=augur" + "&pagesize=20&page="+page+"&lon=0"
				+ "&lat=0&goodid="
				+ UserModel.getUserModel(instance).id;
		// Request code yuceshilist must match the check in getIOAuthCallBack, or the response is dropped.
		xUtilsHelper.sendGet(url, this, XUtilsHelper.yuceshilist);
	}

	@Override
	protected void btn_left() {
	}

	@Override
	protected void btn_right() {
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
		// The page is advanced before loadData, so the request and the callback both see the new
		// value.
		page++;
		loadData();
		xListView.stopRefresh();
		xListView.stopLoadMore();
		
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.yuceshilist) {
			// The list is null only before the first reply; a page-1 reply replaces it, and later
			// pages are appended to it.
			if(page==1||list==null){
				list = (List<YuCeShiModel>) result;
			}else{
				list.addAll((List<YuCeShiModel>) result);
			}
			if (adapter == null) {
				adapter = new YuCeShiAdapter(instance, list);
				xListView.setAdapter(adapter);
			}
			// setData is needed because a page-1 reply swaps in a new list object that the adapter
			// has not seen.
			adapter.setData(list);
			adapter.notifyDataSetInvalidated();
			xListView.invalidate();
		}
	}

	@Override
	protected int getCenterView() {
		return R.layout.xlist;
	}

}
