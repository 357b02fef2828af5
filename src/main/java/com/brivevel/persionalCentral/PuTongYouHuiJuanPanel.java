/*
 * Shows the signed-in user's coupons in a pull-to-refresh list, fetched ten per page by POST.
 * onCreate wires the list listener and sends page 1. onRefresh resets page to 1 and onLoadMore
 * advances it; both resend the request. getIOAuthCallBack receives each reply and pushes the
 * current list into one shared adapter.
 */
package com.brivevel.persionalCentral;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.YouHuiJuanAdapter;
import com.brivevel.model.UserModel;
import com.brivevel.model.YouHuiJuanModel;
import com.brivevel.view.XListView;

import java.util.HashMap;
import java.util.List;

/**
 * Each response with request code getCoupon either replaces the shown list (page 1) or is appended
 * to it (later pages).
 */
public class PuTongYouHuiJuanPanel extends ActivityModel implements
		IOAuthCallBack, XListView.IXListViewListener{
	private YouHuiJuanAdapter youHuiJuanAdapter;
	private XUtilsHelper xUtilsHelper;
	/**
	 * Read from the "num" extra; it is 0 when the extra is absent.
	 */
	private int num;
	@ViewInject(R.id.listview)
	private XListView listView;
	private List<YouHuiJuanModel> list;
	/**
	 * Page number sent in the URL; the callback also reads it to choose between replacing and
	 * appending, so it must be updated before loadData runs.
	 */
	private int page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("预测券");
		changeLeftButtonColor(R.drawable.back);
		// Fills the @ViewInject field listView, which stays null and breaks the next line if this
		// step is skipped.
		ViewUtils.inject(instance);
		num=getIntent().getIntExtra("num", 0);
		// Replies come back through getIOAuthCallBack, tagged with the request code given to
		// sendPost.
		xUtilsHelper = new XUtilsHelper(instance, handler);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		loadData();
		((TextView) this.findViewById(R.id.text)).setText(this.getResources().getString(R.string.detail));
	}

	private void loadData(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userid", UserModel.getUserModel(instance).id);
		// With page 3 the query ends in "&pagesize=10&page=3".
		String url = "/UserCenter.aspx?action=getCoupon" + "&pagesize=10&page="+page;
		xUtilsHelper.sendPost(url, XUtilsHelper.getCoupon,this,
				params);
		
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
		return R.layout.youhuijuan_list;
	}

	@Override
	public void onRefresh() {
		page=1;
		loadData();
		// Both indicators are stopped as soon as the request is sent, not when its reply arrives.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		page++;
		loadData();
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.getCoupon) {
			// A page-1 reply replaces everything, so a refresh drops earlier pages; a later page
			// adds to them, e.g. 10 rows plus a 10-row page 2 gives 20.
			if(page==1||list==null){
				list = (List<YouHuiJuanModel>) result;
			}else{
				list.addAll((List<YouHuiJuanModel>) result);
			}
			// The adapter is built once; setData then hands it the current list, because a page-1
			// reply swaps in a new list object.
			if (youHuiJuanAdapter == null) {
				youHuiJuanAdapter = new YouHuiJuanAdapter(instance, list);
				listView.setAdapter(youHuiJuanAdapter);
			}
			youHuiJuanAdapter.setData(list);
			youHuiJuanAdapter.notifyDataSetChanged();
			listView.invalidate();
		}
	}
}
