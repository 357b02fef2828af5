/*
 * Shows a pull-to-refresh, load-more list of AnLiModel items requested with the current user's id
 * as collectid. onRefresh and onLoadMore change the page counter and call loadData.
 * getIOAuthCallBack then either replaces or extends the shared list, depending on that same
 * counter, and pushes it to one adapter that is created once. Tapping a row opens
 * QiuCeWJDetailPanel for status 3 and OtherWebPanel for any other status, passing the title,
 * image, id and the whole serialized model.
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

public class GuanzhuAnliPanel extends ActivityModel  implements XListView.IXListViewListener,IOAuthCallBack{
	private XListView xListView;
	private YuCeShiAnLiAdapter adapter;
	private XUtilsHelper xUtilsHelper;
	/**
	 * Backing data for the adapter; it stays null until the first response arrives.
	 */
	private List<AnLiModel> list;
	/**
	 * 1-based page number sent with each request; requests ask for 20 items per page.
	 */
	int page= 1;
	
	@Override
	protected int getCenterView() {
		return R.layout.xlist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitle();
		xUtilsHelper = new XUtilsHelper(instance, handler);
		xListView=(XListView) findViewById(R.id.xlistview);
		// Both pull-down refresh and pull-up load-more report back to this activity through the
		// listener set here.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		loadData();
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The list position is shifted down by one, so position 1 maps to list index 0.
				if(list.get(arg2-1).status ==3){
					Intent intent = new Intent(instance,QiuCeWJDetailPanel.class);
					intent.putExtra("title", list.get(arg2-1).title);
					intent.putExtra("img", list.get(arg2-1).img);
					intent.putExtra("id", list.get(arg2-1).id);
					// The full model is also sent as a Serializable extra under "object", besides
					// the separate title, img and id extras.
					Bundle bundle = new Bundle();    
					bundle.putSerializable("object",list.get(arg2-1));    
					intent.putExtras(bundle);  
					startActivity(intent);
				}else{
					Intent intent = new Intent(instance,OtherWebPanel.class);
					intent.putExtra("title", list.get(arg2-1).title);
					intent.putExtra("img", list.get(arg2-1).img);
					intent.putExtra("id", list.get(arg2-1).id);
					Bundle bundle = new Bundle();    
					bundle.putSerializable("object",list.get(arg2-1));    
					intent.putExtras(bundle);  
					startActivity(intent);
				}
				
			}
		});
	}
	private void loadData() {
		String url =  "/Market.aspx?action=list";
		// lon and lat are always sent as 0. getUserModel may return null and start the login
		// screen when no user is stored.
		url+= "&pagesize=20&page="+page+"&lon=0&lat=0&collectid="+UserModel.getUserModel(instance).id;
		// anli must match the code checked in getIOAuthCallBack.
		xUtilsHelper.sendGet(url, this, XUtilsHelper.anli);
	
	}
	/**
	 * No action for the left title button on this screen.
	 */
	@Override
	protected void btn_left() {
		
	}

	/**
	 * No action for the right title button on this screen.
	 */
	@Override
	protected void btn_right() {
		
	}


	@Override
	public void onRefresh() {
		page=1;
		loadData();
		// Both indicators are stopped right after loadData is called, not when the response
		// arrives.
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
		if(type == XUtilsHelper.anli){
			// Page 1 replaces the list and later pages append, so page must still match the
			// request that produced result.
			if(page==1||list==null){
				list = (List<AnLiModel>) result;
			}else{
				list.addAll((List<AnLiModel>) result);
			}
			// The adapter is created and attached only once; later responses reach it through
			// setData.
			if(adapter==null){
				adapter = new YuCeShiAnLiAdapter(instance, list);
				xListView.setAdapter(adapter);
			}
			adapter.setData(list);
			adapter.notifyDataSetInvalidated();
			xListView.invalidate();
		}
	}
	
}
