/*
 * Shows one user's prediction cases as a paged pull-to-refresh list, fetching 20 cases per page
 * and sending the id from the launching intent as the userid query parameter. Refresh and
 * load-more change page and then call loadData. getIOAuthCallBack merges each anli response into
 * list and passes it to a single adapter. Tapping a row opens a detail screen chosen by the case's
 * status, passing the case itself along with its title, image and id.
 */
package com.brivevel.yuceshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.YuCeShiAnLiAdapter;
import com.brivevel.model.AnLiModel;
import com.brivevel.qcdetail.QiuCeWJDetailPanel;
import com.brivevel.view.XListView;
import com.brivevel.yuce.OtherWebPanel;

import java.util.List;

public class YuCeShiAnLiPanel extends ActivityModel implements XListView.IXListViewListener, IOAuthCallBack {

	XUtilsHelper xUtilsHelper;
	YuCeShiAnLiAdapter adapter;
	@ViewInject(R.id.xlistview)
	private XListView xListView;
	private List<AnLiModel> list;
	private int page = 1;
	private int id;
	private String sort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitle();
		ViewUtils.inject(this);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		// Defaults to 0 when the intent carries no id; the value is sent as userid, not as a case
		// id.
		id = getIntent().getIntExtra("id", 0);
		xListView.setPullRefreshEnable(true);
		changeLeftButtonColor(R.drawable.back);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		loadData();
		// Rows with status 3 open QiuCeWJDetailPanel and every other status opens OtherWebPanel;
		// both intents carry the same extras plus the serialized AnLiModel under object.
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one because of the list header
				if (list.get(position - 1).status == 3) {
					Intent intent = new Intent(instance,
							QiuCeWJDetailPanel.class);
					intent.putExtra("title", list.get(position - 1).title);
					intent.putExtra("img", list.get(position - 1).img);
					intent.putExtra("id", list.get(position - 1).id);
					Bundle bundle = new Bundle();
					bundle.putSerializable("object", list.get(position - 1));
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(instance, OtherWebPanel.class);
					intent.putExtra("title", list.get(position - 1).title);
					intent.putExtra("img", list.get(position - 1).img);
					intent.putExtra("id", list.get(position - 1).id);
					Bundle bundle = new Bundle();
					bundle.putSerializable("object", list.get(position - 1));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void btn_left() {
		finish();
	}

	/**
	 * The response comes back through getIOAuthCallBack with code anli, so the page value at that
	 * moment decides whether results replace or append.
	 */
	private void loadData() {
		String url = "/Market.aspx?action=list"
				+ "&pagesize=20&page=" + page + "&userid=" + id + "&lon=0&lat=0";
		xUtilsHelper.sendGet(url, this, XUtilsHelper.anli);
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
		// Resetting to 1 makes the next anli response replace the list instead of appending to it.
		page = 1;
		loadData();
		// Both indicators are stopped right after the request is sent, without waiting for the
		// response.
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// Example: from page 1 a load-more makes page 2, so the reply is appended rather than
		// replacing the list.
		page++;
		loadData();
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.anli) {
			// Page 1 replaces the list; later pages append, and one that comes before any list
			// starts it.
			if (page == 1 || list == null) {
				list = (List<AnLiModel>) result;
			} else {
				list.addAll((List<AnLiModel>) result);
			}
			// The adapter is created once, on the first anli reply; later replies only hand it the
			// current list.
			if (adapter == null) {
				adapter = new YuCeShiAnLiAdapter(instance, list);
				xListView.setAdapter(adapter);
			}
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			xListView.invalidate();
		}
	}

}
