/*
 * Settings screen with one click handler bound to four text rows and a button. The rows clear the
 * image caches, open the legal terms, open the About screen, or open the about-us article in
 * YongHuXieYiPanel. The button logs out, clears the stored authorization and returns to
 * LoginPanel.
 */
package com.brivevel.mainpanel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranonex.asny.FileCache;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.model.UserModel;
import com.brivevel.tool.UserSharedPreferences;

public class SetPanel extends ActivityModel{

	@OnClick({R.id.text,R.id.text2,R.id.text3,R.id.text4,R.id.button})
	public void onClick(View view){
		switch(view.getId()){
		case R.id.text:
			// Clears the FileCache and both the memory and disk caches of the Universal Image
			// Loader singleton.
			FileCache fileCache=new FileCache(instance);
			fileCache.clear();
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			showToask("清除缓存成功");
			break;
		case R.id.text2:
			Intent intent2=new Intent(instance,YongHuXieYiPanel.class);
			intent2.putExtra("title", "法律条款");
			// Opens the same article that RegisterPanel shows as the user agreement.
			intent2.putExtra("url", "http://www.app-site.example/getArticle.aspx?action=article&id=19");
			startActivity(intent2);
			break;
		case R.id.text3:
			startActivity(new Intent(instance,AboutPanel.class));
			break;
		case R.id.text4:
			Intent intent=new Intent(instance,YongHuXieYiPanel.class);
			intent.putExtra("title", "关于我们");
			intent.putExtra("url", "http://www.app-site.example/getArticle.aspx?action=article&id=27");
			startActivity(intent);
			break;
		// LoginPanel is started before this screen and MenuActivity.mContext are finished, so an
		// activity remains to show. MenuActivity.mContext must refer to a live activity at this
		// point.
		case R.id.button:
			UserModel.getUserModel(instance);
			UserModel.setUserModel();
			// The stored entry under UserSharedPreferences.user is overwritten with null.
			UserSharedPreferences.saveOAuth(instance, null, UserSharedPreferences.user);
			startActivity(new Intent(instance, LoginPanel.class));
			instance.finish();
			// 清除用户的授权数据
	        ShareSDK.removeCookieOnAuthorize(true);
			MenuActivity.mContext.finish();
			break;
		default:break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("设置");
		ViewUtils.inject(instance);
		changeLeftButtonColor(R.drawable.back);
	}

	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {
		
	}

	@Override
	protected int getCenterView() {
		return R.layout.set;
	}
}
