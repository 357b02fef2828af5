/*
 * Lists YuCeShiModel entries as yuceshi_list_item rows with picture, level badge, name, level
 * title, area, accuracy, order count and good count. Each fresh row's views are looked up once and
 * kept in the inner ViewHolder stored as the row's tag, so recycled rows skip findViewById.
 * Pictures go through the ImageLoader built in the constructor, at the server base address joined
 * with the element's img path.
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
import com.brivevel.model.YuCeShiModel;
import com.brivevel.tool.Tool;

import java.util.List;

public class YuCeShiAdapter extends BaseAdapter {
    private List<YuCeShiModel> list;
    public Context context;
    ImageLoader imageLoader;

    public YuCeShiAdapter(Context context, List<YuCeShiModel> list) {
        this.context = context;
        this.list = list;
        imageLoader = new ImageLoader(context);
    }

    /**
     * Raw List, unchecked here; a non-YuCeShiModel element fails with ClassCastException only when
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
        // Fresh rows look up all eight views and store the holder as the tag; recycled rows cast
        // that tag back, which relies on every row having passed through this branch first.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context,
                    R.layout.yuceshi_list_item, null);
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
        // img is appended straight after the base address, so it must start with a slash to form a
        // valid path.
        imageLoader.displayImage("http://www.app-server.example" + list.get(position).img,
                holder.imageView);
        holder.imageView2.setBackgroundResource(Tool
                .getLevelImage(list.get(position).level));
        holder.textView.setText(list.get(position).name);
        // Titles exist only for levels 1 to 5; any other level shows none.
        switch (list.get(position).level) {
            case 1:
                holder.textView2.setText("初级预测师");
                break;
            case 2:
                holder.textView2.setText("中级预测师");
                break;
            case 3:
                holder.textView2.setText("高级预测师");
                break;
            case 4:
                holder.textView2.setText("签约预测大师");
                break;
            case 5:
                holder.textView2.setText("预测大师");
                break;
            default:
                holder.textView2.setText("");
                break;
        }
        // getRate's value is followed by a literal %, so a rate of 85 reads 准确率：85%.
        holder.textView4.setText("准确率：" + list.get(position).getRate() + "%");
        holder.textView5.setText("接单量：" + list.get(position).order);

        // Concatenating with an empty string turns area into text, and a null area into the word
        // null.
        holder.textView3.setText(""
                + list.get(position).area);

        holder.textView6.setText("" + list.get(position).good);

        return convertView;
    }

    /**
     * Here the name ViewHolder means this inner class, which shadows the package-level ViewHolder
     * used by the other adapters.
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
