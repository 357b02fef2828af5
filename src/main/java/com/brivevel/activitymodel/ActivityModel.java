/*
 * Base screen built on one shared title-bar layout: onCreate binds the title, centre text, both
 * buttons and the centre frame, then adds the subclass layout from getCenterView. Button clicks go
 * to btn_left and btn_right. Workers send what codes to handler, which shows or hides one reused
 * waiting dialog and shows error toasts.
 */
package com.brivevel.activitymodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivevel.R;

public abstract class ActivityModel extends Activity {

	protected TextView btn_left, btn_right;
	protected FrameLayout layout_center;
	/**
	 * Set to this in onCreate and used as the Context for inflating views, the dialog and the
	 * toast.
	 */
	protected ActivityModel instance;
	protected TextView text_center;

	protected RelativeLayout layout_title;
	/**
	 * Built on the first show request and kept afterwards; dismissing hides it without clearing
	 * the field.
	 */
	private Dialog wationDialog;
	AlertDialog.Builder builder;
	/**
	 * Of these codes, only REQUES_SHOW_DIALOG, REQUES_DIMESS_DIALOG and show_error_dialog are
	 * acted on by handler; any other what value falls through to the default branch.
	 */
	public static final int REQUES_SHOW_DIALOG =-1010;
	public static final int REQUES_DIMESS_DIALOG=-1011;
	public static final int REQUES_SHOW_Activity_DIALOG=-1012;
	public static final int ERRORCODE_1 = -1;
	public static final int ERRORCODE_2 = -2;
	public static final int NO_NETWORK = -3;
	public static final int FILE_1 = -4;
	public static final int NO_JSON = -10;
	public static final int NO_NETWOEK=1001;
	public static final int NAME_AND_PASSWORK_ERROR=-1001;
	public static final int REGIEST_ERROR=-1003;
	public static final int show_error_dialog=-1004;
	/**
	 * Lock for the dialog methods. A string literal is interned, so every class locking on this
	 * same literal shares one monitor.
	 */
	public static final String synchronizeds="synchronized";
	protected abstract void btn_left();

	protected abstract void btn_right();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model);
		instance = this;
		layout_title = (RelativeLayout) findViewById(R.id.title_background);
		text_center = (TextView) findViewById(R.id.text_center);
		layout_center = (FrameLayout) findViewById(R.id.layout_center);
		btn_right = (TextView) findViewById(R.id.no_image_right);
		btn_right.setOnClickListener(onClickListener);
		btn_left = (TextView) findViewById(R.id.no_image_left);
		btn_left.setOnClickListener(onClickListener);
		// Zero means no centre layout; a nonzero id is inflated without a parent and added to the
		// frame.
		if (getCenterView() != 0)
			layout_center.addView(LinearLayout.inflate(instance,
					getCenterView(), null));

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.no_image_left:
				btn_left();
				break;
			case R.id.no_image_right:
				btn_right();
				break;
			}
		}
	};

	protected abstract int getCenterView();

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void hideTitle() {
		layout_title.setVisibility(View.GONE);
	}

	/**
	 * The argument is a resource id used as the button's background, and the button is also made
	 * visible.
	 */
	protected void changeLeftButtonColor(int text) {
		btn_left.setBackgroundResource(text);
		btn_left.setVisibility(View.VISIBLE);
	}

	protected void changeRightButtonColor(int text) {
		btn_right.setBackgroundResource(text);
		btn_right.setVisibility(View.VISIBLE);
	}

	/**
	 * Colours the whole title white and bold. The bold span is end-inclusive, so text appended
	 * later stays bold, while the colour span does not grow.
	 */
	protected void setTitleText(String title) {
		SpannableString sp = new SpannableString(title);
		sp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		text_center.setText(sp);
	}

	/**
	 * Made with no Looper, so it binds to the thread that creates the activity and each case runs
	 * there even when a worker sent the message.
	 */
	protected Handler handler=new Handler(){
	
	
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUES_SHOW_DIALOG:
				handler.post(new Runnable() {
					
					
					public void run() {
						startWationDialog();		
					}
				});
				
		        break;
			case show_error_dialog:
				// Prefixing with an empty string turns a missing message entry into the text null.
				showErrorDialog(""+msg.getData().getString("message"));
				break;
				
		    case REQUES_DIMESS_DIALOG:
		        closeWationDialog();
				break;
	        
		    default:
				break;
			}
		};
		
	}; 
	/**
	 * 开启网络请求的弹框
	 */
	protected void startWationDialog() {
		// The first call builds the dialog with outside-touch cancel off; later calls re-show it
		// only when hidden.
		try {
			synchronized (synchronizeds) {
				if (wationDialog == null) {
					wationDialog = new Dialog(instance, R.style.waiting);
					wationDialog.setContentView(R.layout.show_dialog);
					wationDialog.setCanceledOnTouchOutside(false);
					try {
						wationDialog.show();
						System.out.println("显示dialog");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (wationDialog != null && !wationDialog.isShowing()) {
						wationDialog.show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * 显示错误
	 */
	protected void showErrorDialog(String text){
		showToask(text);
	}
	/**
	 * 关闭请求的弹框
	 */
	private void closeWationDialog() {
		// Does nothing before the first show; dismissing keeps the instance for reuse.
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

	
	
	
	
	@Override
	protected void onDestroy() {
		// The waiting dialog's window goes with the activity.
		closeWationDialog();
		super.onDestroy();
	}

	@SuppressLint("ResourceAsColor")
	protected void showToask(String hint) {
		// Inflates the toast view without a parent, writes the hint and bolds it through both the
		// typeface and the paint's fake-bold flag.
		View toaskView = LayoutInflater.from(instance).inflate(
				R.layout.toask_view, null);
		Toast toast = Toast.makeText(ActivityModel.this, null, 1000);
		toast.setView(toaskView);

		TextView textView = (TextView) toaskView
				.findViewById(R.id.toaskMessage);
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		TextPaint paint = textView.getPaint();
		paint.setFakeBoldText(true);
		textView.setText(hint);
		toast.show();
	}
}
