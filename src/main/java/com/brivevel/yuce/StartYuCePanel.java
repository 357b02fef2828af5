/*
 * Shows one request's details, lets the user attach photos and fill one analysis and result pair
 * per point row, and submits them through XUtilsHelper. onCreate sends two GETs, one for the
 * detail and one for the user's skills, and getIOAuthCallBack handles each reply by its type. The
 * detail reply fills the views, adds point rows to layoutPoint and starts the once-a-second
 * countdown; the skills reply fills the spinner. Local image paths collect in ImageList from
 * onActivityResult, and the submit button uploads them first, whose reply stores the URLs in
 * imageUrList and calls postData.
 */
package com.brivevel.yuce;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.MultiAlbum.MyActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dranonex.asny.ImageLoader;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.ImageAdapter;
import com.brivevel.adapter.PostImageAdapter;
import com.brivevel.mainpanel.MyOrderPanel;
import com.brivevel.mainpanel.ShowImageViewPanel;
import com.brivevel.model.QiuCeDetailModel;
import com.brivevel.model.UserModel;
import com.brivevel.model.YuCeShiXiangModel;
import com.brivevel.tool.Tool;
import com.brivevel.tool.UserSharedPreferences;
import com.brivevel.view.HorizontalListView;
import com.brivevel.view.MyCustomDialog;
import com.brivevel.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartYuCePanel extends ActivityModel implements IOAuthCallBack {

	@ViewInject(R.id.edit10)
	private EditText textView10;

	@ViewInject(R.id.gridview)
	private MyGridView myGridView;

	@ViewInject(R.id.text)
	private TextView textView;

	@ViewInject(R.id.endLayout)
	private LinearLayout endLayout;

	@ViewInject(R.id.text2)
	private TextView textView2;

	@ViewInject(R.id.text3)
	private TextView textView3;

	@ViewInject(R.id.text4)
	private TextView textView4;

	@ViewInject(R.id.text5)
	private TextView textView5;

	@ViewInject(R.id.text6)
	private TextView textView6;

	@ViewInject(R.id.text1)
	private TextView textView11;

	@ViewInject(R.id.text12)
	private TextView textView12;

	@ViewInject(R.id.nicheng)
	private TextView nicheng;

	@ViewInject(R.id.text13)
	private TextView textView13;

	@ViewInject(R.id.text16)
	private TextView textView16;

	@ViewInject(R.id.text17)
	private TextView textView17;

	@ViewInject(R.id.text18)
	private TextView textView18;

	@ViewInject(R.id.text19)
	private TextView textView19;

	@ViewInject(R.id.text14)
	private TextView textView14;

	@ViewInject(R.id.text15)
	private TextView textView15;

	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.endTime)
	private TextView endTime;

	@ViewInject(R.id.imageview)
	private ImageView imageView;

	@ViewInject(R.id.imageview2)
	private ImageView imageView2;

	@ViewInject(R.id.gridview_iamge)
	private HorizontalListView gallery;

	@ViewInject(R.id.button)
	private Button button;

	@ViewInject(R.id.layoutPoint)
	private LinearLayout layoutPoint;

	private ImageLoader imageLoader;

	@ViewInject(R.id.spinner)
	private Spinner spinner;

	private QiuCeDetailModel qiuCeDetailModel;

	private List<YuCeShiXiangModel> zhouyijineng;

	/**
	 * Skill ids from the myskill reply, index-aligned with jinnengName and the spinner, so the
	 * selected spinner position picks the id sent as skill.
	 */
	String skillid[];

	/**
	 * Local file paths of images still to upload; the gallery adapter and the image viewer both
	 * receive this list.
	 */
	private ArrayList<String> ImageList;

	private PostImageAdapter postImageAdapter;

	/**
	 * URLs returned by the upload; null until the first postImage reply, and each later upload
	 * reply appends to it.
	 */
	private List<String> imageUrList;

	/**
	 * Request id from the launching intent, 0 when the extra is absent; used in the detail GET and
	 * passed on to MyOrderPanel.
	 */
	private int id;

	private XUtilsHelper xUtilsHelper;

	private String url = "";

	/**
	 * Local images are uploaded first and the postImage reply then calls postData. Once imageUrList
	 * holds URLs, later clicks post those URLs without uploading again.
	 */
	@OnClick(R.id.button)
	public void onClickButton(View view) {
		// The overall text is checked before anything else, so an empty field never starts an
		// upload.
		if (textView10.getText().toString().length() == 0) {
			showToask("请填写排盘结果");
		} else if (ImageList.size() == 0) {
			// With no local images the form is posted at once and carries no img key.
			postData();
		} else {
			if (imageUrList == null || imageUrList.size() <= 0) {
				xUtilsHelper.uploadFile("/app/upload.aspx",
						XUtilsHelper.postImage, this, ImageList);
			} else {
				postData();
			}

		}

	}

	/**
	 * Builds the submitresult form from the order id, user id, selected skill id, joined image
	 * URLs, overall text and per-row fields, and posts it with callback type 1006; an empty
	 * overall text or any empty row field stops it with a toast and nothing is sent.
	 */
	private void postData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", qiuCeDetailModel.id);
		map.put("userid", UserModel.getUserModel(instance).id);
		// skillid stays null until the myskill reply arrives, so the skill key is left out before
		// then.
		if (skillid != null && skillid.length > 0)
			map.put("skill", skillid[spinner.getSelectedItemPosition()]);
		if (imageUrList != null && imageUrList.size() > 0) {
			// List.toString gives "[u1, u2]"; stripping brackets and spaces and turning full-width
			// commas into ASCII ones yields "u1,u2".
			map.put("img", imageUrList.toString().replace("[", "")
					.replace("]", "").replace("，", ",").replace(" ", "").trim());
		}
		if (textView10.getText().toString().length() != 0) {
			map.put("words", textView10.getText().toString());

			// Rows are counted from 1 so the keys read result1, analysis1, id1 and so on; only
			// rows 1 to 3 produce keys.
			for (int i = 1; i <= layoutPoint.getChildCount(); i++) {
				View view = layoutPoint.getChildAt(i - 1);
				EditText editText = (EditText) view
						.findViewById(R.id.point_edit);
				EditText editText2 = (EditText) view
						.findViewById(R.id.point_edit2);
				if (editText.getText().length() == 0
						|| editText2.getText().toString().length() == 0) {
					// One empty row stops the whole submission, but uploaded URLs stay in
					// imageUrList, so the next click posts without uploading again.
					showToask("要点分析或者预测结果不能为空");
					return;
				} else {
					if (i == 1) {
						map.put("result" + i, editText2.getText().toString());
						map.put("analysis" + i, editText.getText().toString());
						// The tag is the point id that addPoint stored on the row.
						map.put("id" + i, view.getTag());
					} else if (i == 2) {
						map.put("result" + i, editText2.getText().toString());
						map.put("analysis" + i, editText.getText().toString());
						map.put("id" + i, view.getTag());
					} else if (i == 3) {
						map.put("result" + i, editText2.getText().toString());
						map.put("analysis" + i, editText.getText().toString());
						map.put("id" + i, view.getTag());
					}
				}

			}

			xUtilsHelper.sendPost("/Order.aspx?action=submitresult",
					1006, this, map);
		} else {
			showToask("总体反馈不能为空");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("求测详情");
		// Every @ViewInject field stays null until this runs, so it must come before the listeners
		// below touch gallery and myGridView.
		ViewUtils.inject(instance);
		ImageList = new ArrayList<String>();

		imageLoader = new ImageLoader(instance);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		changeLeftButtonColor(R.drawable.back);
		id = getIntent().getIntExtra("id", 0);
		xUtilsHelper.sendGet(
				"/Order.aspx?action=getDetail" + "&id=" + id, this,
				XUtilsHelper.qiuce_detail);


		// Stored skills with ids and names, read before the skill request is sent; the myskill
		// reply matches against it to turn ids into spinner labels.
		zhouyijineng = (List<YuCeShiXiangModel>) UserSharedPreferences.readOAuth(this.instance,UserSharedPreferences.zhouyijineng);

		xUtilsHelper.sendGet(
				"/Market.aspx?action=getmyskill"
						+ "&userid="
						+ UserModel.getUserModel(instance).id, this,
				XUtilsHelper.myskill);
		// Any tap opens the viewer with the whole local list, whatever item was tapped.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(instance, ShowImageViewPanel.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("string", ImageList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// The grid shows the model's forecast images, and a tap hands the whole model to the
		// viewer.
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(instance, ShowImageViewPanel.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("object", qiuCeDetailModel);
                intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void btn_left() {
		// Same confirmation as the hardware back key in onKeyDown.
		MyCustomDialog dialog = new MyCustomDialog(instance, "您确定返回上一级界面？",
				new MyCustomDialog.OnCustomDialogListener() {

					@Override
					public void back(int id, Dialog dialog) {
						if (id == R.id.queding) {
							instance.finish();
						} else if (id == R.id.quxiao) {
							dialog.dismiss();
						}
					}
				});
		dialog.show();
	}

	@Override
	protected void btn_right() {

	}

	@Override
	protected int getCenterView() {
		return R.layout.start_yuce_detail;
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (type == XUtilsHelper.myskill) {
			// A reply whose text is "null" counts as no skills, and the spinner keeps no adapter.
			if (result != null && !(result+"").equals("null")) {
				// Server ids may use full-width commas. Each entry must parse as an int or
				// parseInt throws. A slot in jinnengName stays empty when no stored skill has that
				// id.
				skillid = ((String) result).trim().replace("，", ",").split(",");
				// For a reply "3，5" the split gives ["3","5"], and slots 0 and 1 get the names of
				// stored skills 3 and 5.
				jinnengName = new String[skillid.length];
				Arrays.fill(jinnengName, "");
				for(int i=0;i<zhouyijineng.size();i++){
					for(int j=0;j<skillid.length;j++){
						if(zhouyijineng.get(i).id == Integer.parseInt(skillid[j].trim())){
							jinnengName[j]=zhouyijineng.get(i).name;
						}
					}
				}
				
				ArrayAdapter<String> adapter=new ArrayAdapter<String>(instance,android.R.layout.simple_spinner_item,jinnengName);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
			}
		} else if (type == XUtilsHelper.postImage) {
			if (imageUrList == null)
				imageUrList = new ArrayList<String>();
			// The upload reply is a String array of URLs; after appending them the submission goes
			// on by itself through postData.
			String[] strs = (String[]) result;
			for (int i = 0; i < strs.length; i++)
				imageUrList.add(strs[i]);
			postData();
		} else if (type == XUtilsHelper.qiuce_detail) {
			qiuCeDetailModel = (QiuCeDetailModel) result;
			// Status 4 reveals endLayout, and any status of 4 or more also fills the reader's
			// name, level and rate below.
			if(qiuCeDetailModel.status == 4)
				endLayout.setVisibility(View.VISIBLE);
			// Started only once the model has arrived, because the task reads
			// qiuCeDetailModel.deal. A TimerTask can be scheduled only once, so a second qiuce_detail
			// reply would make this throw.
			timer.schedule(task, 1000, 1000);
			imageLoader.displayImage("http://www.img-host.example" + qiuCeDetailModel.img,
					imageView);
			textView.setText(qiuCeDetailModel.title);
			textView2.setText(qiuCeDetailModel.item);
			textView3.setText(qiuCeDetailModel.city);
			textView4.setText(qiuCeDetailModel.start);
			textView5.setText(qiuCeDetailModel.comments + "");
			textView6.setText(qiuCeDetailModel.good + "");
			if (qiuCeDetailModel.status >= 4) {
				textView11.setText(qiuCeDetailModel.augur);
				textView12.setText(Tool.getLevel(qiuCeDetailModel.level) + "");
				textView13.setText(qiuCeDetailModel.getRate()
						+ "%");
			}

			textView14.setText(qiuCeDetailModel.item + "");
			textView15.setText(qiuCeDetailModel.getSex() + "");
			textView16.setText(qiuCeDetailModel.area + "");
			// The lunar flag 1 picks the lunar label, anything else the solar one; the leap-month
			// and unknown-time labels appear only when their flag is 1, so a bare birth reads like
			// "birth(阳历)  ".
			textView17.setText(qiuCeDetailModel.birth
					+ "("
					+ (qiuCeDetailModel.lunar == 1 ? "阴历" : "阳历")
					+ ")"
					+ " "
					+ (qiuCeDetailModel.leapmonth == 1 ? "闰月" : "")
					+ " "
					+ (qiuCeDetailModel.timeunknown == 1 ? "生时不详" : ""));

			textView18.setText(qiuCeDetailModel.end + "");
			textView19.setText(qiuCeDetailModel.background + "");

			nicheng.setText(qiuCeDetailModel.nick + "");
			time.setText(qiuCeDetailModel.time + "");
			imageLoader.displayImage("http://www.img-host.example" + qiuCeDetailModel.img,
					imageView);
			ImageAdapter adapter = new ImageAdapter(instance,
					qiuCeDetailModel.forecastimg);
			myGridView.setAdapter(adapter);
			// Rows are numbered by position, not by field; each row carries its point's id, so an
			// empty point1 leaves point2 as the first row, submitted with pointid2.
			if (qiuCeDetailModel.point1 != null
					&& qiuCeDetailModel.point1.length() > 0)
				addPoint(qiuCeDetailModel.point1, qiuCeDetailModel.pointid1);
			if (qiuCeDetailModel.point2 != null
					&& qiuCeDetailModel.point2.length() > 0)
				addPoint(qiuCeDetailModel.point2, qiuCeDetailModel.pointid2);
			if (qiuCeDetailModel.point3 != null
					&& qiuCeDetailModel.point3.length() > 0)
				addPoint(qiuCeDetailModel.point3, qiuCeDetailModel.pointid3);

		} else if (type == 1006) {
			showToask("提交成功");
			instance.finish();
		} else if(type == 1006){
			showToask("成功接单");
			Intent intent = new Intent(instance, MyOrderPanel.class);
			intent.putExtra("id", id);
			startActivity(intent);
			instance.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown stops with the screen.
		timer.cancel();
	}

	/**
	 * Inflates one point row, tags it with the point id postData sends back, and labels it with
	 * the child count after adding, so labels run 1, 2, 3 in the order rows are added.
	 */
	private void addPoint(String data, int pointid) {
		View view = LinearLayout.inflate(instance, R.layout.start_yuce_point,
				null);
		view.setTag(pointid);
		layoutPoint.addView(view);
		TextView textView = (TextView) view.findViewById(R.id.point_text);
		textView.setText("要点" + layoutPoint.getChildCount() + ":" + data);

	}

	/**
	 * Spinner labels, one per entry of skillid.
	 */
	String[] jinnengName;

	/**
	 * One timer per screen, cancelled either in onDestroy or when the deadline passes.
	 */
	Timer timer = new Timer();

	/**
	 * Fires on the timer's own thread each second and posts its work to the handler so the views
	 * are updated there. Each tick formats the remaining time from deal with Tool.getTime; when
	 * that returns "0" it shows a dialog whose two buttons both finish the screen, and cancels the
	 * timer and task so the dialog appears only once.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					if(Tool.getTime(qiuCeDetailModel.deal).equals("0")){
						MyCustomDialog dialog = new MyCustomDialog(
								instance, "已经超过规定时间反馈！", new MyCustomDialog.OnCustomDialogListener() {

									@Override
									public void back(int id, Dialog dialog) {
										if(id==R.id.queding){
											dialog.dismiss();
											instance.finish();
										}else if(id==R.id.quxiao){
											dialog.dismiss();
											instance.finish();
										}
									}
								});
						dialog.show();
						timer.cancel();
						task.cancel();
					}else{
						endTime.setText("预测剩余时间：" + Tool.getTime(qiuCeDetailModel.deal));
					}
				}
			});
		}
	};

	/**
	 * Timestamp naming the camera output file; onActivityResult rebuilds the same path from it, so
	 * it must keep its value between starting the camera and the result.
	 */
	private long key;

	@OnClick(R.id.imageview2)
	private void addImageView(View view) {
		showPhtoes();
	}

	public void showPhtoes() {
		// The third item has no case below, so choosing it only closes the list.
		final String[] items = { "拍照", "从相册选取", "取消" };
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				switch (which) {
				case 0:
					dialog.dismiss();
					key = System.currentTimeMillis();
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its picture to this path rather than returning it in the
					// result intent.
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(
									Environment.getExternalStorageDirectory()
											+ "/com.hezhe/" + key + ".jpg")));
					instance.startActivityForResult(intent, 5);
					break;

				case 1:
					dialog.dismiss();
					intent = new Intent(instance, MyActivity.class);
					intent.putExtra("num", 3);
					// The picker's answer comes back with resultCode 101, which onActivityResult
					// checks instead of this request code.
					startActivityForResult(intent, 101);
					break;
				}

			}
		});
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Multi-select results are recognised by resultCode 101, whatever the request code. Camera
		// results need RESULT_OK and request code 5.
		if (resultCode == 101 && data != null) { // 表示是多张返回的
			ImageList.addAll(data.getStringArrayListExtra("object"));
			refreshView();
		} else if (resultCode == RESULT_OK && requestCode == 5) {
			// The path is rebuilt from key and passed through Tool.changeImageFor before being
			// queued for upload.
			ImageList.add(Tool.changeImageFor(Environment
					.getExternalStorageDirectory() + "/com.hezhe/" + key
					+ ".jpg"));
			refreshView();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyCustomDialog dialog = new MyCustomDialog(instance, "您确定返回上一级界面？",
					new MyCustomDialog.OnCustomDialogListener() {

						@Override
						public void back(int id, Dialog dialog) {
							if (id == R.id.queding) {
								instance.finish();
							} else if (id == R.id.quxiao) {
								dialog.dismiss();
							}
						}
					});
			dialog.show();
			// Returning true consumes the back key, so the screen closes only through the dialog's
			// confirm button.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 刷新图片
	 */
	private void refreshView() {
		// The adapter is created once with ImageList and reused, so later calls only reattach it
		// and notify it that the list changed.
		if (postImageAdapter == null)
			postImageAdapter = new PostImageAdapter(instance, ImageList,
					gallery, handler);
		gallery.setAdapter(postImageAdapter);
		postImageAdapter.notifyDataSetChanged();
		gallery.invalidate();
	}
}
