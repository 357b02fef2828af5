/*
 * Runs a guide pager whose images come from the server. onCreate requests the banner list; when
 * getIOAuthCallBack receives it as a String[], it builds one ImageView per entry, attaches the
 * adapter, sets up the dot indicators and selects page 0. imStrings, dots and currentIndex are
 * state shared between these steps. Page swipes and dot taps both go through setCurDot, which
 * keeps exactly one dot disabled to mark the selected page. Reaching the last page reveals a
 * button that opens LoginPanel and closes this screen.
 */
package com.brivevel.mainpanel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.ViewPagerAdapter;
import com.brivevel.tool.UserSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerDemoActivity extends ActivityModel implements
		View.OnClickListener, ViewPager.OnPageChangeListener, IOAuthCallBack {
	// 定义ViewPager对象
	private ViewPager vp;

	// 定义ViewPager适配器
	private ViewPagerAdapter vpAdapter;

	// 定义一个ArrayList来存放View
	private List<View> views;

	// 底部小点的图片
	private ImageView[] dots;

	// 记录当前选中位置
	private int currentIndex;
	private Button button;
	private XUtilsHelper xUtilsHelper;
	String[] imStrings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagermain);

		xUtilsHelper = new XUtilsHelper(instance, handler);
		// Response banner is handled in getIOAuthCallBack, which uses views and vp. Both are
		// assigned below, so the callback must not arrive before onCreate finishes.
		xUtilsHelper.sendGet(
				"/Home.aspx?action=getimg" + "&id=9", this,
				XUtilsHelper.banner);

		views = new ArrayList<View>();
		UserSharedPreferences.saveOAuth(getApplicationContext(), true,
				UserSharedPreferences.isFirst);
		button = (Button) findViewById(R.id.button);
		vp = (ViewPager) findViewById(R.id.viewpager);
	}

	/**
	 * 初始化底部小点
	 */
	private void initDots() {
		// Dots are taken by index from the existing children of the ll layout, so it must hold at
		// least imStrings.length children. An empty image list leaves dots empty, and dots[0] then
		// throws.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[imStrings.length];

		// 循环取得小点图片
		for (int i = 0; i < imStrings.length; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为灰色
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态
	}

	/**
	 * 设置当前view
	 * 
	 * @param position
	 */
	private void setCurView(int position) {
		// Positions outside the loaded image list are ignored rather than passed to the pager.
		if (position < 0 || position >= imStrings.length) {
			return;
		}

		vp.setCurrentItem(position);
	}

	/**
	 * 设置当前指示点
	 * 
	 * @param positon
	 */
	private void setCurDot(int positon) {
		// Swaps the dot states. For example, with currentIndex 0 and positon 2, dot 2 is disabled
		// (selected), dot 0 is re-enabled and currentIndex becomes 2. Reselecting the current page
		// changes nothing.
		if (positon < 0 || positon > imStrings.length - 1
				|| currentIndex == positon) {
			return;
		}

		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	// 当滑动状态改变时调用
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	// 当前页面被滑动时调用
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// 当新的页面被选中时调用
	@Override
	public void onPageSelected(int position) {
		// 设置底部小点选中状态
		setCurDot(position);
		// Only the last page shows the button, and nothing hides it again, so swiping back leaves
		// it visible.
		if (position == imStrings.length - 1) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getApplicationContext(),
							LoginPanel.class));
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the dot's index set in initDots. If the pager move already updated the dots,
		// the second setCurDot call returns early.
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);
	}

	@Override
	protected void btn_left() {
		instance.finish();

	}

	@Override
	protected void btn_right() {

	}

	@Override
	protected int getCenterView() {
		return 0;
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.banner) {

			imStrings = (String[]) result;

			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 初始化引导页视图列表
			for (int i = 0; i < imStrings.length; i++) {
				ImageView iView = new ImageView(this);
				iView.setLayoutParams(mParams);
				ImageLoader.getInstance().displayImage(
						"http://www.imgserver.example" + imStrings[i], iView);
				// FIT_XY stretches each image to fill its view, ignoring the image's aspect ratio.
				iView.setScaleType(ImageView.ScaleType.FIT_XY);
				views.add(iView);
			}

			// 初始化adapter
			vpAdapter = new ViewPagerAdapter(views);
			vp.setAdapter(vpAdapter);
			// 绑定回调
			vp.setOnPageChangeListener(this);
			// 初始化底部小点
			initDots();
			// The pager selects its first page without calling onPageSelected, so a one-page guide
			// gets its button here.
			onPageSelected(0);
		}

	}
}
