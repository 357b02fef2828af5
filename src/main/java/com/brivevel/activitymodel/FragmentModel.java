/*
 * Base fragment that inflates a shared frame with a title bar, left and right text buttons and a
 * center area, then adds the subclass's own layout to that area. Subclasses supply the center
 * layout id and the two button actions. A Handler turns messages into an error toast, or into
 * showing or closing a waiting dialog. This lets checkJson report failures by sending a message
 * instead of touching views.
 */
package com.brivevel.activitymodel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.brivevel.R;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FragmentModel extends Fragment {
	protected TextView text_center;
	protected TextView btn_left, btn_right;
	protected FrameLayout layout_center, linearLayout;
	protected FragmentModel instance;
	protected FragmentManager fm;
	protected FragmentTransaction ft;
	// 显示错误消息
	public static final int show_error_dialog = -1004;
	public static final int REQUES_SHOW_DIALOG = -1010;
	public static final int REQUES_DIMESS_DIALOG = -1011;
	public static final int REQUES_SHOW_Activity_DIALOG = -1012;
	public static final String synchronizeds = "synchronized";

	// 没有网络
	public static final int NO_NETWORK = -3;
	public static final int ERRORCODE_1 = -1;
	// 服务器异常
	public static final int ERRORCODE_2 = -2;
	public static final int NO_JSON = -10;

	public static final int NO_NETWOEK = 1001;

	// 文件读取异常
	public static final int FILE_1 = -4;
	protected int index;

	/**
	 * Returning 0 leaves the center area empty; onCreateView reads the value twice, so it should
	 * not change between calls.
	 */
	protected abstract int getCenterView();

	protected abstract void btn_right();

	protected abstract void btn_left();

	protected RelativeLayout title_layout;

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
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

	/**
	 * Built with the fragment, so it handles messages on the looper of the thread that constructs
	 * it.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case show_error_dialog:
				showErrorDialog("" + msg.getData().getString("message"));
				break;
			case REQUES_SHOW_DIALOG:
				Log.d("ModelActivity", "REQUES_SHOW_DIALOG");
				// Posting defers the show to a later turn of the same message queue instead of
				// running it inside this message.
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		linearLayout = (FrameLayout) LinearLayout.inflate(getActivity(),
				R.layout.model, null);
		title_layout = (RelativeLayout) linearLayout
				.findViewById(R.id.title_background);
		text_center = (TextView) linearLayout.findViewById(R.id.text_center);

		layout_center = (FrameLayout) linearLayout
				.findViewById(R.id.layout_center);
		btn_right = (TextView) linearLayout.findViewById(R.id.no_image_right);
		btn_right.setOnClickListener(onClickListener);

		btn_left = (TextView) linearLayout.findViewById(R.id.no_image_left);
		btn_left.setOnClickListener(onClickListener);

		if (getCenterView() != 0)
			layout_center.addView(LinearLayout.inflate(getActivity(),
					getCenterView(), null));
		// Runs after the center view is added, so annotated fields can be bound to views in the
		// subclass's own layout as well as the frame.
		ViewUtils.inject(this, linearLayout);
		return linearLayout;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	};

	public void onPause() {
		super.onPause();
	};

	public void onResume() {
		super.onResume();
	};

	/** 更改按钮的颜色 */
	protected void changeLeftButtonColor(int text) {
		// text is used as a background resource id, and the button is forced visible.
		btn_left.setBackgroundResource(text);
		btn_left.setVisibility(View.VISIBLE);
	}

	/** 更改按钮的颜色 */
	protected void changeRightButtonColor(int text) {
		btn_right.setBackgroundResource(text);
		btn_right.setVisibility(View.VISIBLE);
	}

	protected void hideTitle() {
		title_layout.setVisibility(View.GONE);
	}
	protected void changeTitleBackground(int id) {
		title_layout.setBackgroundResource(id);
	}



	/** 修改标 题 */
	protected void setTitleText(String title) {
		// title must not be null, since its length bounds both spans; for "Home" both cover 0 to
		// 4, so the whole text is white and bold.
		SpannableString sp = new SpannableString(title);
		sp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, title.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		text_center.setText(sp);
	}

	// 更改dialog的显示
	private Dialog wationDialog;
	AlertDialog.Builder builder;

	/**
	 * Builds the waiting dialog once, not cancelled by outside touches, and later calls only
	 * re-show it if it is hidden; exceptions are printed and swallowed.
	 */
	private void startWationDialog() {
		try {
			// String literals are interned, so this lock is shared with closeWationDialog and with
			// any other code locking the same literal.
			synchronized (synchronizeds) {
				if (wationDialog == null) {
					wationDialog = new Dialog(getActivity(), R.style.waiting);
					wationDialog.setContentView(R.layout.show_dialog);
					wationDialog.setCanceledOnTouchOutside(false);
					try {
						wationDialog.show();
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

	protected void showErrorDialog(String text) {
		showToask(text);
	}

	/** 关闭dialog */
	private void closeWationDialog() {
		// Dismisses but keeps the instance, so the next start re-shows the same dialog; with none
		// built it does nothing.
		try {
			synchronized (synchronizeds) {
				if (wationDialog != null) {
					wationDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	protected void showToask(String hint) {
		View toaskView = LayoutInflater.from(getActivity()).inflate(
				R.layout.toask_view, null);
		// makeText gets null text because the custom view set next replaces the default one; hint
		// goes into that view's toaskMessage.
		Toast toast = Toast.makeText(getActivity(), null,
				1000);
		toast.setView(toaskView);
		TextView message = (TextView) toaskView.findViewById(R.id.toaskMessage);
		message.setText(hint);
		toast.show();
	}

	/**
	 * Wraps strs under "message" with what set to show_error_dialog, so handler shows it as a
	 * toast on its own thread.
	 */
	private void sendMess(String strs) {
		Bundle b = new Bundle();
		Message msg = new Message();
		b.putString("message", strs);
		msg.setData(b);
		msg.what = show_error_dialog;
		handler.sendMessage(msg);
	}

	/** json校验 */
	protected boolean checkJson(JSONObject result) {
		// Returns true only when "ret" is 0; every other case sends a message and returns false.
		// For {"ret":3,"message":"busy"} the toast reads busy. Null sends the fixed fallback text.
		// A missing ret, or a nonzero ret without message, throws JSONException and sends that
		// same text.
		boolean flag = false;
		try {
			if (result != null) {
				int ret = result.getInt("ret");
				if (ret == 0) {
					flag = true;
				} else {
					sendMess(result.getString("message"));
				}
			} else if (result == null) {
				sendMess("数据异常");
			} else {
				sendMess("" + result.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sendMess("数据异常");
		}
		return flag;
	}
}
