/*
 * Shows a pull-to-refresh, paged list of received likes, and a tap on a row opens a web detail
 * screen for it. loadData asks for the page held in page, 20 rows at a time. getIOAuthCallBack
 * replaces the list on page 1 and appends to it otherwise, and creates the adapter on the first
 * reply. onRefresh resets page to 1 and onLoadMore raises it before loading.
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
import com.brivevel.adapter.ZanReciveAdapter;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.UserModel;
import com.brivevel.view.XListView;
import com.brivevel.yuce.OtherWebPanel;

import java.util.List;

public class Zan_RecivePanel extends ActivityModel implements XListView.IXListViewListener, IOAuthCallBack {

  private ZanReciveAdapter adapter;
  private XListView xListView;
  private XUtilsHelper xUtilsHelper;
  /**
   * Null until the first reply, and shared by the adapter and the click handler.
   */
  private List<AnLiModel> list;
  /**
   * A 1-based page number sent as the page query parameter.
   */
  int page=1;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleText("收到的赞");
    changeLeftButtonColor(R.drawable.back);
    xUtilsHelper=new XUtilsHelper(instance, handler);
    xListView=(XListView) findViewById(R.id.xlistview);
    xListView.setPullLoadEnable(true);
    xListView.setXListViewListener(this);
    xListView.setPullRefreshEnable(true);
    xUtilsHelper=new XUtilsHelper(instance, handler);
    loadData();
    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	      @Override
	      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    	  Intent intent=new Intent(instance,OtherWebPanel.class);
	      		Bundle budle=new Bundle();
	      		AnLiModel anLiModel=new AnLiModel();
	      		// The click position is shifted down by one, so the row at position 1 reads
	      		// list.get(0). Its fid goes both into the "id" extra and into the AnLiModel passed
	      		// as "object".
	      		anLiModel.id=(list.get(arg2-1).fid);
	      		intent.putExtra("id",list.get(arg2-1).fid);
	      		budle.putSerializable("object", anLiModel);
	      		intent.putExtras(budle);
	    	  startActivity(intent);
	      }
	      
	          
	    });
  }
 
  private void loadData(){
    xUtilsHelper.sendGet("/UserCenter.aspx?action=begood" +"&pagesize=20&page="+page+"&lon=0&lat=0&userid="+UserModel.getUserModel(instance).id, this,XUtilsHelper.anli);
   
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
      xListView.stopRefresh();
      xListView.stopLoadMore();
  }

  @Override
  public void onLoadMore() {
      // For example, page goes from 1 to 2, and that reply is appended to the list.
      page++;
      loadData();
      xListView.stopRefresh();
      xListView.stopLoadMore();
  }

  
 

  @Override
  public void getIOAuthCallBack(Object result, int type) {
    if(type==XUtilsHelper.anli){
    	// A null list is replaced even when page is above 1, so a first reply never reaches addAll
    	// on null.
    	if(page==1||list==null){
    		list=(List<AnLiModel>) result;
    	}else{
    		list.addAll((List<AnLiModel>)result);
    	}
        // The adapter is created once, and later replies reach it through setData.
        if(adapter==null){
        	adapter=new ZanReciveAdapter(instance, list);
            xListView.setAdapter(adapter);
        }
      
    	adapter.setData(list);
    	adapter.notifyDataSetInvalidated();
        xListView.invalidate();
    }
  }


}
