package com.brivevel.activitymodel;

//第三方登陆的返回结果
public interface IOAuthCallBack {
	/**
	 * Called with the third-party login result and the int type given by the caller.
	 */
	public void getIOAuthCallBack(Object result,int type);
}
