/*
 * Serializable public-field record that a list screen can pass along. Two methods format the rate
 * and lastrate fractions as percentage strings in the same way.
 */
package com.brivevel.model;

import java.io.Serializable;
import java.text.DecimalFormat;

public class YuCeShiDetailModel implements Serializable{
	public int id;
	public String realname;
	public String skillid;
	public String skillname;
	public int years;
	public int age;
	public double lastrate;
	public String serviceid;
	public String servicename;
	public String profile;
	public int order;
	public double rate;
	public String area;
	public String city;
	public String address;
	public int dayorders;
	public int level;
	public String name;
	public String phone;
	public int status;
	public String img;
	public String time;
	
	public int collectcount;
	public int goodcount;
	public int good;
	
	/**
	 * Zero returns "0"; otherwise rate * 100 is formatted with up to two decimals, e.g. 0.755
	 * gives about "75.5".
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
	 * Same rule as getRate, applied to lastrate: 0 returns "0", 0.5 gives "50".
	 */
	public String getlastrate(){
		String sb = "";
		if(lastrate==0){
			sb="0";
		}else{
			DecimalFormat df =new DecimalFormat(".##");
			sb = df.format(lastrate * 100);
		}
		return sb;
	}
}
