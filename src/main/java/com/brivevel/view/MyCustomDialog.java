/*
 * Titleless message dialog with two buttons, queding and quxiao, that share one click listener.
 * onCreate shows the text passed to the constructor. A click on either button passes the button id
 * and the dialog to the caller's OnCustomDialogListener, then dismisses the dialog.
 */
package com.brivevel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brivevel.R;

public class MyCustomDialog extends Dialog {
	@SuppressWarnings("unused")
	private TextView textView;
	private String name;
	private OnCustomDialogListener customDialogListener;
	/**
	 * Holds this dialog, assigned in onCreate, so it is null until the dialog has been shown.
	 */
	private Dialog dialog;

	public MyCustomDialog(Context context, String name,
			OnCustomDialogListener customDialogListener) {
		super(context);

		this.name = name;
		this.customDialogListener = customDialogListener;
	}
	private android.view.View.OnClickListener clickListener=new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The listener runs first, so it can inspect or dismiss the dialog; dismiss then runs
			// regardless of what the listener did.
			customDialogListener.back(v.getId(), dialog);
			dismiss();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = MyCustomDialog.this;
		// 去掉默认的标题
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		textView = (TextView) findViewById(R.id.text);
		textView.setText(name);
		Button clickBtn = (Button) findViewById(R.id.queding);
		Button clickBtn2=(Button) findViewById(R.id.quxiao);
		clickBtn.setOnClickListener(clickListener);
		clickBtn2.setOnClickListener(clickListener);
	}

	/**
	 * back receives the id of the clicked button, R.id.queding or R.id.quxiao, plus the dialog
	 * that showed it.
	 */
	public interface OnCustomDialogListener {
		public void back(int id,Dialog dialog);
	}
}
