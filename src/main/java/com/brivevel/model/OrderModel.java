/*
 * Public-field record of an id, time, int status and title.
 */
package com.brivevel.model;

public class OrderModel {
	public int id;
	public String time;
	public int status;
	public String title;
}
