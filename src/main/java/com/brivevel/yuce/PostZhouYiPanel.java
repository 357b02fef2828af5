/*
 * Collects a forecast request: title, category, sex, region from a province and city spinner pair,
 * birth time, lunar and leap-month flags, a deadline of one or more days, background text, one to
 * three key points and photos. The Next button checks the fields in a fixed order and stops at the
 * first failure with a toast. The steps share state through ImageList (local photo paths),
 * imageUrList (uploaded URLs) and brithday, which only the time picker sets. getIOAuthCallBack
 * tells each server reply apart by its request code.
 */
package com.brivevel.yuce;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.MultiAlbum.MyActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.PostImageAdapter;
import com.brivevel.mainpanel.ShowImageViewPanel;
import com.brivevel.model.CityModel;
import com.brivevel.model.UserModel;
import com.brivevel.model.YuCeShiXiangModel;
import com.brivevel.tool.GetDbMessage;
import com.brivevel.tool.Tool;
import com.brivevel.tool.UserSharedPreferences;
import com.brivevel.view.HorizontalListView;
import com.brivevel.view.MyCustomDialog;
import com.zyw.time.JudgeDate;
import com.zyw.time.ScreenInfo;
import com.zyw.time.WheelMain;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Form for a forecast request. Chosen images are uploaded first (postImage), then the form is
 * posted (post_zhouyimodel), and a success opens the payment screen.
 */
