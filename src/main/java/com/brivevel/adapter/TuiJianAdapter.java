/*
 * Fills main_grid_item cells from a list of YuCeShiModel. The relative img path is passed to the
 * image loader behind a fixed server address, the level becomes a badge drawable through
 * Tool.getLevelImage, and the name goes into the text. ViewHolder caches each cell's children so
 * they are looked up only once.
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
import com.brivevel.model.YuCeShiModel;
import com.brivevel.tool.Tool;

import java.util.List;

/**
 * Binds main_grid_item cells with the avatar, name and level of each recommended forecaster.
 */
public class TuiJianAdapter extends BaseAdapter {
    private List<YuCeShiModel> list;
    private Context context;

    public TuiJianAdapter(Context context, List<YuCeShiModel> list) {
        this.context = context;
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
            convertView = LinearLayout.inflate(context, R.layout.main_grid_item, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.imageview);
        ImageView imageView2 = ViewHolder.get(convertView, R.id.imageview2);
        TextView text = ViewHolder.get(convertView, R.id.text);
        ImageLoader.getInstance().displayImage("http://www.app-server.example" + list.get(position).img, imageView);
        // The badge is set as the view's background, so it is drawn across the view's bounds
        // rather than as the image content.
        imageView2.setBackgroundResource(Tool.getLevelImage(list.get(position).level));
        text.setText(list.get(position).name);
        return convertView;
    }
}
