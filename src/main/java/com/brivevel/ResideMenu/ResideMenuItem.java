/*
 * Builds one menu row from the residemenu_item layout. Both public constructors first run the
 * private one, which inflates the row, sets the title and enlarges a header's icon; then each
 * fills the icon, either from a drawable resource or by giving a url to the image loader.
 */
package com.brivevel.ResideMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivevel.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One row of the side menu: an icon and a title. The header row (the avatar) shows a larger icon.
 */
public class ResideMenuItem extends LinearLayout {

	private ImageView iv_icon;
	private TextView tv_title;

	public ResideMenuItem(Context context, int icon, String title, boolean isHeader) {
		this(context, title, isHeader);
		iv_icon.setImageResource(icon);
	}

	public ResideMenuItem(Context context, String imageUrl, String title, boolean isHeader) {
		this(context, title, isHeader);
		// The image loader fills the icon asynchronously, and it must already be initialized, as
		// ZXJApplication does at start.
		ImageLoader.getInstance().displayImage(imageUrl, iv_icon);
	}

	private ResideMenuItem(Context context, String title, boolean isHeader) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu_item, this);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		if (isHeader) {
			ViewGroup.LayoutParams lp = iv_icon.getLayoutParams();
			// Header icons are 64 dp square: at density 3 that is 192 px, with any fraction
			// dropped by the cast.
			lp.width = lp.height = (int) (64 * getResources().getDisplayMetrics().density);
			iv_icon.setLayoutParams(lp);
			// An empty or null title is hidden only for header rows; ordinary rows keep an empty
			// text view.
			if (title == null || title.length() == 0) {
				tv_title.setVisibility(GONE);
			}
		}
	}
}
