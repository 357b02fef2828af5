/*
 * Shows AnLiModel entries as tongzhi_item rows with time, title and a read-state label. Views are
 * looked up through ViewHolder.get on each bind, and the row is inflated only when no recycled
 * view is passed in.
 */
package com.brivevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonex.asny.ImageLoader;
import com.brivevel.R;
import com.brivevel.model.AnLiModel;

import java.util.List;

public class HuoDongAdapter extends BaseAdapter {
	
  public Context context;
  private List<AnLiModel> list;
  
  private  ImageLoader imageLoader;
  
  public HuoDongAdapter(Context context, List<AnLiModel> list) {
	this.context = context;
	this.list = list;
	imageLoader=new ImageLoader(context);
  }
  
  
  
  /**
   * Only replaces the list reference; rows refresh after notifyDataSetChanged.
   */
  public void setData(List<AnLiModel> list) {
	this.list = list;
}



@Override
  public int getCount() {
	return list.size();
  }

  @Override
  public Object getItem(int position) {
	return position;
  }

  @Override
  public long getItemId(int position) {
	return position;
  }

  @Override
  public View getView(final int position, View convertView,
			ViewGroup parent) {
	if(convertView==null)
	{
		convertView=LinearLayout.inflate(context, R.layout.tongzhi_item, null);
	}
	TextView textView=ViewHolder.get(convertView, R.id.text);
	TextView textView2=ViewHolder.get(convertView, R.id.text2);
	TextView textView3=ViewHolder.get(convertView, R.id.text3);
	textView.setText(list.get(position).time);
	textView2.setText(list.get(position).title);
	// Only a status of exactly 1 shows "已读"; 0 and every other value show "未读".
	textView3.setText(list.get(position).status==1?"已读":"未读");
   
	return convertView;
  }

}