public class PostZhouYiPanel extends ActivityModel implements IOAuthCallBack {
	@ViewInject(R.id.isdetail)
	private CheckBox checkBox;
	private WheelMain wheelMain;
	@ViewInject(R.id.edit)
	private EditText editText;
	@ViewInject(R.id.group)
	private RadioGroup group;
	@ViewInject(R.id.edit7)
	private EditText editText7;
	@ViewInject(R.id.edit8)
	private EditText editText8;
	@ViewInject(R.id.edit4)
	private TextView textView;
	@ViewInject(R.id.progress_horizontal)
	private SeekBar seekBar;
	@ViewInject(R.id.spinner)
	private Spinner spinner;
	@ViewInject(R.id.spinner2)
	private Spinner city;
	private PostImageAdapter postImageAdapter;
	@ViewInject(R.id.edit3)
	private Spinner provice;
	private Calendar calendar = Calendar.getInstance();
	@ViewInject(R.id.addPoint)
	private LinearLayout addPoint;
	@ViewInject(R.id.gridview_iamge)
	private HorizontalListView gallery;
	private XUtilsHelper xUtilsHelper;
	@ViewInject(R.id.otherLayout)
	private LinearLayout otherLayout;
	private List<CityModel> proModels;
	private List<CityModel> cityModels;
	private List<YuCeShiXiangModel> messageIntroductions;
	@ViewInject(R.id.num)
	private TextView tianshu;
	private long key;
	@ViewInject(R.id.layout_add)
	private LinearLayout layout;
	@ViewInject(R.id.yinli)
	private CheckBox yinli;
	@ViewInject(R.id.yunyue)
	private CheckBox runyue;
	/**
	 * Local paths of picked or captured photos. The album picker is asked for at most 5 minus the
	 * current count, and the add layout is hidden at exactly five.
	 */
	private ArrayList<String> ImageList;
	/**
	 * Server URLs from the last photo upload. It is null until an upload reply arrives, and is
	 * then sent as the url field.
	 */
	private List<String> imageUrList;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm");
	/**
	 * 1 for the first radio button and 2 for the second; it stays 1 if the group is never changed.
	 */
	private int sex = 1;
	private String url = "";
	/**
	 * Birth time in the picker's string form. It stays empty until the user confirms a time, and
	 * NextButton treats empty as missing.
	 */
	private String brithday = "";
	private String endtime = "";
	@OnClick({ R.id.upload })
	private void addImageView(View v) {
		showPhtoes();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		postImageAdapter = null;
		imageUrList = null;
		ImageList = null;
		proModels = null;
		cityModels = null;
		messageIntroductions = null;
		textView = null;
		seekBar = null;
		addPoint = null;
		calendar = null;
		gallery = null;
		xUtilsHelper = null;
		spinner = null;
		checkBox = null;
		System.gc();
	}
	@OnClick({ R.id.addPoint })
	public void addNewItem(View v) {
		// Allows at most two extra point rows, which with the built-in first point makes three.
		// Example: the first tap with no children adds a row labelled 二, the second tap adds one
		// labelled 三, and the add button is then hidden because the count has reached 2.
		if (otherLayout.getChildCount() < 2) {
			View view = LinearLayout.inflate(instance, R.layout.add_model, null);
			TextView textView = (TextView) view.findViewById(R.id.point);
			if (otherLayout.getChildCount() == 0) {
				textView.setText("预测要点二");
			} else {
				textView.setText("预测要点三");
			}
			otherLayout.addView(view);
		}
		if (otherLayout.getChildCount() == 2) {
			addPoint.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.button })
	@SuppressLint("NewApi")
	public void NextButton(View v) {
		// Uses the 24-hour pattern. Formatting and reparsing now cuts it down to the minute, so it
		// compares with brithday at the same precision.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = df.parse(df.format(new Date()));
			d2 = df.parse(brithday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The checks run in this order and only the first failing one shows a toast. An empty
		// brithday is caught here, before d2 is read.
		if (brithday.isEmpty()) {
			showToask("出生日期不能为空");
		} else if (d2.getTime() > d1.getTime()) {
			showToask("出生日期不能超过今天");
		} else if (editText7.getText().toString().length() == 0) {
			showToask("背景介绍不能为空");
		} else if (editText.getText().toString().length() == 0) {
			showToask("求测标题不能为空");
		} else if (editText8.getText().toString().length() == 0) {
			showToask("至少填写一个要点");
		} else if (brithday.length()==0) {
			showToask("出生时间不能为空");
		} 
		
		else if(ImageList.size()==0){
			sendData();
		}else {
			xUtilsHelper.uploadFile("/app/upload.aspx", XUtilsHelper.postImage, this, ImageList);
		}
	}
	private void sendData() {
		// Only the confirm button sends the form; cancel just closes the dialog and leaves the
		// form as it is.
		MyCustomDialog dialog = new MyCustomDialog(instance, "是否确定提交？提交后不能再修改！",
				new MyCustomDialog.OnCustomDialogListener() {

					@Override
					public void back(int id, Dialog dialog) {
						if (id == R.id.queding) {
							http();

						} else if (id == R.id.quxiao) {
							dialog.dismiss();
						}
					}
				});
		dialog.show();
	}
	private void http() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("userid", UserModel.getUserModel(instance).id);
		hashMap.put("title", editText.getText().toString());
		// Values are read from the spinners' current positions, so the category and city lists
		// must be loaded and hold an entry at that position.
		hashMap.put("item", messageIntroductions.get(spinner.getSelectedItemPosition()).id);
		hashMap.put("sex", sex);
		// The city list is rebuilt by the province listener, so it matches the province selected
		// last.
		hashMap.put("area", cityModels.get(city.getSelectedItemPosition()).AreaName);
		// birth is the text shown in the picker field, which the picker sets to the same string it
		// stores in brithday.
		hashMap.put("birth", "" + textView.getText().toString());
		hashMap.put("lunar", yinli.isChecked() ? 1 : 0);
		hashMap.put("leapmonth", runyue.isChecked() ? 1 : 0);
		hashMap.put("unknown", checkBox.isChecked() ? 1 : 0);
		
		// SeekBar progress starts at zero, so progress 0 sends a one-day deadline and progress 2 a
		// three-day one, matching the day count shown in tianshu.
		hashMap.put("endtime", Tool.getEndTime(seekBar.getProgress() + 1));
		hashMap.put("background", editText7.getText().toString());
		hashMap.put("point1", editText8.getText().toString());
		// Extra rows become point2 and point3 in child order; with one extra row only point2 is
		// sent.
		for (int i = 0; i < (otherLayout.getChildCount()); i++) {
			EditText editText = (EditText) otherLayout.getChildAt(i).findViewById(R.id.editPoint);
			hashMap.put("point" + (i + 2), editText.getText().toString());
		}

		if (imageUrList != null && imageUrList.size() > 0) {
			// List.toString gives a bracketed string separated by a comma and a space. For [a.jpg,
			// b.jpg] the brackets are stripped to give a.jpg, b.jpg, full-width commas become
			// ASCII ones, and trim only removes spaces at the ends.
			url = imageUrList.toString();
			hashMap.put("url", url.replace("[", "").replace("]", "").replace("，", ",").trim());
		}
		xUtilsHelper.sendPost(
				"/Market.aspx?action=submit",
				XUtilsHelper.post_zhouyimodel, this, hashMap);
	}
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("周易预测");
		xUtilsHelper = new XUtilsHelper(instance, handler);
		changeLeftButtonColor(R.drawable.back);
		changeRightButtonColor(R.drawable.iconfont_wenti);
		// Injection has to run before runyue, seekBar and the other injected views are used
		// below.
		ViewUtils.inject(instance);
		ImageList = new ArrayList<String>();
		changeLeftButtonColor(R.drawable.back);
		// The leap-month box starts hidden and shows only while the lunar box is checked.
		runyue.setFocusable(false);
		runyue.setVisibility(View.INVISIBLE);
		seekBar.setProgress(0);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (progress == 0) {
					// Both branches show progress + 1 days; for example, progress 0 shows 1天.
					tianshu.setText((progress + 1) + "天");
				} else {
					tianshu.setText((progress + 1) + "天");
				}
			}

		});
		
		yinli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					runyue.setVisibility(View.VISIBLE);
				} else {
					runyue.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTime(textView);
			}
		});
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radiobutton) {
					sex = 1;
				} else if (checkedId == R.id.radiobutton2) {
					sex = 2;
				}
			}
		});
		UserSharedPreferences userSharedPreferences = UserSharedPreferences
				.getUserSharedPreferences();
		// Categories are read through UserSharedPreferences.readOAuth with the yuceshixiang key. A
		// yuceitem reply later replaces this list.
		messageIntroductions = (List<YuCeShiXiangModel>) userSharedPreferences
				.readOAuth(instance, UserSharedPreferences.yuceshixiang);
		ArrayAdapter<YuCeShiXiangModel> adapter = new ArrayAdapter<YuCeShiXiangModel>(
				instance, android.R.layout.simple_spinner_item,
				messageIntroductions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		// Provinces are loaded from the local database; selecting one reloads the city spinner
		// with that province's cities.
		proModels = GetDbMessage.getTnstantiation(instance).queryGroupList("");
		ArrayAdapter<CityModel> proAdapter = new ArrayAdapter<CityModel>(
				instance, android.R.layout.simple_spinner_item, proModels);
		proAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provice.setAdapter(proAdapter);
		provice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Each selection builds a new adapter from the chosen province's Id, so city
				// positions always index the current cityModels.
				cityModels = GetDbMessage.getTnstantiation(instance).queryGroupCity(proModels.get(arg2).Id);
				ArrayAdapter<CityModel> proAdapter = new ArrayAdapter<CityModel>(
						instance, android.R.layout.simple_spinner_item,
						cityModels);
				proAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				city.setAdapter(proAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// Message 7001 re-checks whether the add layout should be visible. refreshView passes this
		// handler to PostImageAdapter when it creates the adapter after this assignment.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 7001) {
					refreshAdd();
				}
			}
		};

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(instance, ShowImageViewPanel.class);
				Bundle bundle = new Bundle();
				// The viewer receives the whole ImageList; the tapped position is not passed on.
				bundle.putStringArrayList("string", ImageList);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}
	/**
	 * Opens a date-time wheel dialog and writes the confirmed value into text. The wheel starts
	 * from the moment held by the local calendar. The date string built from the calendar field is
	 * tested with JudgeDate.isDate and parsed if it passes; otherwise the local calendar keeps the
	 * current time.
	 */
	private void showTime(final TextView text) {
		textView.setFocusable(false);
		String time = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
		View timepickerview = LayoutInflater.from(instance).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(instance);
		wheelMain = new WheelMain(timepickerview, true);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(time, "yyyy-MM-dd hh:mm")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		wheelMain.initDateTimePicker(year, month, day, hour, minute);
		AlertDialog.Builder dialog = new AlertDialog.Builder(instance)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The target is chosen by identity: the birth field sets brithday, and any
						// other TextView sets endtime.
						if(text==textView){
							brithday=wheelMain.getTime();
						}else{
							endtime=wheelMain.getTime();
						}

						text.setText(wheelMain.getTime());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.show();
	}
	@Override
	protected void btn_left() {
		finish();
	}
	@Override
	protected void btn_right() {
		startActivity(new Intent(instance, AboutZhouYiPanel.class));
	}
	@Override
	protected int getCenterView() {
		return R.layout.post_yuce_2;
	}
	@Override
	public void getIOAuthCallBack(Object result, int type) {
		// A successful submit passes the new order id to PayOrderPanel and finishes this form.
		if (type == XUtilsHelper.post_zhouyimodel) {
			showToask("提交成功");
			Intent intent = new Intent(instance, PayOrderPanel.class);
			// For post_zhouyimodel the result is the new order id as a decimal string. A non-numeric value
			// throws NumberFormatException.
			intent.putExtra("id", new Integer((String) result));
			startActivity(intent);
			instance.finish();
			return;
		}
		  else if (type == XUtilsHelper.yuceitem) {
			messageIntroductions = (List<YuCeShiXiangModel>) result;

			spinner.setAdapter(new ArrayAdapter<YuCeShiXiangModel>(instance,
					  android.R.layout.simple_spinner_item,
					messageIntroductions));
		}else if(type==XUtilsHelper.postImage){
			// Each tap of the button uploads the photos again, so the list holds the last upload's URLs.
			imageUrList=new ArrayList<String>();
			// The reply array is copied over in order, and then the confirmation dialog opens.
			String[] strings=(String[])result;
			for(int i=0;i<strings.length;i++){
				imageUrList.add(strings[i]);
			}
			sendData();
			return;
		}
		else if (type == XUtilsHelper.yuceitem) {
			messageIntroductions = (List<YuCeShiXiangModel>) result;

			spinner.setAdapter(new ArrayAdapter<YuCeShiXiangModel>(instance,
					  android.R.layout.simple_spinner_item,
					messageIntroductions));
		}
	}
	public void showPhtoes() {

		String[] myItems = { "拍照", "从相册选取", "取消" };

		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

		builder1.setItems(myItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent i = new Intent();
				switch (arg1) {
				case 0: {
					arg0.dismiss();
					// The timestamp names the capture file. onActivityResult rebuilds the same
					// path from key, so key must not change until the camera returns.
					key = System.currentTimeMillis();
					i = new Intent("android.media.action.IMAGE_CAPTURE");
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory()
									+ "/com.hezhe/"
									+ key
									+ ".jpg")));
					instance.startActivityForResult(i, 5);
				}
					break;
				case 1: {
					arg0.dismiss();
					Intent intent = new Intent(instance, MyActivity.class);
					if (ImageList != null) {
						// The album picker is told how many more photos fit; for example, with two
						// already picked it may return three.
						intent.putExtra("num", 5 - ImageList.size());
					}else{
						intent.putExtra("num", 5);
					}
					startActivityForResult(intent, 101);
				}
					break;
				}
			}
		}).create().show();
	}
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Album results carry the picked paths under object. After they are added, the add layout
		// is hidden once five are held.
		if (resultCode == 101 && data != null) {
			ImageList.addAll(data.getStringArrayListExtra("object"));
			refreshView();
			if (ImageList.size() == 5) {
				layout.setVisibility(View.GONE);
			} else
				layout.setVisibility(View.VISIBLE);
		} else if (resultCode == RESULT_OK && requestCode == 5) {
			// Camera results use request code 5 and the file written at the key path, which goes
			// through Tool.changeImageFor before it is added.
			ImageList.add(Tool.changeImageFor(Environment.getExternalStorageDirectory()
					+ "/com.hezhe/" + key + ".jpg"));
			refreshView();
			if (ImageList.size() == 5) {
				layout.setVisibility(View.GONE);
			} else
				layout.setVisibility(View.VISIBLE);
		}
	}
	public void refreshAdd() {
		// Exactly five photos hides the add layout; any other count shows it.
		if (ImageList.size() == 5) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
	}
	private void refreshView() {
		// The adapter is created once and then reused; each call reattaches it and tells it the
		// data has changed.
		if (postImageAdapter == null) {
			postImageAdapter = new PostImageAdapter(instance, ImageList,
					gallery, handler);
		}
		gallery.setAdapter(postImageAdapter);
		postImageAdapter.notifyDataSetChanged();
		gallery.invalidate();
	}
}
