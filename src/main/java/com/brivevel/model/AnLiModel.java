/*
 * Public-field record that is Serializable, so whole instances can travel in an Intent bundle, as
 * GuanzhuAnliPanel and MyPinLunPanel send them; it has no behavior.
 */
package com.brivevel.model;

import java.io.Serializable;

public class AnLiModel implements Serializable{
	public int id;
	public String title;
	public String img;
	public String time;
	public String contents;
	public String name;
	public String oldcontents;
	public int status;
	public String item;
	public String area;
	public int hits;
	public int good;
	/**
	 * MyPinLunPanel copies fid into id before opening the comment screen.
	 */
	public int fid;
	public int uid;
	public int comments;
	public int userid;
}
