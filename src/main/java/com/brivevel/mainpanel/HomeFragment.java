/*
 * Builds the home tab. On creation it wires the list, the grid and the "more" links, then fires
 * several GET requests whose replies all come back through getIOAuthCallBack, keyed by the request
 * type constant, to fill the banner, the case list and the recommended grid. Tapping a case or a
 * recommended item opens its detail screen, using the model lists those replies stored. The second
 * shortcut instead asks the server whether the user may post. The ret code in the reply then
 * either opens the post screen directly or shows a dialog whose confirm button leads to the post
 * screen or the personal centre.
 */
package com.brivevel.mainpanel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.brivevel.R;
import com.brivevel.activitymodel.FragmentModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.TuiJianAdapter;
import com.brivevel.adapter.YuCeShiAnLiAdapter;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.UserModel;
import com.brivevel.model.YuCeShiModel;
import com.brivevel.persionalCentral.PuTongMyMainPanel;
import com.brivevel.qcdetail.QiuCeWJDetailPanel;
import com.brivevel.view.CircularBannerView;
import com.brivevel.view.MyCustomDialog;
import com.brivevel.view.MyGridView;
import com.brivevel.view.MyList;
import com.brivevel.yuce.OtherWebPanel;
import com.brivevel.yuce.PostZhouYiAboutPanel;
import com.brivevel.yuceshi.YuCeShiDetailPanel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends FragmentModel implements IOAuthCallBack {
	/**
	 * Filled only by the anli reply; the list's item click reads it by position, so it must match
	 * the adapter currently on the list.
	 */
	private List<AnLiModel> anLiModels;
	private List<YuCeShiModel> yuCeShiModels;
	HttpUtils httpUtils;
	/**
	 * Relative image paths from the banner reply; setBannder prefixes them with the host.
	 */
	private String[] bannderModels;
	CircularBannerView bannerView;
	private View parentView;
	XUtilsHelper xUtilsHelper;
	private MyGridView gridView;
	private MyList listView;
	@ViewInject(R.id.gengduo1)
	private TextView yuceshi_gengduo;
	@ViewInject(R.id.gengduo2)
	private TextView jingdian_gengduo;
	int numYou;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hideTitle();
		UmengUpdateAgent.update(getActivity());
		// Must exist before getData runs, since every request goes through this helper and replies
		// return on the fragment's handler.
		xUtilsHelper = new XUtilsHelper(getActivity(), handler);
		gridView = (MyGridView) getActivity().findViewById(R.id.gridview);
		listView = (MyList) getActivity().findViewById(R.id.listview);
		initView();
		httpUtils = new HttpUtils();
		bannerView = (CircularBannerView) getActivity().findViewById(
				R.id.banner);
		getData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Cases with status 3 open the native detail screen, all others the web detail
				// screen; both receive the title, image, id and the whole serialized model.
				if (anLiModels.get(arg2).status == 3) {
					Intent intent = new Intent(getActivity(),
							QiuCeWJDetailPanel.class);
					intent.putExtra("title", anLiModels.get(arg2).title);
					intent.putExtra("img", anLiModels.get(arg2).img);
					intent.putExtra("id", anLiModels.get(arg2).id);
					Bundle bundle = new Bundle();
					bundle.putSerializable("object",anLiModels.get(arg2));
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							OtherWebPanel.class);
					intent.putExtra("title", anLiModels.get(arg2).title);
					intent.putExtra("img", anLiModels.get(arg2).img);
					intent.putExtra("id", anLiModels.get(arg2).id);
					Bundle bundle = new Bundle();
					bundle.putSerializable("object",anLiModels.get(arg2));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	private void initView() {
		yuceshi_gengduo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), YuCeShiPanel.class));
			}
		});
		jingdian_gengduo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), AnLiPanel.class));
			}
		});

	}

	@Override
	protected void btn_left() {
	}

	/**
	 * Asks the server whether this user may post; the reply is handled in the checkNum branch of
	 * getIOAuthCallBack.
	 */
	private void checkNum() {
		String url = "/Market.aspx?action=applycheck";
		url += "&userid=" + UserModel.getUserModel(getActivity()).id;
		xUtilsHelper.sendGet(url, this, XUtilsHelper.checkNum);
	}

	@OnClick({ R.id.text, R.id.text2, R.id.text3 })
	public void TiaoZhuan(View view) {
		if (view.getId() == R.id.text) {
			startActivity(new Intent(getActivity(), AnLiPanel.class));
		} else if (view.getId() == R.id.text2) {
			checkNum();
		} else if (view.getId() == R.id.text3) {
			startActivity(new Intent(getActivity(), ZhiMaKaiMenPanel.class));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the case list each time the tab returns to the foreground; the null check
		// skips this until onActivityCreated has looked up the list view.
		if (listView != null) {
			String url = "/Market.aspx?action=list";
			url += "&lon=0&lat=0&pagesize=8&page=1&progress=4";
			xUtilsHelper.sendGet(url, this, XUtilsHelper.anli,false);
		}
	}

	@Override
	protected void btn_right() {
	}

	@Override
	protected int getCenterView() {
		return R.layout.home;
	}

	/**
	 * Turns each relative path into a full URL on the app host with an empty description, so a
	 * path "/a.jpg" becomes the host followed by "/a.jpg". Both arrays have the banner count's
	 * length.
	 */
	private void setBannder() {
		String[] desc = new String[bannderModels.length];
		String[] url = new String[bannderModels.length];
		for (int i = 0; i < bannderModels.length; i++) {
			url[i] = "http://www.app-host.example" + bannderModels[i];
			desc[i] = "";
		}
		bannerView.setImageResouce(url, desc, null);
	}

	/**
	 * Sends six requests without waiting on each other, so replies may arrive in any order; each
	 * type constant routes its reply to its own branch.
	 */
	private void getData() {
		String img = "/Home.aspx?action=getimg";
		img += "&id=6";
		xUtilsHelper.sendGet(img, this, XUtilsHelper.banner);
		String jingdianlist = "/Market.aspx?action=list";
		jingdianlist += "&lon=0&lat=0&pagesize=8&page=1&progress=4";
		xUtilsHelper.sendGet(jingdianlist, this, XUtilsHelper.anli);
		String tuijianstring = "/Home.aspx?action=augur";
		tuijianstring += "&pagesize=8&page=1"
				+ "&lon=0&lat=0";
		xUtilsHelper.sendGet(tuijianstring, this, XUtilsHelper.yuceshilist);
		xUtilsHelper.sendGet("/Market.aspx?action=getitem&id=1", this, XUtilsHelper.yuceitem, false);
		xUtilsHelper.sendGet("/Home.aspx?action=getservice", this, XUtilsHelper.fuwuxiangmu, false);
		xUtilsHelper.sendGet("/Home.aspx?action=getskill", this, XUtilsHelper.getSkill, false);
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.banner) {
			// Stored before setBannder, which reads the field instead of taking a parameter.
			bannderModels = (String[]) result;
			setBannder();
		} else if (type == XUtilsHelper.anli) {
			// The adapter is replaced whole on each reply, including the onResume refresh, which
			// keeps it in step with anLiModels.
			anLiModels = (List<AnLiModel>) result;
			listView.setAdapter(new YuCeShiAnLiAdapter(getActivity(),
					anLiModels));
		} else if (type == XUtilsHelper.yuceshilist) {
			yuCeShiModels = (List<YuCeShiModel>) result;
			gridView.setAdapter(new TuiJianAdapter(getActivity(), yuCeShiModels));
			// Set only once the first grid reply arrives; it reads yuCeShiModels at click time, so
			// it sees the latest list.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent(getActivity(),
							YuCeShiDetailPanel.class);
					intent.putExtra("id", yuCeShiModels.get(arg2).id);
					startActivity(intent);
				}
			});
		} else if (type == XUtilsHelper.qiuce_jiedan) {
			if ((Boolean) result) {
				startActivity(new Intent(getActivity(),
						PostZhouYiAboutPanel.class));
			}
		} else if (type == XUtilsHelper.checkNum) {
			// ret picks the outcome. 0 opens the post screen. 1 shows the server message, and both
			// buttons only close it. 2 lets confirm open the post screen. 3 lets confirm open the
			// personal centre.
			JSONObject jsonObject = (JSONObject) result;
			try {
				// getInt throws JSONException when ret is missing or not numeric; the catch below
				// then only prints the trace.
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					startActivity(new Intent(getActivity(),
							PostZhouYiAboutPanel.class));
				} else if (ret == 1) {
					MyCustomDialog dialog = new MyCustomDialog(getActivity(),
							jsonObject.getString("message"),
							new MyCustomDialog.OnCustomDialogListener() {

								@Override
								public void back(int id, Dialog dialog) {
									if (id == R.id.queding) {
										dialog.dismiss();
									} else if (id == R.id.quxiao) {
										dialog.dismiss();
									}
								}
							});
					dialog.show();
				} else if (ret == 2) {
					MyCustomDialog dialog = new MyCustomDialog(getActivity(),
							jsonObject.getString("message"),
							new MyCustomDialog.OnCustomDialogListener() {

								@Override
								public void back(int id, Dialog dialog) {
									if (id == R.id.queding) {
										startActivity(new Intent(
												getActivity(),
												PostZhouYiAboutPanel.class));
									} else if (id == R.id.quxiao) {
										dialog.dismiss();
									}
								}
							});
					dialog.show();
				} else if (ret == 3) {
					MyCustomDialog dialog = new MyCustomDialog(getActivity(),
							jsonObject.getString("message"),
							new MyCustomDialog.OnCustomDialogListener() {

								@Override
								public void back(int id, Dialog dialog) {
									if (id == R.id.queding) {
										startActivity(new Intent(
												getActivity(),
												PuTongMyMainPanel.class));
									} else if (id == R.id.quxiao) {
										dialog.dismiss();
									}
								}
							});
					dialog.show();
				}else if (type==XUtilsHelper.couponNumber) {
					numYou=(Integer) result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
