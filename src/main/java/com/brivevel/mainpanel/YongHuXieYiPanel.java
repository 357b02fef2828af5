/*
 * Shows a web page whose URL and title come from the intent extras "url" and "title". Both the
 * left title button and the Back key close it with result code 9001.
 */
package com.brivevel.mainpanel;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;

/***
 * 
 *用户协议
 */
public class YongHuXieYiPanel extends ActivityModel{

	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "title" extra shows as the text "null", because it is joined to an empty
		// string.
		setTitleText(""+getIntent().getStringExtra("title"));
		changeLeftButtonColor(R.drawable.back);
		webView =(WebView) findViewById(R.id.webview);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with result 9001, the same as the left button; other keys act as
		// usual.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		setResult(9001);
		instance.finish();
		return true;
	}
	@Override
	protected void btn_left() {
		setResult(9001);
		instance.finish();
	}

	@Override
	protected void btn_right() {
		
	}
	@Override
	protected int getCenterView() {
		return R.layout.web1;
	}

}
