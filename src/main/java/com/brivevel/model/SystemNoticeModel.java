/*
 * Five public int fields, including version and order, with no behavior.
 */
package com.brivevel.model;

public class SystemNoticeModel {
	public int version;
	public int activity;
	public int order;
	public int solution;
	public int forecast;
}
