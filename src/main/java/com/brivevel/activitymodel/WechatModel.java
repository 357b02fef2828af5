/*
 * Base activity extending WechatHandlerActivity that builds the same frame as FragmentModel: a
 * title bar, left and right text buttons and a center area filled with the subclass's layout.
 * Subclasses give the center layout id and the two button actions. Its Handler shows an error
 * toast, or shows or closes a waiting dialog. The dialog is also closed when the activity is
 * destroyed.
 */
package com.brivevel.activitymodel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.brivevel.R;

public abstract class WechatModel extends WechatHandlerActivity{
	private Dialog wationDialog;
	public static final String synchronizeds = "synchronized";
	AlertDialog.Builder builder;

	protected abstract void btn_left();

	protected abstract void btn_right();

	protected TextView btn_left, btn_right,text_center;
	protected FrameLayout layout_center;
	protected RelativeLayout layout_title;
	protected WechatModel instance;
	 public static final int ERRORCODE_1 = -1;
	 // 服务器异常
	 public static final int ERRORCODE_2 = -2;
	 //没有网络
	 public static final int NO_NETWORK = -3;
	//文件读取异常
	 public static final int FILE_1 = -4;
	 public static final int NO_JSON = -10;
	 //用户名或者密码错误
	 public static final int NAME_AND_PASSWORK_ERROR = -1001;
		//注册失败
	public static final int REGIEST_ERROR = -1003;
	 //没有网络
	 public static final int NO_NETWOEK = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model);
		// instance must be set before the center layout is inflated and before startWationDialog
		// or showToask run, since both use it as their context.
		instance = this;
		layout_title = (RelativeLayout) findViewById(R.id.title_background);
		text_center = (TextView) findViewById(R.id.text_center);
		layout_center = (FrameLayout) findViewById(R.id.layout_center);
		btn_right = (TextView) findViewById(R.id.no_image_right);
		btn_right.setOnClickListener(onClickListener);

		btn_left = (TextView) findViewById(R.id.no_image_left);
		btn_left.setOnClickListener(onClickListener);
		
		// A center id of 0 leaves the area empty; otherwise the layout is inflated with no parent
		// and added to layout_center.
		if (getCenterView() != 0) {
			layout_center.addView(LinearLayout.inflate(instance,
					getCenterView(), null));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	protected abstract int getCenterView();
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the two title buttons have this listener, so only their ids reach btn_left or
			// btn_right.
			switch (v.getId()) {
			case R.id.no_image_left:
				btn_left();
				break;
			case R.id.no_image_right:
				btn_right();
				break;

			default:
				break;
			}
		}
	};
	protected void hideTitle() {
		layout_title.setVisibility(View.GONE);
	}
	/**更改按钮的颜色*/
	protected void changeLeftButtonColor(int text) {
		// text is used as a background resource id, and the button is forced visible.
		btn_left.setBackgroundResource(text);
		btn_left.setVisibility(View.VISIBLE);
	};
	
	/**更改按钮的颜色*/
	protected void changeRightButtonColor(int text) {
		btn_right.setBackgroundResource(text);
		btn_right.setVisibility(View.VISIBLE);
	};
	
	/**修改标  题*/
	protected void setTitleText(String title) {
		// title must not be null; both spans run from 0 to its length, so "Home" gets 0 to 4, all
		// white and bold.
		SpannableString sp = new SpannableString(title);// 设置标题的颜色和粗体
		sp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, title.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		text_center.setText(sp);
	}

	/**开始显示dialog*/
	protected void startWationDialog() {
		// Builds the waiting dialog on the first call, with no dismiss on outside touch; later
		// calls only re-show it if it is hidden. Exceptions are printed and swallowed.
		try {
			// Locks an interned string literal, so this lock is shared with closeWationDialog and
			// with FragmentModel, which locks the same text.
			synchronized (synchronizeds) {
				if (wationDialog == null) {
					wationDialog = new Dialog(instance, R.style.waiting);
						wationDialog.setContentView(R.layout.show_dialog);
						wationDialog.setCanceledOnTouchOutside(false);
						try {
							wationDialog.show();
							System.out.println("显示dialog");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
				} else if (wationDialog != null && !wationDialog.isShowing()) {
					wationDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**显示错误信息*/
	protected void showErrorDialog(String text){
		showToask(text);
	}
	/**
	 * Custom toast: toask_view is inflated and hint is shown in its toaskMessage; makeText gets
	 * null text because the set view replaces it.
	 */
	protected void showToask(String hint) {
		View layout = LayoutInflater.from(instance).inflate(
				R.layout.toask_view, null);
		Toast toast = Toast.makeText(this, null,
				1000);
		toast.setView(layout);
		TextView message = (TextView) layout.findViewById(R.id.toaskMessage);
		message.setText(hint);
		toast.show();
	}
	
	/**关闭dialog*/
	@Override
	protected void onDestroy() {
		// The waiting dialog's window goes with the activity.
		closeWationDialog();
		super.onDestroy();
	}

	private void closeWationDialog() {
		// Dismisses but keeps the instance, so a later startWationDialog re-shows the same dialog.
		try {
			synchronized (synchronizeds) {
				System.out.println("关闭dialog");
				if (wationDialog != null) {
					wationDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示错误消息
	 public static final int show_error_dialog = -1004;
	 /**
	  * What codes for handler; show_error_dialog carries its text in the data bundle under
	  * "message".
	  */
	 public static final int REQUES_SHOW_DIALOG = -1010;
	 public static final int REQUES_DIMESS_DIALOG = -1011;
	 public static final int REQUES_SHOW_Activity_DIALOG = -1012;
		/**
		 * Created with the activity, so messages run on the thread that constructed it. The show
		 * case posts a new task, which defers the dialog to a later turn of the queue.
		 */
		protected Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case show_error_dialog:
					showErrorDialog("" + msg.getData().getString("message"));
					break;
				case REQUES_SHOW_DIALOG:
					handler.post(new Runnable() {
						@Override
						public void run() {
							startWationDialog();
						}
					});
					break;
				case REQUES_DIMESS_DIALOG:
					closeWationDialog();
					break;
				}
			};
		};
}
