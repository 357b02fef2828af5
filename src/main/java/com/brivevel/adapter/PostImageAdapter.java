package com.brivevel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.MultiAlbum.Constants;
import com.example.MultiAlbum.Util;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brivevel.R;
import com.brivevel.view.HorizontalListView;

import java.util.List;

public class PostImageAdapter extends BaseAdapter
{
	private List<String> list;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoadingListener animateFirstListener = new Util.AnimateFirstDisplayListener();
	Handler handler;
	private HorizontalListView horizontalListView;
	
	public PostImageAdapter(Context c, List<String> list, HorizontalListView horizontalListView, Handler handler)
	{
		this.mContext = c;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
		this.horizontalListView=horizontalListView;
		this.handler=handler;
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}
	
	/**
	 * Unlike the plain setters in the other adapters, this one prints the new size and calls
	 * notifyDataSetInvalidated itself.
	 */
	public void setData(List list)
	{
		this.list=list;
		System.out.println(list.size());
		notifyDataSetInvalidated();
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
	
	class HolderView
	{
		ImageView imageView;
		TextView tv;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		HolderView holderView;
		
		if (convertView == null)
		{
			holderView = new HolderView();
			convertView = mInflater.inflate(R.layout.post_pic_item, null);
			holderView.imageView = (ImageView) convertView.findViewById(R.id.post_pic_item_img);
			holderView.tv = (TextView) convertView.findViewById(R.id.post_pic_item_del);
			convertView.setTag(holderView);
		}
		else
		{
			holderView = (HolderView) convertView.getTag();
		}
		Constants.imageLoader.displayImage("file://" + list.get(position), holderView.imageView, Constants.image_display, animateFirstListener);
		
		holderView.tv.setTag(Integer.valueOf(position));
		holderView.tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Removes by the index captured at bind time; notifyDataSetChanged then rebinds
				// the rows, giving each delete label a listener with its new index.
				list.remove(position);
				horizontalListView.invalidate();
				handler.sendEmptyMessage(7001);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
}
