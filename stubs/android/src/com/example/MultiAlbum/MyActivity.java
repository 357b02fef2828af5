// Stand-in for the album picker's MyActivity: check up to "num" images of the Pictures folder, return their paths.
package com.example.MultiAlbum;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

public class MyActivity extends Activity {
	private final ArrayList<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int num = getIntent().getIntExtra("num", 0);
		ArrayList<File> images = new ArrayList<File>();
		File[] files = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName().toLowerCase();
				if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
						|| name.endsWith(".png"))) {
					images.add(file);
				}
			}
		}
		Collections.sort(images);

		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<File>(this, 0, images) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CheckBox box = convertView == null ? new CheckBox(getContext()) : (CheckBox) convertView;
				final String path = getItem(position).getAbsolutePath();
				box.setOnCheckedChangeListener(null);
				box.setText(getItem(position).getName());
				box.setChecked(paths.contains(path));
				box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button, boolean isChecked) {
						if (!isChecked) {
							paths.remove(path);
						} else if (paths.size() < num) {
							paths.add(path);
						} else {
							button.setChecked(false);
						}
					}
				});
				return box;
			}
		});

		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(101, new Intent().putStringArrayListExtra("object", paths));
				finish();
			}
		});

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(list, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(ok, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}
}
