/*
 * Feeds a list view with AnLiModel orders, one my_qiuce_item row per element. getView fills time
 * and title, then picks a state caption and an action label from the status code; statuses 0, 3,
 * 4, 5 and 6 also make the label open OtherWebPanel with the order id, a page title and a server
 * page address. The list is read both when a row is drawn and again when its label is tapped.
 */
package com.brivevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.model.AnLiModel;
import com.brivevel.yuce.OtherWebPanel;

import java.util.List;

public class PutongOrderAdapter extends BaseAdapter {
    /**
     * Kept by reference; getCount and every row read it directly, so it must be non-null.
     */
    private List<AnLiModel> list;
    public Context context;

    public PutongOrderAdapter(Context context, List<AnLiModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference; rows on screen change once the list view asks for them again, for
     * example after notifyDataSetChanged.
     */
    public void setData(List<AnLiModel> list) {
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Returns the boxed position, not the AnLiModel at that index.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * position is final so the listeners can capture it; they call list.get(position) at tap time,
     * so after setData a tap reads the new list at that index.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no row to recycle; a recycled row still holds the previous
        // element's text until it is overwritten below.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.my_qiuce_item, null);
        }
        TextView text = ViewHolder.get(convertView, R.id.text);
        TextView text2 = ViewHolder.get(convertView, R.id.text2);
        TextView des = ViewHolder.get(convertView, R.id.des);
        TextView status = ViewHolder.get(convertView, R.id.status);
        text.setText(list.get(position).time);
        // recycled rows must not keep the listener of another order
        status.setOnClickListener(null);
        switch (list.get(position).status) {
            case 0:
                text2.setText("已完成");
                status.setText("详情");
                status.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, OtherWebPanel.class);
                        intent.putExtra("id", list.get(position).id);
                        intent.putExtra("title", "详情");
                        intent.putExtra("url", "http://www.app-server.example/app/Respond.aspx");
                        context.startActivity(intent);
                    }
                });
                break;
            // Statuses 1, 2 and 7 set captions only, so with the listener cleared above their
            // label ignores taps.
            case 1:
                status.setText("付款");
                text2.setText("未付款");
                break;
            case 2:
                status.setText("详情");
                text2.setText("已付款");

                break;
            case 3:
                status.setText("预测");
                text2.setText("已接单");
                status.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, OtherWebPanel.class);
                        intent.putExtra("id", list.get(position).id);
                        intent.putExtra("title", "预测");
                        intent.putExtra("url", "http://www.app-server.example/app/AddForecastResult.aspx");
                        context.startActivity(intent);
                    }
                });
                break;
            case 4:
                status.setText("修改");
                text2.setText("未评价");
                // Status 4 opens the same AddForecastResult page as status 3, only titled 修改
                // instead of 预测.
                status.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OtherWebPanel.class);
                        intent.putExtra("id", list.get(position).id);
                        intent.putExtra("title", "修改");
                        intent.putExtra("url", "http://www.app-server.example/app/AddForecastResult.aspx");
                        context.startActivity(intent);

                    }
                });
                break;
            case 5:
                status.setText("详情");
                text2.setText("未反馈");
                // Status 5 goes to the Evaluated page, not Respond, though its label also reads
                // 详情.
                status.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OtherWebPanel.class);
                        intent.putExtra("id", list.get(position).id);
                        intent.putExtra("title", "详情");
                        intent.putExtra("url", "http://www.app-server.example/app/Evaluated.aspx");
                        context.startActivity(intent);
                    }
                });

                break;
            case 6:
                status.setText("详情");
                text2.setText("已完成");
                // Status 6 builds the same listener as status 0: the Respond page titled 详情.
                status.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, OtherWebPanel.class);
                        intent.putExtra("id", list.get(position).id);
                        intent.putExtra("title", "详情");
                        intent.putExtra("url", "http://www.app-server.example/app/Respond.aspx");
                        context.startActivity(intent);
                    }
                });
                break;
            case 7:
                status.setText("详情");
                text2.setText("已取消");
                break;
            default:
                break;
        }
        // Set after the switch, so any status, even one no case matches, shows the element's
        // title.
        des.setText(list.get(position).title);
        return convertView;
    }
}
