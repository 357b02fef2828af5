/*
 * Lists case entries from the Market list endpoint, twenty per page by GET, with lon and lat fixed
 * at 0 and the user id sent as goodid. onCreate sends page 1 and sets a tap handler. Tapping an
 * entry whose status is 3 opens QiuCeWJDetailPanel; any other status opens OtherWebPanel. Both get
 * title, img, id and the whole model serialized under "object". Refresh and load-more change page,
 * and the callback replaces the list or appends to it.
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
import com.brivevel.adapter.YuCeShiAnLiAdapter;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.UserModel;
import com.brivevel.qcdetail.QiuCeWJDetailPanel;
import com.brivevel.view.XListView;
import com.brivevel.yuce.OtherWebPanel;

import java.util.List;

public class ZanAnliPanel extends ActivityModel implements
		XListView.IXListViewListener, IOAuthCallBack {
	private XUtilsHelper xUtilsHelper;
	private XListView xListView;
	private List<AnLiModel> list;
	private YuCeShiAnLiAdapter adapter;
	/**
	 * Page number sent in each request; the callback reads it to choose between replace and
	 * append.
	 */
	int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitle();
		xUtilsHelper = new XUtilsHelper(instance, handler);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		loadData();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// the list header takes position 0
				if (list.get(arg2 - 1).status == 3) {
					// Tapping the first row gives arg2 1, which is list index 0.
					Intent intent = new Intent(instance, QiuCeWJDetailPanel.class);
					intent.putExtra("title", list.get(arg2 - 1).title);
					intent.putExtra("img", list.get(arg2 - 1).img);
					intent.putExtra("id", list.get(arg2 - 1).id);
					Bundle bundle = new Bundle();
					// Passing the model whole lets the detail screen read every field, not just
					// the three extras above.
					bundle.putSerializable("object", list.get(arg2 - 1));
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(instance, OtherWebPanel.class);
					intent.putExtra("title", list.get(arg2 - 1).title);
					intent.putExtra("img", list.get(arg2 - 1).img);
					intent.putExtra("id", list.get(arg2 - 1).id);
					Bundle bundle = new Bundle();
					bundle.putSerializable("object", list.get(arg2 - 1));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	private void loadData() {
		// With page 2 the query reads "action=list&pagesize=20&page=2&lon=0&lat=0&goodid="
		// followed by the user id.
		String url = "/Market.aspx?action=list" + "&pagesize=20&page="+page+"&lon=0"
				+ "&lat=0&goodid="
				+UserModel.getUserModel(instance).id ;
		// Request code anli must match the check in getIOAuthCallBack, or the response is ignored.
		xUtilsHelper.sendGet(url, this, XUtilsHelper.anli);
	}

	/**
	 * Left empty, so the left title button does nothing here.
	 */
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
		// Paging holds the same rule as the other list screens: page must change before loadData
		// so the reply is merged correctly.
		page++;
		loadData();
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.anli) {
			// A page-1 reply replaces the list, e.g. after a refresh; a later page is appended, so
			// 20 rows plus a 20-row page 2 gives 40.
			if(page==1||list==null){
				list = (List<AnLiModel>) result;
			}else{
				list.addAll((List<AnLiModel>) result);
			}
			// Built on the first reply; later replies only refresh its data through setData.
			if (adapter == null) {
				adapter = new YuCeShiAnLiAdapter(instance, list);
				xListView.setAdapter(adapter);
			}
			adapter.setData(list);
			// Invalidated, not changed, is signalled here, so the list rebuilds its rows from the
			// new data.
			adapter.notifyDataSetInvalidated();
			xListView.invalidate();
		}
	}

	@Override
	protected int getCenterView() {
		return R.layout.xlist;
	}
}
