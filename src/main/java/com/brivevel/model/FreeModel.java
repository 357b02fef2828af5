/*
 * Public-field record of an id, title, image, status text, time and hit count.
 */
package com.brivevel.model;

public class FreeModel {
	public int id;
	public String title;
	public String img;
	public String status;
	public String time;
	public int hits;
}
