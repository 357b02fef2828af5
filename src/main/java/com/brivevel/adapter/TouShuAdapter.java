/*
 * Binds AnLiModel entries to tousu_item rows showing time, a read state and title, inflating a row
 * only when none is offered for recycling; setData swaps the list that getCount and getView read.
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

public class TouShuAdapter extends BaseAdapter {
    private List<AnLiModel> list;
    public Context context;
    private ImageLoader imageLoader;

    public TouShuAdapter(Context context, List<AnLiModel> list) {
        this.context = context;
        this.list = list;
        imageLoader = new ImageLoader(context);
    }

    /**
     * Only replaces the reference; visible rows update when the list view next requests them.
     */
    public void setData(List<AnLiModel> list) {
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.tousu_item,
                    null);
        }
        TextView text = ViewHolder.get(convertView, R.id.text);
        TextView text2 = ViewHolder.get(convertView, R.id.text2);
        TextView text3 = ViewHolder.get(convertView, R.id.text3);
        text.setText(list.get(position).time);
        // Only status 1 reads as 已读; 0, 2 or any other value shows 未读.
        text2.setText(list.get(position).status == 1 ? "已读" : "未读");
        text3.setText(list.get(position).title);
        return convertView;
    }

}
