package com.brivevel.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.HuoDongAdapter;
import com.brivevel.mainpanel.YongHuXieYiPanel;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.UserModel;
import com.brivevel.view.XListView;

import java.util.List;

/**
 * 活动通知
 *
 */
public class HuoDongPanel extends ActivityModel implements XListView.IXListViewListener, IOAuthCallBack {

	private XListView xListView;

	private XUtilsHelper xUtilsHelper;

	private HuoDongAdapter adapter;

	private  List<AnLiModel> list;

	/**
	 * Page number sent with every list request. Refresh resets it to 1 and load-more adds one; a
	 * page-1 reply replaces the list, later pages append to it.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("活动通知");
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
				// The list index is one less than the clicked position, so position 3 opens
				// list.get(2).
				Intent intent = new Intent(instance, YongHuXieYiPanel.class);
				intent.putExtra("title", "活动详情");
				// The detail url carries both the current user id and the notice id, e.g. userid=7
				// and id=12.
				intent.putExtra("url", "http://www.host.example/getArticle.aspx?action=notice&userid=" + UserModel.getUserModel(instance).id
						+ "&id=" + list.get(arg2 - 1).id);
				HuoDongPanel.this.startActivityForResult(intent, 9001);
			}

		});
	}

	private void loadData() {
		String url = "/UserCenter.aspx?action=noticelist";
		// Example: page 2 for user 7 gives
		// "/UserCenter.aspx?action=noticelist&pagesize=20&page=2&userid=7".
		url = url + "&pagesize=" + 20 + "&page=" + page + "&userid=" + UserModel.getUserModel(instance).id;
		this.xUtilsHelper.sendGet(url, this, XUtilsHelper.anli);
	}

	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {}

	@Override
	protected void onResume() {
		super.onResume();
		// Back on the first page, so the reply replaces the list instead of appending a page it holds.
		page = 1;
		String url = "/UserCenter.aspx?action=noticelist";
		url = url + "&pagesize=" + 20 + "&page=" + page + "&userid=" + UserModel.getUserModel(instance).id;
		// Runs on every return to this screen, including right after onCreate, so the first start
		// sends the first page twice. Both replies go through the anli branch.
		this.xUtilsHelper.sendGet(url, this, XUtilsHelper.anli, false);
	}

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
		page++;
		loadData();
		// 停止刷新
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		// anli is the request type given to sendGet in loadData and onResume; replies with other
		// codes are ignored.
		if (type == XUtilsHelper.anli) {
			if (page == 1 || list == null) {
				list = (List<AnLiModel>) result;
			} else {
				list.addAll((List<AnLiModel>) result);
			}
			// The adapter is created once, and later replies only swap its data through setData.
			if (adapter == null) {
				adapter = new HuoDongAdapter(instance, list);
				xListView.setAdapter(adapter);
			}
			adapter.setData(list);
			adapter.notifyDataSetInvalidated();
			xListView.invalidate();

		}
	}
}
