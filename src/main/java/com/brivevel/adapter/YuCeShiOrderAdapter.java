/*
 * Binds AnLiModel orders to my_qiuce_item rows like PutongOrderAdapter, but handles only statuses
 * 0, 4 and 5. Status 0 opens OtherWebPanel at the Respond page and status 5 opens OtherWebPanel
 * too, both passing the order id, a title and the whole order serialized under "object"; status 4
 * opens StartYuCePanel with the id alone. Listeners read the list again at tap time, so the order
 * passed is whatever sits at that index then.
 */
package com.brivevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevel.R;
import com.brivevel.model.AnLiModel;
import com.brivevel.yuce.OtherWebPanel;
import com.brivevel.yuce.StartYuCePanel;

import java.util.List;

public class YuCeShiOrderAdapter extends BaseAdapter {
    private List<AnLiModel> list;
    public Context context;

    public YuCeShiOrderAdapter(Context context, List<AnLiModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference; visible rows refresh when the list view next requests them.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no row is offered for recycling; recycled rows keep old text until
        // overwritten.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context,
                    R.layout.my_qiuce_item, null);
        }
        TextView text = ViewHolder.get(convertView, R.id.text);
        TextView text2 = ViewHolder.get(convertView, R.id.text2);
        TextView des = ViewHolder.get(convertView, R.id.des);
        TextView status = ViewHolder.get(convertView, R.id.status);
        text.setText(list.get(position).time);
        // recycled rows must not keep the listener of another order
        status.setOnClickListener(null);
        // Any status but 0, 4 and 5 sets no listener, so the label ignores taps after the reset
        // above.
        switch (list.get(position).status) {
            case 0:
                text2.setText("已完成");
                status.setText("详情");
                status.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, OtherWebPanel.class);
                        intent.putExtra("id", list.get(position).id);
                        Bundle bundle = new Bundle();
                        // Compiles only because AnLiModel is Serializable; the whole order rides
                        // in the intent under "object" next to its id.
                        bundle.putSerializable("object", list.get(position));
                        intent.putExtras(bundle);
                        intent.putExtra("title", "详情");
                        intent.putExtra("url", "http://www.app-server.example/app/Respond.aspx");
                        context.startActivity(intent);
                    }
                });
                break;
            case 4:
                status.setText("预测");
                text2.setText("待预测");
                status.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // Status 4 passes only the id to StartYuCePanel: no title, url or
                        // serialized order.
                        Intent intent = new Intent(context, StartYuCePanel.class);
                        intent.putExtra("id", list.get(position).id);
                        context.startActivity(intent);
                    }
                });
                break;
            case 5:
                status.setText("详情");
                text2.setText("待反馈");
                status.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OtherWebPanel.class);
                        intent.putExtra("id", list.get(position).id);
                        intent.putExtra("title", "详情");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("object", list.get(position));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                break;

            default:
                break;
        }
        // Set after the switch, so every status shows the title.
        des.setText(list.get(position).title);
        return convertView;
    }
}
