/*
 * Full-screen-width drop-down popup showing a list inflated from the pop_select layout. The
 * constructor sets its size, focus, transparent background and animation. setData fills the list
 * through TypeAdapter and scrolls to a given row, so it has to run before the list shows any rows.
 * showPopupWindow anchors the popup below a view.
 */
package com.brivevel.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivevel.R;
import com.brivevel.adapter.TypeAdapter;

import java.util.List;

public class MorePopWindow extends PopupWindow {

	private View conentView;
	private Context context;
	public ListView myList;

	@SuppressLint("ResourceAsColor")
	public MorePopWindow(Activity context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.pop_select, null);
		// The popup width is the full width of the activity's default display, in pixels.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高 
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with the non-null background drawable set below, this lets a tap outside the
		// popup dismiss it.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		myList=(ListView) conentView.findViewById(R.id.listview);
	}
	public void setData(List list,int position){
		myList.setAdapter(new TypeAdapter(context, list));
		// Scrolls the list so that the row at this adapter index is the first one visible.
		myList.setSelection(position);
	}
	/**
	 * The x offset is half of the anchor's layout-params width: a 200 px anchor gives x = 100 and
	 * y = 18 px below it. MATCH_PARENT (-1) and WRAP_CONTENT (-2) give 0 and -1 by integer
	 * division.
	 */
	@SuppressWarnings("deprecation")
	 public void showPopupWindow(View parent) {    
        //以下拉方式显示popupwindow    
        this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
    }  
	 
}
