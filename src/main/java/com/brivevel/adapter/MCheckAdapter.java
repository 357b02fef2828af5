/*
 * Shows each YuCeShiXiangModel name with a check box whose state comes from a static map from
 * position to boolean. Building an adapter resets that map to false for every index of its list;
 * other code changes entries through changeSelect and reads them through getIsSelected. Because
 * the map is static, every instance reads the same entries and only the newest adapter's selection
 * is kept.
 */
package com.brivevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.model.YuCeShiXiangModel;

import java.util.HashMap;
import java.util.List;

/**
 * m_check_item rows: a name and a check box per item. The checked state of each position is kept
 * in one static map, cleared for every new adapter.
 */
public class MCheckAdapter extends BaseAdapter {
    /**
     * Keys are list positions, not item ids, so the map only matches a list whose order stays the
     * same as when the adapter was built.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    private List<YuCeShiXiangModel> list;
    private Context context;

    public MCheckAdapter(List<YuCeShiXiangModel> list, Context context) {
        this.list = list;
        this.context = context;
        // Clearing first drops keys left by a longer earlier list; for example, a list of 5 after
        // a list of 8 leaves only keys 0 to 4.
        isSelected.clear();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Only the stored state changes; the visible boxes follow once the list redraws and getView
     * reads the map again.
     */
    public static void changeSelect(int position, boolean checked) {
        isSelected.put(position, checked);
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
            convertView = LinearLayout.inflate(context, R.layout.m_check_item, null);
        }
        TextView text = ViewHolder.get(convertView, R.id.text);
        CheckBox check = ViewHolder.get(convertView, R.id.check);
        text.setText(list.get(position).name);
        // The stored Boolean is unboxed here, so a position without a key would throw a
        // NullPointerException; the constructor fills every position of the list it was given.
        check.setChecked(isSelected.get(position));
        return convertView;
    }
}
