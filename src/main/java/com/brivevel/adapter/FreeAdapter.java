/*
 * Fills free_yuce_list_item rows from FreeModel entries, keeping the row's image and four text
 * views in a ViewHolder stored as the row's tag, so a recycled row skips findViewById. The
 * constructor gives each adapter its own com.dranonex.asny ImageLoader for the row images.
 */
package com.brivevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonex.asny.ImageLoader;
import com.brivevel.R;
import com.brivevel.model.FreeModel;

import java.util.List;

public class FreeAdapter extends BaseAdapter {
	
  public Context context;
  private List<FreeModel> list;
  
  private  ImageLoader imageLoader;
  
  public FreeAdapter(Context context, List<FreeModel> list) {
	this.context = context;
	this.list = list;
	imageLoader=new ImageLoader(context);
  }
  
  /**
   * Only swaps the list reference; call notifyDataSetChanged afterwards to redraw.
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
		//把布局文件解析成view对象
		convertView=LinearLayout.inflate(context, R.layout.free_yuce_list_item, null);
		// The holder is built only for a newly inflated row, and a recycled convertView brings it
		// back through its tag, so the cast below holds only for rows inflated by this branch.
		holder=new ViewHolder();
		holder.imageView=(ImageView)convertView.findViewById(R.id.imageview);
		holder.textView=(TextView)convertView.findViewById(R.id.text);
		holder.textView2=(TextView)convertView.findViewById(R.id.text2);
		holder.textView3=(TextView)convertView.findViewById(R.id.text3);
		holder.textView4=(TextView)convertView.findViewById(R.id.text4);
		convertView.setTag(holder);
	}
      else
	{
		holder=(ViewHolder)convertView.getTag();
	}
	
	imageLoader.displayImage("http://www.forecast-site.example"+list.get(position).img, holder.imageView);
	holder.textView.setText(list.get(position).title);
	// Keeps the text before the first space, so a time of "a b" shows "a"; a time with no space
	// shows whole.
	holder.textView2.setText(list.get(position).time.split(" ")[0]);
	holder.textView3.setText(list.get(position).hits+"人");
	// An empty status hides the label with INVISIBLE, which keeps its space in the layout, and
	// also re-hides a label that a recycled row had shown for an earlier entry.
	if(list.get(position).status.length()>0)
	{
		holder.textView4.setVisibility(View.VISIBLE);
	   holder.textView4.setText(list.get(position).status); 
	}
	else {
		holder.textView4.setVisibility(View.INVISIBLE);
	}
	
	return convertView;
  }

	 public class ViewHolder {  
	        private ImageView imageView;  
	        private TextView textView;
	        private TextView textView2;  
	        private TextView textView3;  
	        private TextView textView4;
	 }


}
