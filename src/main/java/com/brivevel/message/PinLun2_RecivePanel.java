/*
 * Lists the second tab's comments, requesting action becommented with type 2, 20 rows a page and
 * the current user's id. loadData sends the request, and getIOAuthCallBack turns the reply into
 * list and the adapter. The item click reads list to open OtherWebPanel. The page field is shared
 * state: onRefresh sets it to 1 and onLoadMore increments it. When a reply arrives, the callback
 * checks page to decide between replace and append.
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
import com.brivevel.adapter.PinLunRecive_2Adapter;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.UserModel;
import com.brivevel.view.XListView;
import com.brivevel.yuce.OtherWebPanel;

import java.util.List;

/**
 * @我的评论
 *
 */
public class PinLun2_RecivePanel extends ActivityModel implements XListView.IXListViewListener, IOAuthCallBack {

	private XListView xListView;

	private XUtilsHelper xUtilsHelper;

	private PinLunRecive_2Adapter adapter;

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
				// Index arg2 - 1 maps row 1 to the first list entry. That entry's fid is what the
				// detail screen receives, both as an extra and as the serialized model's id.
				articleModel.id = list.get(arg2 - 1).fid;
				intent.putExtra("id",list.get(arg2 - 1).fid);
				bundle.putSerializable("object", articleModel);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
	}

	private void loadData() {
		String url = "/UserCenter.aspx?action=becommented&type=";
		url += 2;
		url += "&pagesize=" + 20 + "&page=" + page;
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
		// Raising page before loadData puts the new value in the query. It also keeps page above
		// 1, so the callback appends the reply.
		page++;
		loadData();
		// 停止刷新
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		// anli is the request type from loadData; a page-1 reply replaces the list, later pages
		// append to it.
		if (type == XUtilsHelper.anli) {
			if (page == 1 || list == null) {
				list = (List<AnLiModel>) result;
			} else {
				list.addAll((List<AnLiModel>) result);
			}
			// The adapter is built once, on the first reply, and then reused. Later replies only
			// swap its data and invalidate it.
			if (adapter == null) {
				adapter = new PinLunRecive_2Adapter(instance, list);
				xListView.setAdapter(adapter);
			}
			adapter.setData(list);
			adapter.notifyDataSetInvalidated();
			xListView.invalidate();

		}
	}
}
