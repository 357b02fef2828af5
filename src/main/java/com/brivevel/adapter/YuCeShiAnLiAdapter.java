/*
 * Lists AnLiModel cases as main_list_item rows with picture, title, item, area, time, comment and
 * good counts, plus a status badge. Looked-up views are cached per row in the inner ViewHolder
 * tag, and pictures go through Universal Image Loader's shared instance rather than a loader held
 * by the adapter.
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
import com.brivevel.tool.Tool;

import java.util.List;

public class YuCeShiAnLiAdapter extends BaseAdapter {
    private List<AnLiModel> list;
    public Context context;

    public YuCeShiAnLiAdapter(Context context, List<AnLiModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Raw List, unchecked here; a non-AnLiModel element fails with ClassCastException only when
     * getView reads it.
     */
    public void setData(List list) {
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
        ViewHolder holder;
        // Fresh rows look up their eight views once and keep them as the tag; recycled rows reuse
        // that tag.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context,
                    R.layout.main_list_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.imageview);
            holder.imageView2 = (ImageView) convertView
                    .findViewById(R.id.imageview2);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            holder.textView2 = (TextView) convertView.findViewById(R.id.text2);
            holder.textView3 = (TextView) convertView.findViewById(R.id.text3);
            holder.textView4 = (TextView) convertView.findViewById(R.id.text4);
            holder.textView5 = (TextView) convertView.findViewById(R.id.text5);
            holder.textView6 = (TextView) convertView.findViewById(R.id.text6);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The Universal Image Loader singleton must be initialised with a configuration before
        // this runs, or displayImage throws IllegalStateException.
        ImageLoader.getInstance().displayImage("http://www.app-server.example" + list.get(position).img, holder.imageView);

        holder.textView.setText(list.get(position).title);
        holder.textView2.setText(list.get(position).item);
        holder.textView3.setText(list.get(position).area);
        holder.textView4.setText(list.get(position).time);
        // Appending an empty string makes the counts text; a bare int passed to setText would be
        // taken as a string resource id.
        holder.textView5.setText(list.get(position).comments + "");
        holder.textView6.setText(list.get(position).good + "");
        // When getSatus returns 0 there is no badge, so a recycled row's badge is cleared.
        if (Tool.getSatus(list.get(position).status) != 0)
            holder.imageView2.setBackgroundResource(Tool.getSatus(list.get(position).status));
        else
            holder.imageView2.setBackgroundResource(0);
        return convertView;

    }

    /**
     * Inside this adapter ViewHolder means this inner class, shadowing the package-level
     * ViewHolder whose get helper other adapters call.
     */
    public class ViewHolder {
        private ImageView imageView;
        private ImageView imageView2;
        private TextView textView;
        private TextView textView2;
        private TextView textView3;
        private TextView textView4;
        private TextView textView5;
        private TextView textView6;
    }
}
