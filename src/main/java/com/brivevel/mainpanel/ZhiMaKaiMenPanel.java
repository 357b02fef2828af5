/*
 * Lists service-hall requests twenty at a time in an XListView that supports pull to refresh and
 * load more. Both gestures change page and call loadData, and the reply arrives in
 * getIOAuthCallBack tagged fuwudatingshouye. Page 1 replaces the list, later pages append to it,
 * and the adapter is created on the first reply and refreshed on every reply. Tapping a row copies
 * that request's id, title and image into an AnLiModel and opens OtherWebPanel with them.
 */
package com.brivevel.mainpanel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.FreeAdapter;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.FreeModel;
import com.brivevel.view.XListView;
import com.brivevel.yuce.OtherWebPanel;

import java.util.List;

/**
 * 芝麻开门：服务大厅的求测，20条一页，点击打开详情页
 */
public class ZhiMaKaiMenPanel extends ActivityModel implements XListView.IXListViewListener, IOAuthCallBack {

	private XListView xListView;
	private XUtilsHelper xUtilsHelper;
	private FreeAdapter freeAdapter;
	private List<FreeModel> list;
	/**
	 * Page to fetch next; 1 means the next reply replaces the list instead of extending it.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("芝麻开门");
		changeLeftButtonColor(R.drawable.back);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		loadData();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The list's click position runs one row ahead of the data, so position 1 maps to
				// index 0.
				FreeModel model = list.get(arg2 - 1);
				AnLiModel anLiModel = new AnLiModel();
				anLiModel.id = model.id;
				anLiModel.title = model.title;
				anLiModel.img = model.img;
				Intent intent = new Intent(instance, OtherWebPanel.class);
				intent.putExtra("title", model.title);
				intent.putExtra("img", model.img);
				intent.putExtra("id", model.id);
				intent.putExtra("object", anLiModel);
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		// The page number goes straight into the query; after two load-more pulls the request asks
		// for page=3 with pagesize=20.
		xUtilsHelper.sendGet("/Market.aspx?action=list&pagesize=20&page=" + page, this, XUtilsHelper.fuwudatingshouye);
	}

	@Override
	public void onRefresh() {
		// Setting page back to 1 makes the reply replace the list instead of appending to it.
		page = 1;
		loadData();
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
		if (type == XUtilsHelper.fuwudatingshouye) {
			// Page 1 takes the reply list itself as the backing list; later pages append to it, so
			// an append requires that a page-1 reply has already arrived.
			if (page == 1) {
				list = (List<FreeModel>) result;
			} else {
				list.addAll((List<FreeModel>) result);
			}
			// The adapter is created only once; later replies pass the current list to it through
			// setData.
			if (freeAdapter == null) {
				freeAdapter = new FreeAdapter(instance, list);
				xListView.setAdapter(freeAdapter);
			}
			freeAdapter.setData(list);
			freeAdapter.notifyDataSetChanged();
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
}
