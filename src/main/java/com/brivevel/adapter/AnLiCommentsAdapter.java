/*
 * Binds AnLiCommentsModel comments into rows of the anli_pinglun_item layout, one row per list
 * entry, with views looked up through ViewHolder.get on every bind. Each row shows the author, the
 * time, the comment text and an avatar loaded through the Universal Image Loader singleton.
 */
package com.brivevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivevel.R;
import com.brivevel.model.AnLiCommentsModel;
import com.brivevel.model.UserModel;

import java.util.List;

public class AnLiCommentsAdapter extends BaseAdapter {
	
	  public Context context;
	  private List<AnLiCommentsModel> list;
	  
	  public AnLiCommentsAdapter(Context context, List<AnLiCommentsModel> list) {
		this.context = context;
		this.list = list;
	}
	  
	  /**
	   * Only swaps the list reference; the rows are redrawn only once notifyDataSetChanged is
	   * called on this adapter.
	   */
	  public void setData(List list)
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
		if(convertView==null)
		{
			convertView=LinearLayout.inflate(context, R.layout.anli_pinglun_item, null);
		}
		TextView textView=ViewHolder.get(convertView, R.id.text);
		TextView textView2=ViewHolder.get(convertView, R.id.text2);
		TextView textView3=ViewHolder.get(convertView, R.id.text3);
		ImageView imageView=ViewHolder.get(convertView, R.id.imageview);
		
		// When the comment's userid equals the id of the current UserModel, the author shows as
		// "我" instead of the stored name.
		if(list.get(position).userid==UserModel.getUserModel(context).id)
		{
			textView.setText("我");
		}
		else {
			textView.setText(list.get(position).name);
		}
		
		textView2.setText(list.get(position).time);
		// A ruserid of 0 shows the contents alone; any other value adds "回复@", the rname and a
		// full-width colon, so rname "A" with contents "hi" shows "回复@A：hi".
		if(list.get(position).ruserid==0)
		{
			textView3.setText(list.get(position).contents);
		}
		else {
			textView3.setText("回复@"+list.get(position).rname+"："+list.get(position).contents);	
		}
	
		// The URL is the site root followed directly by img, so img "/a.jpg" loads root +
		// "/a.jpg".
		ImageLoader.getInstance().displayImage("http://www.forecast-site.example"+list.get(position).img, imageView);
		return convertView;
	  }

}
