/*
 * Renders YouHuiJuanModel coupons as youhuijuan_item rows: a fixed 预测券 heading, the tail of the
 * coupon code, the used state and a date, with isused choosing both the date and the row
 * background.
 */
package com.brivevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.model.YouHuiJuanModel;

import java.util.List;

public class YouHuiJuanAdapter extends BaseAdapter {
    private List<YouHuiJuanModel> list;
    public Context context;

    public YouHuiJuanAdapter(Context context, List<YouHuiJuanModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The raw List is not checked here; an element that is not a YouHuiJuanModel fails with
     * ClassCastException only when getView reads it.
     */
    public void setData(List list) {
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LinearLayout.inflate(context,
                    R.layout.youhuijuan_item, null);
        }
        TextView t1 = ViewHolder.get(convertView, R.id.text);
        TextView t2 = ViewHolder.get(convertView, R.id.text2);
        TextView t3 = ViewHolder.get(convertView, R.id.text3);
        TextView t4 = ViewHolder.get(convertView, R.id.text4);
        LinearLayout l1 = ViewHolder.get(convertView,
                R.id.linearLayout1);
        // code needs at least 10 characters or substring throws StringIndexOutOfBoundsException;
        // for a 16-character code it takes substring(6, 16).
        t1.setText("预测券");
        // only the last 10 characters of the code are shown
        t2.setText("优惠码："
                + list.get(position).code.substring(
                list.get(position).code.length() - 10,
                list.get(position).code.length()));
        // isused 0 shows the creation time on yellow_hua; any other value, not only 1, shows the
        // use time on hui_hua.
        if (list.get(position).isused == 0) {
            t4.setText("获得时间：" + list.get(position).createtime);
            l1.setBackgroundResource(R.drawable.yellow_hua);
        } else {
            t4.setText("使用时间：" + list.get(position).usetime);
            l1.setBackgroundResource(R.drawable.hui_hua);
        }
        t3.setText("使用状态："
                + (list.get(position).isused == 0 ? "未使用" : "已使用"));
        return convertView;
    }

}
