/*
 * Serializable public-field record whose only behavior is getRate, which turns the accuracy
 * fraction into a percentage string.
 */
package com.brivevel.model;

import java.io.Serializable;
import java.text.DecimalFormat;

public class YuCeShiModel implements Serializable{
	public int id;
	public String area;
	public String item;
	public String name;
	public String title;
	public String order;
	public int level;
	public double accuracy;
	public String img;
	public int status;
	public String time;
	
	public int comments;
	public int good;
	
	/**
	 * Zero short-circuits to "0"; otherwise accuracy * 100 is formatted with at most two decimals,
	 * e.g. 0.1234 gives "12.34".
	 */
	public String getRate(){
		String sb = "";
		if(accuracy==0){
			sb="0";
		}else{
			DecimalFormat df =new DecimalFormat(".##");
			sb = df.format(accuracy * 100);
		}
		return sb;
	}
}
