/*
 * Serializable public-field record that screens can pass in a bundle. Beyond its data, it formats
 * accuracy as a percentage string and maps the int sex code to one of two labels.
 */
package com.brivevel.model;

import java.io.Serializable;
import java.text.DecimalFormat;

public class QiuCeDetailModel implements Serializable{
	public int id;
	public int userid;
	public String title;
	public String img;
	public String time;
	public String item;
	public String name;
	public String category;
	public String start;
	public String end;
	public String deal;
	public String skill;
	public String augur;
	public String area;
	public String city;
	
	public String aswords;
	public String[] astrologimg;

	public String feedback;
	public String [] forecastimg;
	/**
	 * Stored as a fraction; getRate multiplies it by 100 for display.
	 */
	public double accuracy;
	public String analysis1;
	public String analysis2;
	public String analysis3;
	public String result1;
	public String result2;
	public String result3;
	public String feedback1;
	public String feedback2;
	public String feedback3;
	public int status;
	public int hits;
	public int good;
	public int comments;
	public int pointid1;
	public int pointid2;
	public int pointid3;
	public String point1;
	public String point2;
	public String point3;
	
	public int collectcount;
	public int sex;
	public int level;
	public String nick;
	public int timeunknown;
	public int lunar;
	public int leapmonth;
	public String feedbackscore1;
	public String feedbackscore2;
	public String feedbackscore3;
	public int goodcount;
	public String lbirth;
	public String birth;
	public String background;
	public String notes;
	
	/**
	 * Zero is returned as "0" without formatting. Any other value is scaled by 100, with at most
	 * two decimals and no forced leading zero, so 0.8567 gives "85.67" and 0.004 gives ".4".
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
	/**
	 * Only 1 yields the first label; 0 and every other value yield the second.
	 */
	public String getSex(){
		String sx="";
		if(sex==1){
			sx = "男";
		}else{
			sx = "女";
		}
		return sx;
	}
	
}
