/*
 * Shows a paged service-hall list fetched from /Market.aspx. The filter fields item, progress and
 * sort are sent with every request, together with page. Each of the three filter popups is built
 * on its first tap and reused after that. Its item listener writes the chosen filter, sets page to
 * 1 and calls loadData. Replies reach getIOAuthCallBack, which either replaces or extends the
 * list. Tapping a row opens one of two detail screens, chosen by the row's status.
 */
package com.brivevel.mainpanel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.activitymodel.ZXJApplication;
import com.brivevel.adapter.YuCeShiAnLiAdapter;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.YuCeShiXiangModel;
import com.brivevel.qcdetail.QiuCeWJDetailPanel;
import com.brivevel.tool.UserSharedPreferences;
import com.brivevel.view.MorePopWindow;
import com.brivevel.view.XListView;
import com.brivevel.yuce.OtherWebPanel;

import java.util.Arrays;
import java.util.List;

/**
 * Service hall list with three filter popups. Every filter change and every pull-to-refresh resets
 * page to 1 and reloads. Results come back through getIOAuthCallBack with type anli.
 */
public class AnLiPanel extends ActivityModel implements XListView.IXListViewListener,
		IOAuthCallBack {
	// 服务项目数据源列表
	private List<YuCeShiXiangModel> fuwuxiangmuList;
	// 选择完成进度集合
	private List<String> wanchengjindu;
	// 选择排序集合
	private List<String> paixunList;
	// popWindow
	private MorePopWindow popWindow;
	/**
	 * popWindow2 and popWindow3 follow the same pattern as popWindow: they are created on the
	 * first tap of their button and kept for later taps.
	 */
	private MorePopWindow popWindow2;
	private MorePopWindow popWindow3;
	// 服务项目按钮
	@ViewInject(R.id.text)
	private RadioButton radioButton;
	// 完成进度按钮
	@ViewInject(R.id.text2)
	private RadioButton radioButton2;
	// 排序按钮
	@ViewInject(R.id.text3)
	private RadioButton radioButton3;
	/**
	 * These share their ids with the three RadioButton fields, so each pair points at the same
	 * view.
	 */
	@ViewInject(R.id.text)
	private TextView textView;
	@ViewInject(R.id.text2)
	private TextView textView2;
	@ViewInject(R.id.text3)
	private TextView textView3;
	// layout
	private RadioGroup radioGroup;
	// 排序辅助变量
	private String sort = "new";
	// 服务项目辅助变量
	private int item;
	// 选择完成进度辅助变量
	private int progress;
	// xlistview页码
	private int page = 1;

	@OnClick({ R.id.text, R.id.text2, R.id.text3 })
	public void RadioButton(View view) {
		if (R.id.text == view.getId()) {
			// The popup gets its data only when it is built, and it is anchored to radioGroup. The
			// item listener below is set again on every tap, replacing the previous one.
			if (popWindow == null) {
				popWindow = new MorePopWindow(instance);
				popWindow.setData(fuwuxiangmuList, 0);
				popWindow.showPopupWindow(radioGroup);
			} else {
				popWindow.showPopupWindow(radioGroup);
			}
			popWindow.myList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Example: if the user picks position 0 ("全部"), item becomes 0 and the
							// request sends item=0.
							item = fuwuxiangmuList.get(position).id;
							radioButton
									.setText(fuwuxiangmuList.get(position).name);
							popWindow.dismiss();
							page = 1;
							loadData();
						}
					});
		} else if (R.id.text2 == view.getId()) {
			if (popWindow2 == null) {
				popWindow2 = new MorePopWindow(instance);
				popWindow2.setData(wanchengjindu, 0);
				popWindow2.showPopupWindow(radioGroup);
			} else {
				popWindow2.showPopupWindow(radioGroup);
			}
			popWindow2.myList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							popWindow2.dismiss();
							page = 1;
							// Positions 0 to 4 are copied into progress as they are. A higher
							// position leaves progress unchanged but still reloads and relabels
							// the button.
							switch (position) {
							case 0:
								progress = 0;
								break;
							case 1:
								progress = 1;
								break;
							case 2:
								progress = 2;
								break;
							case 3:
								progress = 3;
								break;
							case 4:
								progress = 4;
								break;
							default:
								break;
							}
							// The request goes out before the button label changes. Both happen in
							// the same tap.
							loadData();
							radioButton2.setText(wanchengjindu.get(position));

						}
					});
		} else if (R.id.text3 == view.getId()) {
			if (popWindow3 == null) {
				popWindow3 = new MorePopWindow(instance);
				popWindow3.setData(paixunList, 0);
				popWindow3.showPopupWindow(radioGroup);
			} else {
				popWindow3.showPopupWindow(radioGroup);
			}
			popWindow3.myList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							radioButton3.setText(paixunList.get(position));
							// Example: position 3 sends sort=comments. Positions 2 and 5 both send
							// "hot". Any position above 5 keeps the previous sort.
							switch (position) {
							case 0:
								sort = "new";
								break;
							case 1:
								sort = "near";
								break;
							case 2:
								sort = "hot";
								break;
							case 3:
								sort = "comments";
								break;
							case 4:
								sort = "rate";
								break;
							case 5:
								sort = "hot";
								break;
							default:
								break;
							}
							popWindow3.dismiss();
							page = 1;
							loadData();

						}
					});
		}
	}

	@ViewInject(R.id.xlistview)
	private XListView xListView;
	// 服务大厅的列表集合
	private List<AnLiModel> list;
	// 服务大厅的Adapter
	private YuCeShiAnLiAdapter adapter;
	/**
	 * Created in onCreate with the inherited handler. It must exist before loadData or onResume
	 * sends anything.
	 */
	XUtilsHelper xUtilsHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("服务大厅");
		ViewUtils.inject(this);
		xListView.setXListViewListener(this);
		changeLeftButtonColor(R.drawable.back);
		// 初始化排序集合
		paixunList = Arrays.asList(getResources()
				.getStringArray(R.array.paixu));
		// 初始化完成进度集合
		wanchengjindu = Arrays.asList(getResources().getStringArray(
				R.array.wanchengjindu));

		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		// 初始化帮助类
		xUtilsHelper = new XUtilsHelper(instance, handler);
        //加载数据
		loadData();
		// 获取服务项目数据源
		fuwuxiangmuList = (List<YuCeShiXiangModel>) UserSharedPreferences
				.readOAuth(instance, UserSharedPreferences.yuceshixiang);
		// Read only after the first loadData call. "全部" with id 0 is put at index 0, so the first
		// popup row clears the service filter.
		YuCeShiXiangModel yuCeShiXiangModel = new YuCeShiXiangModel(0, "全部");
		fuwuxiangmuList.add(0,yuCeShiXiangModel);
		// This is the anchor for all three popups, so it must be set before the first filter tap.
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		// 服务大厅中列表Item单击事件
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Row positions are one ahead of list indexes, so position 1 reads list
						// index 0. Status 3 opens QiuCeWJDetailPanel and any other status opens
						// OtherWebPanel. Both get title, img and id, plus the whole model
						// serialized under "object".
						if (list.get(arg2 - 1).status == 3) {
							Intent intent = new Intent(instance,
									QiuCeWJDetailPanel.class);
							intent.putExtra("title", list.get(arg2 - 1).title);
							intent.putExtra("img", list.get(arg2 - 1).img);
							intent.putExtra("id", list.get(arg2 - 1).id);
							Bundle bundle=new Bundle();
							bundle.putSerializable("object", list.get(arg2 - 1));
							intent.putExtras(bundle);
							startActivity(intent);
							
						} else {// 其他状态
							Intent intent = new Intent(instance,
									OtherWebPanel.class);
							intent.putExtra("title", list.get(arg2 - 1).title);
							intent.putExtra("img", list.get(arg2 - 1).img);
							intent.putExtra("id", list.get(arg2 - 1).id);
							Bundle bundle=new Bundle();
							bundle.putSerializable("object", list.get(arg2 - 1));
							intent.putExtras(bundle);
							startActivity(intent);
						
						}

					}
				});

	}

	@Override
	protected int getCenterView() {
		return R.layout.jingdian_main;
	}

	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {

	}

	private void loadData() {
		// Example: page 2 with the defaults sends
		// ...&pagesize=20&page=2&sort=new&lon=...&lat=...&item=0&progress=0. The page size is
		// fixed at 20.
		String url = "/Market.aspx?action=list"+"&pagesize=20"+"&page="+page+"&sort="+sort+"&lon="+ZXJApplication.lontitude
				+"&lat="+ZXJApplication.latitude+"&item="+item+"&progress="+progress;
		xUtilsHelper.sendGet(url, this, XUtilsHelper.anli);
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadData();
		// Both indicators stop as soon as loadData returns, not when the reply arrives.
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// page moves forward before the request is sent, so the callback appends this reply
		// instead of replacing the list.
		page++;
		loadData();
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.anli) {
			// Page 1 replaces the list and later pages append; a page that comes before any list
			// starts it.
			if (page == 1 || list == null) {
				list = (List<AnLiModel>) result;
			} else {
				list.addAll((List<AnLiModel>) result);
			}
			// The adapter is built on the first reply and reused after that. Later replies only
			// hand it the updated list.
			if (adapter == null) {
				adapter = new YuCeShiAnLiAdapter(instance, list);
				xListView.setAdapter(adapter);
			}
			adapter.setData(list);
			 adapter.notifyDataSetInvalidated();
			xListView.invalidate();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 返回页面时重新加载当前列表
		if (xListView != null) {
			// Reloads from the first page with the same filters as loadData, so the reply replaces
			// the list instead of appending a page it already holds.
			page = 1;
			// onResume also runs right after onCreate. At that point xListView is already
			// injected, so the first display sends a second page-1 request.
			String url = "/Market.aspx?action=list"+"&pagesize=20"+"&page="+page+"&sort="+sort+"&lon="+ZXJApplication.lontitude
					+"&lat="+ZXJApplication.latitude+"&item="+item+"&progress="+progress;
			xUtilsHelper.sendGet(url, this,
					XUtilsHelper.anli,false);
		}
	}
}
