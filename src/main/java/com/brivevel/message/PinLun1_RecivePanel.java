/*
 * Shows a paged list of received comments, requested with action becommented and type 1, 20 rows
 * per request. onCreate wires the XListView and sends page 1 through loadData. getIOAuthCallBack
 * either replaces or extends list, which both the adapter and the click handler read. The shared
 * page field ties these together: onRefresh resets it to 1, onLoadMore raises it before sending,
 * and the callback checks it when the reply arrives.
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
import com.brivevel.adapter.PinLunRecive_1Adapter;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.UserModel;
import com.brivevel.view.XListView;
import com.brivevel.yuce.OtherWebPanel;

import java.util.List;

/**
 * 收到的评论
 *
 */
public class PinLun1_RecivePanel extends ActivityModel implements XListView.IXListViewListener, IOAuthCallBack {

	private XListView xListView;

	private XUtilsHelper xUtilsHelper;

	private PinLunRecive_1Adapter adapter;

	private List<AnLiModel> list;

	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitle();
		changeLeftButtonColor(R.drawable.back);
		this.xUtilsHelper = new XUtilsHelper(instance, handler);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		this.xUtilsHelper = new XUtilsHelper(instance, handler);
		loadData();

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(instance, OtherWebPanel.class);
				Bundle bundle = new Bundle();
				AnLiModel articleModel = new AnLiModel();
				// arg2 - 1 turns the row position into a list index, so row 1 opens list.get(0).
				// The entry's fid, not its id, is sent both as the id extra and inside the
				// serialized AnLiModel.
				articleModel.id = list.get(arg2 - 1).fid;
				intent.putExtra("id", list.get(arg2 - 1).fid);
				bundle.putSerializable("object", articleModel);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
	}

	private void loadData() {
		String url = "/UserCenter.aspx?action=becommented&type=";
		url += 1;
		url += "&pagesize=" + 20 + "&page=" + page;
		// Longitude and latitude are always sent as 0.
		url += "&lon=" + 0 + "&lat=" + 0;
		url = url + "&userid=" + UserModel.getUserModel(instance).id;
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
		// With 20 rows from page 1, page becomes 2, so the reply is appended and the list grows to
		// 40.
		page++;
		loadData();
		// 停止刷新
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.anli) {
			if (page == 1 || list == null) {
				list = (List<AnLiModel>) result;
				// Every page-1 reply builds a fresh adapter and sets it on the view. Later pages
				// keep the current adapter and only refresh its data.
				adapter = new PinLunRecive_1Adapter(instance, list);
				xListView.setAdapter(adapter);
			} else {
				list.addAll((List<AnLiModel>) result);
			}
			if (adapter == null) {
				adapter = new PinLunRecive_1Adapter(instance, list);
				xListView.setAdapter(adapter);
			}
			adapter.setData(list);
			adapter.notifyDataSetInvalidated();
			xListView.invalidate();

		}
	}
}
