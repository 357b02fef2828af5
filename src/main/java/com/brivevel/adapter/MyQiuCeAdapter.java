/*
 * Lists the user's forecast requests from AnLiModel entries as my_qiuce_item rows, showing the
 * time, a status label and the title, plus a status button whose click target depends on the
 * status code. A switch on status picks both the label text and the screen: OtherWebPanel for
 * detail and evaluation pages, PayOrderPanel for payment and StartFanKuiPanel for feedback. Every
 * target gets the entry's id and a title extra; most also get the whole entry serialized under
 * "object", and some a page url.
 */
package com.brivevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.model.AnLiModel;
import com.brivevel.yuce.OtherWebPanel;
import com.brivevel.yuce.PayOrderPanel;
import com.brivevel.yuce.StartFanKuiPanel;

import java.util.List;

public class MyQiuCeAdapter extends BaseAdapter {
	
  public Context context;
  private List<AnLiModel> list;
  
  public MyQiuCeAdapter(Context context, List<AnLiModel> list) 
  {
	this.context = context;
	this.list = list;
  }
  
  /**
   * Only replaces the list reference; notifyDataSetChanged must follow for the rows to change.
   */
  public void setData(List<AnLiModel> list)
  {
	  this.list=list;
  }
  
  @Override
  public int getCount() 
  {
	  return list.size();
  }

  @Override
  public Object getItem(int position) 
  {
	  return position;
  }

  @Override
  public long getItemId(int position) 
  {
	  return position;
  }

  @Override
  public View getView(final int position, View convertView,ViewGroup parent) 
  {

	if(convertView==null)
	{
		convertView=LinearLayout.inflate(context, R.layout.my_qiuce_item, null);
	}
	TextView textView=ViewHolder.get(convertView, R.id.text);
	TextView textView2=ViewHolder.get(convertView, R.id.text2);
	TextView textView3=ViewHolder.get(convertView, R.id.des);
	TextView status=ViewHolder.get(convertView, R.id.status);	
		 
	textView.setText(list.get(position).time);
	
	// each order status gets its own label and target screen
	switch (list.get(position).status)
	{
		// Statuses 0 and 6 both open OtherWebPanel on the ForecastDetail page with the serialized
		// entry; only their labels differ, "已完成" versus "未通过".
		case 0:
			textView2.setText("已完成");
			status.setText("详情");
			// Each case sets a new listener, replacing whatever a recycled row had for its earlier
			// entry whenever the status is 0 to 7.
			status.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// The listener reads list.get(position) when tapped, not when bound, so it
					// uses whichever entry holds that index in the list at that moment.
					Intent inent=new Intent(context, OtherWebPanel.class);
					inent.putExtra("id", list.get(position).id);
					Bundle bundle=new Bundle();
					bundle.putSerializable("object", list.get(position));
					inent.putExtra("title", "详情");
					inent.putExtras(bundle);
					inent.putExtra("url", "http://www.forecast-site.example/app/ForecastDetail.aspx");
					context.startActivity(inent);
				}
			});
			break;
		case 1:
			status.setText("付款");
			status.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Payment receives only the id and title, with no serialized entry and no url.
					Intent inent=new Intent(context, PayOrderPanel.class);
					inent.putExtra("id", list.get(position).id);
					inent.putExtra("title", "详情");
					context.startActivity(inent);
				}
			});
			textView2.setText("未付款");
			break;
		case 2:
			status.setText("详情");
			status.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Statuses 2, 3 and 7 open OtherWebPanel with the entry and title but no url
					// extra, unlike 0, 4 and 6.
					Intent inent=new Intent(context, OtherWebPanel.class);
					inent.putExtra("id", list.get(position).id);
					Bundle bundle=new Bundle();
					bundle.putSerializable("object", list.get(position));
					inent.putExtras(bundle);
					inent.putExtra("title", "详情");
					context.startActivity(inent);
				}
			});
			textView2.setText("待审核");
			break;
		case 3:
			status.setText("详情");
			textView2.setText("未接单");
			status.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent inent=new Intent(context, OtherWebPanel.class);
					inent.putExtra("id", list.get(position).id);
					Bundle bundle=new Bundle();
					bundle.putSerializable("object", list.get(position));
					inent.putExtras(bundle);
					inent.putExtra("title", "详情");
					context.startActivity(inent);
				}
			});
			break;
		case 4:
			status.setText("详情");
			status.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Status 4 opens the Evaluate page under the title "评价", while its row label
					// reads "待预测".
					Intent inent=new Intent(context, OtherWebPanel.class);
					inent.putExtra("id", list.get(position).id);
					inent.putExtra("title", "评价");
					Bundle bundle=new Bundle();
					bundle.putSerializable("object", list.get(position));
					inent.putExtras(bundle);
					inent.putExtra("url", "http://www.forecast-site.example/app/Evaluate.aspx");
					context.startActivity(inent);
				}
			});
			textView2.setText("待预测");
			break;
		case 5:
			status.setText("反馈");
			status.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Feedback receives the id, title and Feedback url but no serialized entry.
					Intent inent=new Intent(context, StartFanKuiPanel.class);
					inent.putExtra("id", list.get(position).id);
					inent.putExtra("title", "反馈");
					inent.putExtra("url", "http://www.forecast-site.example/app/Feedback.aspx");
					context.startActivity(inent);
				}
			});
			textView2.setText("待反馈");
			break;
		case 6:
			status.setText("详情");
			textView2.setText("未通过");
			status.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent inent=new Intent(context, OtherWebPanel.class);
					inent.putExtra("id", list.get(position).id);
					inent.putExtra("title", "详情");
					Bundle bundle=new Bundle();
					bundle.putSerializable("object", list.get(position));
					inent.putExtras(bundle);
					inent.putExtra("url", "http://www.forecast-site.example/app/ForecastDetail.aspx");
					context.startActivity(inent);
				}
			});
			break;
		case 7:
			status.setText("详情");
			status.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent inent=new Intent(context, OtherWebPanel.class);
					inent.putExtra("id", list.get(position).id);
					Bundle bundle=new Bundle();
					bundle.putSerializable("object", list.get(position));
					inent.putExtras(bundle);
					inent.putExtra("title", "详情");
					context.startActivity(inent);
				}
			});
			textView2.setText("已取消");
			break;
		// For a status outside 0 to 7 neither the label nor the listener is set here, so a
		// recycled row keeps what it showed for its earlier entry.
		default:
			break;
	}
	// The title goes into the view with id des.
	textView3.setText(list.get(position).title);
	return convertView;
  }

}
