/*
 * Shows replies to the user as pinglun_recive_2 rows: the replier's avatar, name and time, their
 * reply after "回复@我：", and the user's earlier text from oldcontents after "我：". Each row's button
 * opens WriteCommentsPanel with the whole entry serialized under "object".
 */
package com.brivevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonex.asny.ImageLoader;
import com.brivevel.R;
import com.brivevel.model.AnLiModel;
import com.brivevel.qcdetail.WriteCommentsPanel;

import java.util.List;

public class PinLunRecive_2Adapter extends BaseAdapter
{
	
	public Context context;
	private List<AnLiModel> list;
	private  ImageLoader imageLoader;
	
	public PinLunRecive_2Adapter(Context context, List<AnLiModel> list) {
		this.context = context;
		this.list = list;
		// Uses this adapter's own com.dranonex.asny ImageLoader, created per adapter, rather than the
		// Universal Image Loader singleton.
		imageLoader=new ImageLoader(context);
	}

	/**
	 * Replaces the list reference only; rows change after notifyDataSetChanged.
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
			convertView=LinearLayout.inflate(context, R.layout.pinglun_recive_2, null);
		}
		
		TextView textView=ViewHolder.get(convertView, R.id.text);
		TextView textView2=ViewHolder.get(convertView, R.id.text2);
		TextView textView3=ViewHolder.get(convertView, R.id.text3);
		TextView textView4=ViewHolder.get(convertView, R.id.text4);
		TextView button=ViewHolder.get(convertView, R.id.button);
		ImageView image=ViewHolder.get(convertView, R.id.imageview);
		
		// The URL is the site root followed directly by img, with nothing added between them.
		imageLoader.displayImage("http://www.forecast-site.example"+list.get(position).img, image);	
		textView.setText(list.get(position).name);
		textView2.setText(list.get(position).time);
		textView3.setText("回复@我："+list.get(position).contents);
		textView4.setText("我："+list.get(position).oldcontents);
		
		// Each bind replaces the button's listener, and the listener captures this position, so a
		// tap serializes whichever entry sits at that index in the list when tapped.
		button.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				 Intent inent=new Intent(context, WriteCommentsPanel.class);
				 Bundle bundle=new Bundle();
				 bundle.putSerializable("object", list.get(position));
				 inent.putExtras(bundle);
				 context.startActivity(inent);
			}
		});
		return convertView;
	}

}
