/*
 * Shows received comments as pinglun_recive_1 rows: the entry's title, its contents after "最新评论：",
 * and its time. Views are looked up through ViewHolder.get on each bind.
 */
package com.brivevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.model.AnLiModel;

import java.util.List;

public class PinLunRecive_1Adapter extends BaseAdapter {
	
  public Context context;
  private List<AnLiModel> list;
  
  public PinLunRecive_1Adapter(Context context, List<AnLiModel> list) {
	this.context = context;
	this.list = list;
  }
  
  /**
   * Swaps the list reference only; call notifyDataSetChanged so the rows refresh.
   */
  public void setData(List<AnLiModel> list)
  {
	  this.list=list;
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
	// A row is inflated only when no recycled view is passed in; the lookups and setText calls
	// below run for new and recycled rows alike.
	if(convertView==null)
	{
		convertView=LinearLayout.inflate(context, R.layout.pinglun_recive_1, null);
	}
	TextView textView=ViewHolder.get(convertView, R.id.text);
	TextView textView2=ViewHolder.get(convertView, R.id.text2);
	TextView textView3=ViewHolder.get(convertView, R.id.text3);
	
	textView.setText(list.get(position).title);
	textView2.setText("最新评论："+list.get(position).contents);
	textView3.setText(list.get(position).time);
	return convertView;
  }

}
