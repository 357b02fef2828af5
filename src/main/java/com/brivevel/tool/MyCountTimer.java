/*
 * Turns a TextView into a 60-second countdown once start is called. Each one-second tick disables
 * the view and shows the seconds left in the timing color; onFinish restores the saved text, the
 * normal color and clicking.
 */
package com.brivevel.tool;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 发送验证码后60秒倒计时：按钮不可点，灰色显示剩余秒数，结束后恢复文字和颜色
 */
public class MyCountTimer extends CountDownTimer {
	private TextView view;
	private int normalColor;
	private int timingColor;
	private CharSequence text;

	public MyCountTimer(TextView view, int normalColor, int timingColor) {
		super(60000, 1000);
		this.view = view;
		this.normalColor = normalColor;
		this.timingColor = timingColor;
		// Saved at construction, so onFinish restores whatever text the view showed at that time.
		this.text = view.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		view.setEnabled(false);
		// normalColor and timingColor are color resource ids, which getColor resolves to color
		// values.
		view.setTextColor(view.getResources().getColor(timingColor));
		// Whole seconds by integer division: 59,800 ms left shows 59秒.
		view.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		view.setEnabled(true);
		view.setTextColor(view.getResources().getColor(normalColor));
		view.setText(text);
	}
}
