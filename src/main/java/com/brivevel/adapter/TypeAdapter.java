/*
 * Fills only_text rows from an untyped list by showing String.valueOf of each element. A String
 * shows itself and a YuCeShiXiangModel shows its name through toString, so one adapter serves both
 * kinds of list.
 */
package com.brivevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevel.R;

import java.util.List;

/**
 * Rows of only_text for the popup filters: a String or a YuCeShiXiangModel (its name) each.
 */
public class TypeAdapter extends BaseAdapter {
    private Context context;
    private List list;

    public TypeAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.only_text, null);
        }
        TextView text = ViewHolder.get(convertView, R.id.text);
        // A null element shows as the text null, while a YuCeShiXiangModel with a null name makes
        // valueOf return null and the row shows empty text.
        text.setText(String.valueOf(list.get(position)));
        return convertView;
    }
}
