/*
 * Shows the 联系我们 contact screen, whose button places a phone call. The left title button closes
 * the screen and the right one does nothing.
 */
package com.brivevel.mainpanel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;

public class AboutPanel extends ActivityModel {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("联系我们");
		changeLeftButtonColor(R.drawable.back);
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once instead of opening the dialer, and on Android it needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));   
				instance.startActivity(intent); 
				
			}
		});

	}

	@Override
	protected int getCenterView() {
		return R.layout.lianxiwomen;
	}

	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {

	}
}
