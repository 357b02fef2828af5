/*
 * Lists the user's own comments: each AnLiModel becomes a my_pinlun_item row with the commented
 * entry's image, title, item, area and time, its comment and good counts, and the user's comment
 * text. Views are cached in a ViewHolder set as the row's tag on first inflate and taken back from
 * the tag when the row is recycled. Images load through the Universal Image Loader singleton.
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
import com.brivevel.model.AnLiModel;

import java.util.List;

public class MyPinLunAdapter extends BaseAdapter {
	
  public Context context;
  private List<AnLiModel> list;
  
  public MyPinLunAdapter(Context context, List<AnLiModel> list) {
	this.context = context;
	this.list = list;
  }
  
  /**
   * Swaps the list reference without redrawing; notifyDataSetChanged is needed for the rows to
   * update.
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
  public View getView(int position, View convertView,
			ViewGroup parent) {
	  ViewHolder holder = null;      
      if(convertView==null)
	{
		convertView=LinearLayout.inflate(context, R.layout.my_pinlun_item, null);
		//把布局文件解析成view对象
		holder=new ViewHolder();
		holder.imageView=(ImageView)convertView.findViewById(R.id.imageview);
		holder.textView=(TextView)convertView.findViewById(R.id.text);
		holder.textView2=(TextView)convertView.findViewById(R.id.text2);
		holder.textView3=(TextView)convertView.findViewById(R.id.text3);
		holder.textView4=(TextView)convertView.findViewById(R.id.text4);
		holder.textView5=(TextView)convertView.findViewById(R.id.text5);
		holder.textView6=(TextView)convertView.findViewById(R.id.text6);
		holder.textView7=(TextView)convertView.findViewById(R.id.text7);
		convertView.setTag(holder);
	}
      else
	{
		// A recycled row reuses the holder from its tag, so every field below is overwritten on
		// each bind and no value from the row's earlier entry survives.
		holder=(ViewHolder)convertView.getTag();
	}
	
      ImageLoader.getInstance().displayImage("http://www.forecast-site.example"+list.get(position).img, holder.imageView);
      holder.textView.setText(list.get(position).title);
      holder.textView2.setText(list.get(position).item);
      holder.textView3.setText(list.get(position).area);
      holder.textView4.setText(list.get(position).time);
      // Appending "" turns the values into Strings; an int passed straight to setText would be
      // taken as a string resource id.
      holder.textView5.setText(list.get(position).comments+"");
      holder.textView6.setText(list.get(position).good+"");
      holder.textView7.setText("我的评论："+list.get(position).contents);
	return convertView;
  }

	 /**
	  * One field per view in my_pinlun_item, filled once when the row is inflated.
	  */
	 public class ViewHolder {  
	        private ImageView imageView;  
	        private TextView textView;  
	        private TextView textView2;  
	        private TextView textView3;  
	        private TextView textView4;  
	        private TextView textView5; 
	        private TextView textView6; 
	        private TextView textView7; 
	    }  
}
