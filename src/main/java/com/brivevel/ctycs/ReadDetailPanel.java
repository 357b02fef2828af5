/*
 * Shows a fixed article page in a WebView under the service-commitment title. Its back button sets
 * result code 1001 for the screen that started it and then closes.
 */
package com.brivevel.ctycs;

import android.os.Bundle;
import android.webkit.WebView;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;

public class ReadDetailPanel extends ActivityModel {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("预测师服务承诺书");
		changeLeftButtonColor(R.drawable.back);

		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("http://www.fortune-site.example/getArticle.aspx?id=22"); //文章ID
	}

	@Override
	protected void btn_left() {
		// Records result code 1001 for the calling screen and closes the page.
		setResult(1001);
		finish();
	}

	@Override
	protected void btn_right() {
		
	}

	@Override
	protected int getCenterView() {
		return R.layout.web;
	}

}
