/*
 * Serializable record for the signed-in user, plus a process-wide cached instance. getUserModel
 * fills the cache from stored preferences on first use and opens LoginPanel when nothing is
 * stored. setUserModel clears the cache so the next getUserModel reads storage again.
 */
package com.brivevel.model;

import android.content.Context;
import android.content.Intent;

import com.brivevel.mainpanel.LoginPanel;
import com.brivevel.tool.UserSharedPreferences;

import java.io.Serializable;
import java.text.DecimalFormat;

public class UserModel implements Serializable{
	/**
	 * Shared by every caller in the process; it stays null until getUserModel finds a stored user.
	 */
	public static UserModel userModel;
	public int id;
	public int alevel;
	public String name;
	public int level;
	public String skill;
	public String mobile;
	public String account;
	public String payment;
	public String service;
	public int status;
	public int count;

	/**
	 * rate is a fraction that getRate scales to a percentage.
	 */
	public double score;
	public double rate;
	public String img;
	public int done;
	public int undone;
	public int judge;
	public int all;
	public int unfeedback;
	/**
	 * Zero returns "0" directly; otherwise rate * 100 is formatted with up to two decimals, e.g.
	 * 0.9 gives "90".
	 */
	public String getRate(){
		String sb = "";
		if(rate==0){
			sb="0";
		}else{
			DecimalFormat df =new DecimalFormat(".##");
			sb = df.format(rate * 100);
		}
		return sb;
	}
	/**
	 * Reads storage only while the cache is null, so later calls return the same object without
	 * reading again.
	 */
	public static UserModel getUserModel(Context context){
		if(userModel==null){
			userModel = (UserModel) UserSharedPreferences.readOAuth(context, UserSharedPreferences.user);
		}
		// With nothing stored, the login screen is started and null is returned to the caller.
		// FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
		if(userModel==null){
			Intent intent = new Intent(context,LoginPanel.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return userModel;
	}
	/**
	 * Clears the cache only; stored preferences are left unchanged.
	 */
	public static void setUserModel(){
		userModel = null;
	}
}
