/*
 * Renders AnLiModel entries as zan_recive_item rows with name, time, title and a picture, fetched
 * by the adapter's ImageLoader from the server base address joined with the entry's img path.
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
import com.brivevel.model.AnLiModel;

import java.util.List;

public class ZanReciveAdapter extends BaseAdapter {
    private List<AnLiModel> list;
    public Context context;
    /**
     * Built once in the constructor from the adapter's context and used for every row.
     */
    private ImageLoader imageLoader;

    public ZanReciveAdapter(Context context, List<AnLiModel> list) {
        this.context = context;
        this.list = list;
        imageLoader = new ImageLoader(context);
    }

    /**
     * Only swaps the reference; rows refresh when the list view next requests them.
     */
    public void setData(List<AnLiModel> list) {
        this.list = list;
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LinearLayout.inflate(context,
                    R.layout.zan_recive_item, null);
        }
        // Views are fetched by id through ViewHolder.get on every call, fresh or recycled row.
        TextView text = ViewHolder.get(convertView, R.id.text);
        TextView text2 = ViewHolder.get(convertView, R.id.text2);
        ImageView image = ViewHolder.get(convertView, R.id.imageview);
        TextView text4 = ViewHolder.get(convertView, R.id.text4);
        text.setText(list.get(position).name);
        text2.setText(list.get(position).time);
        text4.setText(list.get(position).title);
        // img is appended straight after the base address, so it must start with a slash.
        imageLoader.displayImage("http://www.app-server.example" + list.get(position).img, image);
        return convertView;
    }

}
