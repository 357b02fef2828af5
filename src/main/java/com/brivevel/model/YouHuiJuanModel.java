/*
 * Public-field record of an id, a code, an isused flag and two time strings.
 */
package com.brivevel.model;

public class YouHuiJuanModel {
	public int id;
	public String code;
	public int isused;
	public String createtime;
	public String usetime;
}
