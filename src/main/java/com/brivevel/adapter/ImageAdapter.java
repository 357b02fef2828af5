/*
 * Feeds a list or grid with one only_img cell per path. Each path is appended to a fixed server
 * address and passed to the image loader, and ViewHolder caches each cell's image view so it is
 * looked up only once.
 */
package com.brivevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivevel.R;

/**
 * Thumbnails (only_img) of the server image paths of an order; a null array shows none.
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private String[] paths;

    public ImageAdapter(Context context, String[] paths) {
        this.context = context;
        // Replacing null with an empty array lets getCount and getView run without null checks.
        this.paths = paths == null ? new String[0] : paths;
    }

    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.only_img, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.imageview);
        // Paths are relative: a path such as /upload/a.jpg is loaded from the fixed host followed
        // by /upload/a.jpg.
        ImageLoader.getInstance().displayImage("http://www.app-host.example" + paths[position], imageView);
        return convertView;
    }
}
