/*
 * Plain public-field record of ids, names, time, image and text, with no behavior.
 */
package com.brivevel.model;

public class AnLiCommentsModel {
	public int id;
	public int userid;
	public int ruserid;
	public String time;
	public String name;
	public String rname;
	public String img;
	public String contents;
}
