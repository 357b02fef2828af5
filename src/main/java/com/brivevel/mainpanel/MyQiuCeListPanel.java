/*
 * Lists the user's orders in a pull-to-refresh XListView, ten per page. page is shared state:
 * onRefresh and onResume reset it to 1 and onLoadMore increments it. getIOAuthCallBack uses page
 * to decide whether a putongqiucelist reply replaces the list or is appended to it. The status
 * extra picks which orders are asked for, sent as the type field of every request.
 */
package com.brivevel.mainpanel;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.MyQiuCeAdapter;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.UserModel;
import com.brivevel.view.XListView;

import java.util.HashMap;
import java.util.List;

public class MyQiuCeListPanel extends ActivityModel implements XListView.IXListViewListener,IOAuthCallBack{

	private XUtilsHelper xUtilsHelper;
	private List<AnLiModel> list;
	private MyQiuCeAdapter freeAdapter;
    /**
     * One-based number of the page last requested; it is read again when the reply arrives.
     */
    private int page=1;
    private @ViewInject(R.id.xlistview)XListView xListView;
    private int status;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitle();
		ViewUtils.inject(this);
		xUtilsHelper=new XUtilsHelper(instance, handler);
		xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        // Defaults to 0 when the launching intent has no status extra.
        status=getIntent().getIntExtra("status", 0);
        loadData();
	}
	private void loadData() {
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put("userid", UserModel.getUserModel(instance).id);
		map.put("type",status+"");
    	String url="/UserCenter.aspx?action=orderlist&isaugur="+"0"+"&page="+page+"&pagesize=10";	
    	xUtilsHelper.sendPost(url, XUtilsHelper.putongqiucelist, this,map);
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	// On first launch onResume runs right after onCreate, so page one is requested twice, and
    	// each reply replaces the list.
    	if(xListView!=null){
    		page=1;// the reply replaces the list rather than appending a page it holds
    		HashMap<String, Object> map=new HashMap<String, Object>();
    		map.put("userid", UserModel.getUserModel(instance).id);
    		map.put("type",status+"");
        	String url="/UserCenter.aspx?action=orderlist&isaugur="+"0"+"&page="+page+"&pagesize=10";	
        	xUtilsHelper.sendPost(url, XUtilsHelper.putongqiucelist, this,map,false);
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

	@Override
	public void onRefresh() {
		page=1;
		loadData();
        // Both indicators are stopped right after the request is issued, without waiting for the
        // callback.
        xListView.stopRefresh();
        xListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// page moves forward before the request, so the reply finds page above 1 and appends.
		page=page+1;
		loadData();
        xListView.stopRefresh();
        xListView.stopLoadMore();
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if(type==XUtilsHelper.putongqiucelist){
			// Page 1, or no list yet, replaces the data; later pages append, so after one
			// onLoadMore ten new items on ten existing ones give twenty.
			if(page==1||list==null){
				list=(List<AnLiModel>) result;
			}else{
				list.addAll((List<AnLiModel>) result);
			}
			// The adapter is created and attached only once and is then reused with the new data.
			if(freeAdapter==null){
				freeAdapter=new MyQiuCeAdapter(instance, list);
				xListView.setAdapter(freeAdapter);
			}
			freeAdapter.setData(list);
			freeAdapter.notifyDataSetChanged();
			xListView.setFocusable(true);
			xListView.invalidate();
			
		}
	}
}
