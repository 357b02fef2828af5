package com.brivevel.persionalCentral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.MyPinLunAdapter;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.UserModel;
import com.brivevel.qcdetail.AnLiCommentPanel;
import com.brivevel.view.XListView;

import java.util.List;

/**
 * Lists the current user's own comments, page by page, with pull-to-refresh and load-more. The
 * page counter decides whether getIOAuthCallBack replaces the list or appends to it, and one
 * adapter created on the first response shows the result. Tapping a row opens AnLiCommentPanel
 * with the row's AnLiModel, after its id has been overwritten with fid.
 */
public class MyPinLunPanel extends ActivityModel implements XListView.IXListViewListener, IOAuthCallBack {
	private XListView xListView;
	private MyPinLunAdapter adapter;
	private XUtilsHelper xUtilsHelper;
	/**
	 * Shared between the response callback and the click handler; it stays null until the first
	 * anli response.
	 */
	private List<AnLiModel> list;
	/**
	 * 1-based page sent with pagesize=20.
	 */
	int page = 1;

	@Override
	protected int getCenterView() {
		return R.layout.xlist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("我发表的评论");
		// Sets the back image on the left button; pressing that button closes the screen through
		// btn_left.
		changeLeftButtonColor(R.drawable.back);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		loadData();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(instance,AnLiCommentPanel.class);
				Bundle bundle = new Bundle();   
				// Position 1 maps to index 0. The model is taken from the list itself, so the id
				// change below persists in that row.
				AnLiModel model = list.get(arg2 - 1);
				// the comment page looks the case up by its own id
				model.id = model.fid;
				bundle.putSerializable("object", model);
				intent.putExtras(bundle);  
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		String url = "/UserCenter.aspx?action=mycomment";
		 // The user id is read from the cached signed-in user; when none is stored, getUserModel
		 // starts the login screen and returns null.
		 url+="&pagesize=20&page="+page+"&userid="+UserModel.getUserModel(instance).id;

		// anli must match the code checked in getIOAuthCallBack.
		xUtilsHelper.sendGet(url, this, XUtilsHelper.anli);
	}

	@Override
	protected void btn_left() {
		// Closes this screen and returns to the previous one.
		finish();
	}

	/**
	 * No action for the right title button here.
	 */
	@Override
	protected void btn_right() {

	}

	@Override
	public void onRefresh() {
		// Back to page 1 so the next response replaces the list.
		page = 1;
		loadData();
		// Indicators stop right after the request is issued, before any response.
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// Next page; its response is appended to the existing list.
		page++;
		loadData();
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.anli) {
			if (page == 1 || list == null) {
				list = (List<AnLiModel>) result;
			} else {
				list.addAll((List<AnLiModel>) result);
			}
			// Created once on the first response; later responses only call setData on it.
			if (adapter == null) {
				adapter = new MyPinLunAdapter(instance, list);
				xListView.setAdapter(adapter);
			}
			adapter.setData(list);
			adapter.notifyDataSetInvalidated();
			xListView.invalidate();
		}
	}

}
